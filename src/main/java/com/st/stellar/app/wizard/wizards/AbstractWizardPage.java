package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.Messages;

import java.util.Map;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * Base wizard page. It builds a scrolled form holding one titled group, and subclasses add their
 * widgets to container. setControl is not called here.
 */
public abstract class AbstractWizardPage extends WizardPage {

	/**
	 * default height of form
	 */
	protected final static int DEFAULT_HEIGHT = 300;

	/**
	 * widget factory
	 */
	protected FormToolkit toolkit;

	/**
	 * form rapresentation widget
	 */
	protected ScrolledForm form;

	/**
	 * properties of selected project
	 */
	protected Map<String, Object> props;

	/**
	 * description of section
	 */
	private String description;

	/**
	 * composite parent
	 */
	protected Composite container;

	/**
	 * section object
	 */
	protected Group section;

	/**
	 * step number
	 */
	private int step;

	/**
	 * title of page
	 */
	private String title;
	
	/**
	 * properties for any wizard project
	 */
	public static final String KEY_APPLICATIONS = "applications";
	/**
	 * Keys into props. KEY_DEVICE is capitalised unlike the others, so lookups must use the
	 * constant.
	 */
	public static final String KEY_FAMILY = "family";
	public static final String KEY_LINE = "line";
	public static final String KEY_DEVICE = "Device";
	public static final String KEY_BOARD = "board";

	/**
	 * property for the selection state
	 */
	public static final String KEY_SELECTED = "selected";
	
	/**
	 * Stellar library projects
	 */
	public static final int TYPE_LIB = 0;
	
	/**
	 * script projects type
	 */
	public static final int TYPE_SCR = 1;
	
	/**
	 * common folder
	 */
	public static final int TYPE_COM = 2;

	/**
	 * constructor for wizard page
	 * 
	 * @param selection
	 * @param title
	 * @param description
	 * @param step
	 */
	public AbstractWizardPage(ISelection selection, String title, String description, int step) {
		super(title);
		this.title = title;
		this.step = step;
		this.description = description;

		// The selection must be an IStructuredSelection whose first element is a Map<String,
		// Object>, or the casts throw. An empty selection leaves props null.
		props = (Map<String, Object>) ((IStructuredSelection) selection).getFirstElement();

		setImageDescriptor(Activator.getDefault().getImageDescriptor(Activator.IMG_WIZ_BANNER));
	}

	/**
	 * Overrides must call this first, since toolkit, form, section and container are only assigned
	 * here.
	 */
	@Override
	public void createControl(Composite parent) {
		// 1. get the form toolkit
		toolkit = new FormToolkit(parent.getDisplay());

		// 2. paint borders of container
		toolkit.paintBordersFor(parent);

		// 3. create parent composite with formLayout
		Composite pageParent = toolkit.createComposite(parent, SWT.BORDER);
		// A FormLayout is needed so the form can be attached to all four edges below.
		pageParent.setLayout(new FormLayout());

		// 4. create scrolled form
		form = toolkit.createScrolledForm(pageParent);

		// 5. set background of form
		form.setBackground(BACKGROUND);

		// 6. set layout of form and attach to cover all area
		form.setLayout(new TableWrapLayout());
		FormData formLayoutData = new FormData();
		// Attachments at 0 and 100 percent stretch the form over the whole pageParent.
		formLayoutData.top = new FormAttachment(0);
		formLayoutData.bottom = new FormAttachment(100);
		formLayoutData.left = new FormAttachment(0);
		formLayoutData.right = new FormAttachment(100);
		form.setLayoutData(formLayoutData);

		// 7. set form body layout
		form.getBody().setLayout(new FormLayout());
		form.getBody().setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));

		// 8. set background of body
		form.getBody().setBackground(BACKGROUND);

		// 9. set background of head
		form.getForm().getHead().setBackground(BACKGROUND);
		// Only head children that exist at this point are recoloured.
		Control[] c = form.getForm().getHead().getChildren();
		for (Control control : c) {
			control.setBackground(BACKGROUND);
		}

		// 10. set title
		form.setText(title);

		// 11. set background of inner form
		form.getForm().setBackground(BACKGROUND);

		// 12. set image
		form.setImage(Activator.getDefault().getImage(Activator.IMG_LOGO_32));

		// 13. add section
		section = new Group(form.getBody(), SWT.SHADOW_IN);
		// The label is the message followed by the step number and a colon, e.g. step 2 gives
		// "<message>2:".
		section.setText(Messages.AbstractWizardPage_1 + step + ":");
		section.setToolTipText(description);
		section.setLayout(new TableWrapLayout());
		FormData sectionLayoutData = new FormData();
		sectionLayoutData.top = new FormAttachment(0);
		sectionLayoutData.bottom = new FormAttachment(100);
		sectionLayoutData.left = new FormAttachment(0);
		sectionLayoutData.right = new FormAttachment(100);
		section.setLayoutData(sectionLayoutData);

		// container is the same Group as section. Subclass widgets are parented to it.
		container = section;
	}

	/**
	 * Releases the form toolkit and its colours, which createControl made.
	 */
	@Override
	public void dispose() {
		if (toolkit != null)
			toolkit.dispose();
		super.dispose();
	}

	/**
	 * background of whole page
	 */
	protected static final Color BACKGROUND = new Color(Display.getDefault(), new RGB(240, 240, 240));

	/**
	 * get props of project
	 * 
	 * @return
	 */
	public Map<String, Object> getProps() {
		return props;
	}

	/**
	 * refresh viewer of page
	 */
	public abstract void refresh();

	/**
	 * check if dialog complete or not
	 */
	public abstract void checkDialog();

}
