/*
 * Builds the third wizard step, a summary of the choices held in the page property map. It shows a
 * done image, a label with the chosen board, a table listing each application in KEY_APPLICATIONS
 * by name and description, and a working-set group. createControl lays these out and then calls
 * refresh, which rebuilds the label and table from props and only relayouts before those widgets
 * exist. getSelectedWorkingSets returns the working sets picked in the group, or an empty array if
 * the control was never created.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.Messages;
import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.types.ApplicationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WorkingSetGroup;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/*
 * Step 3
 */
public class StellarNewWizardPage3 extends AbstractWizardPage {
    // the title of the page
    public static final String TITLE = Messages.StellarNewWizardPage3_1;
    // the description of the page
    public static final String DESCRIPTION = Messages.StellarNewWizardPage3_2;

    // the selected applications
    private Table table;
    // the selected board
    private Label boardLabel;

    // title in the wizard
    private static final String TITLE_WIZARD = Messages.StellarNewWizardPage3_3;
    // description in the wizard
    private static final String DESCRIPTION_WIZARD = Messages.StellarNewWizardPage3_4;

    private WorkingSetGroup _workingSetGroup;

    /**
     * @param selection
     */
    public StellarNewWizardPage3(ISelection selection) {
        super(selection, TITLE, DESCRIPTION, 3);
        setTitle(TITLE_WIZARD);
        setDescription(DESCRIPTION_WIZARD);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);
        // Walks up to the enclosing Shell, or the topmost composite, so the whole wizard window is
        // resized to the preferred size for hints of 800 by 600.
        Composite shell = parent;
        while (!(shell instanceof Shell) && (shell.getParent() != null)) {
            shell = shell.getParent();
        }
        Point newSize = shell.computeSize(800, 600);
        shell.setSize(newSize);

        FormLayout containerLayout = new FormLayout();
        container.setLayout(containerLayout);

        final Composite topContainer = new Composite(container, SWT.NONE);
        final Composite tableContainer = new Composite(container, SWT.NONE);
        final Composite wsOuterContainer = new Composite(container, SWT.NONE);

        FormData topData = new FormData();
        topData.left = new FormAttachment(0, 5);
        topData.right = new FormAttachment(100, -5);
        topData.top = new FormAttachment(0, 5);
        topContainer.setLayoutData(topData);
        TableWrapLayout topLayout = new TableWrapLayout();
        topContainer.setLayout(topLayout);
        topContainer.setBackground(BACKGROUND);

        FormData tableData = new FormData();
        tableData.left = new FormAttachment(0, 5);
        tableData.right = new FormAttachment(100, -5);
        tableData.top = new FormAttachment(topContainer, 0);
        // The table region stretches from the header down to the working-set area, which is
        // anchored to the bottom edge.
        tableData.bottom = new FormAttachment(wsOuterContainer, 5);
        tableContainer.setLayoutData(tableData);
        tableContainer.setBackground(BACKGROUND);
        TableWrapLayout tableLayout = new TableWrapLayout();
        tableLayout.numColumns = 1;
        tableContainer.setLayout(tableLayout);

        FormData wsData = new FormData();
        wsData.left = new FormAttachment(0, 5);
        wsData.bottom = new FormAttachment(100, 5);
        wsData.right = new FormAttachment(100, -5);
        wsOuterContainer.setLayoutData(wsData);
        TableWrapLayout wsOuterLayout = new TableWrapLayout();
        wsOuterLayout.numColumns = 1;
        wsOuterContainer.setLayout(wsOuterLayout);

        // The header holds a done image above a board label whose text is filled in by refresh.
        Label doneImage = toolkit.createLabel(topContainer, ""); //$NON-NLS-1$
        doneImage.setImage(Activator.getDefault().getImage(Activator.IMG_STEP_4_DONE));
        doneImage.setLayoutData(new TableWrapData(TableWrapData.CENTER, TableWrapData.FILL_GRAB));
        doneImage.setBackground(BACKGROUND);
        boardLabel = toolkit.createLabel(topContainer, "", SWT.NONE); //$NON-NLS-1$
        boardLabel.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
        boardLabel.setBackground(BACKGROUND);

        table = toolkit.createTable(tableContainer, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        TableWrapData layoutTable = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
        table.setLayoutData(layoutTable);
        table.setHeaderVisible(true);
        TableColumn nameColumn = new TableColumn(table, SWT.NORMAL);
        nameColumn.setWidth(150);
        nameColumn.setResizable(true);
        nameColumn.setText(Messages.StellarNewWizardPage3_7); // $NON-NLS-1$
        TableColumn descriptionColumn = new TableColumn(table, SWT.NORMAL);
        descriptionColumn.setWidth(450);
        descriptionColumn.setText(Messages.StellarNewWizardPage3_8); // $NON-NLS-1$
        descriptionColumn.setResizable(true);

        Composite wsContainer = new Composite(wsOuterContainer, SWT.NONE);
        GridLayout wsLayout = new GridLayout();
        wsLayout.horizontalSpacing = 0;
        wsLayout.marginWidth = 0;
        wsContainer.setLayout(wsLayout);
        TableWrapData layoutWsGroup = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
        wsContainer.setLayoutData(layoutWsGroup);
        
        // Collects the distinct working-set type ids already in use in the workbench.
        // IWorkingSet.getId returns the id of the page type that edits a set, so several sets of
        // one type give a single id.
        IWorkingSet[] wsList= PlatformUI.getWorkbench().getWorkingSetManager().getWorkingSets();
        List<String> distinctWsList = Arrays.stream(wsList)
                .map(IWorkingSet::getId)
                .distinct()
                .collect(Collectors.toList());
        
        // always offer the resource working set type
        if (!distinctWsList.contains("org.eclipse.ui.resourceWorkingSetPage")){ //$NON-NLS-1$
            distinctWsList.add("org.eclipse.ui.resourceWorkingSetPage"); //$NON-NLS-1$
        }
        
 
        // The id array limits which working-set types the group offers. The empty selection means
        // no working set is preselected from a current selection.
        this._workingSetGroup = new WorkingSetGroup(wsContainer,StructuredSelection.EMPTY, distinctWsList.toArray(new String[distinctWsList.size()]));

        setControl(form.getParent());
        refresh();
    }

    @Override
    public void checkDialog() {
    }

    @Override
    public void refresh() {
        BoardType board = null;
        if ((boardLabel != null) && (table != null)) {
            Map<String, Object> props = getProps();
            ArrayList<ApplicationType> apps = (ArrayList<ApplicationType>) props.get(KEY_APPLICATIONS);
            ArrayList<BoardType> boards = (ArrayList<BoardType>) props.get(KEY_BOARD);
            // A board is named only when exactly one is in the list; a missing list, no boards or
            // several boards fall back to the StellarNewWizardPage3_16 message. String.valueOf
            // relies on BoardType's toString.
            if (boards != null && (boards.size() == 1)) {
                board = boards.get(0);
            }
            boardLabel.setText(Messages.StellarNewWizardPage3_15
                    + String.valueOf(board != null ? board : Messages.StellarNewWizardPage3_16));
            // The table is emptied and refilled on each refresh, so it mirrors the current
            // selection list in list order.
            table.removeAll();
            for (ApplicationType app : apps) {
                TableItem item = new TableItem(table, SWT.NONE);
                item.setText(new String[] { app.getName(), app.getDescription() });
            }
            table.update();
            // update the message region
            checkDialog();
        }
        // Runs even before the widgets exist, laying out the whole shell and its descendants so
        // the new label text and rows show.
        getShell().layout(true, true);
    }
    
    public IWorkingSet[] getSelectedWorkingSets() {
        // Before createControl has created the group this returns an empty array, so callers never
        // get null from this method.
        return (this._workingSetGroup == null) ? new IWorkingSet[0] : this._workingSetGroup.getSelectedWorkingSets();        
    }
}
