/*
 * Builds the second wizard step, where the user picks applications for the chosen line, device and
 * boards. A filter table with one column per filter category, plus a free-text field, narrows a
 * checkbox table of applications through AppsFilter. The page itself is handed to FilterType as
 * the IFilterTextprovider. Checked applications are kept in an ArrayList stored under
 * KEY_APPLICATIONS in the map from getProps. The check, select-all and deselect-all handlers
 * update that list, and updateSelections prunes it to the rows still visible. refresh does real
 * work only after createControl has built both viewers, and the selection handlers end with
 * checkDialog and a refresh of the next page.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.Messages;
import com.st.stellar.app.wizard.listeners.AppViewerSortListener;
import com.st.stellar.app.wizard.persistence.DOMModelProvider;
import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterType;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/*
 * Step 2
 * 
 * selection of application
 */
public class StellarNewWizardPage2 extends AbstractWizardPage implements IFilterTextprovider {
    // the title of the page
    public static final String TITLE = Messages.StellarNewWizardPage2_1;
    // the description of the page
    public static final String DESCRIPTION = Messages.StellarNewWizardPage2_13;
    // the view to display the filters
    private TableViewer filterViewer;
    // the view to display the applications
    private CheckboxTableViewer appsViewer;
    // field to filter the applications
    private Text filterText;
    // list of filter categories
    private ArrayList<FilterTagCategory> categories;
    // filter values
    private FilterType filter;

    // title in the wizard
    private static final String TITLE_WIZARD = Messages.StellarNewWizardPage2_3;
    // description in the wizard
    private static final String DESCRIPTION_WIZARD = Messages.StellarNewWizardPage2_4;

    // width of the filter viewer columns
    private static final int FILTERVIEWER_WIDTH = 200;

    /**
     * @param selection
     */
    public StellarNewWizardPage2(final ISelection selection) {
        // Passes 2, matching the Step 2 header, to the base page, then replaces the title and
        // description with the _3 and _4 messages instead of TITLE and DESCRIPTION.
        super(selection, TITLE, DESCRIPTION, 2);
        setTitle(TITLE_WIZARD);
        setDescription(DESCRIPTION_WIZARD);
    }

    private static final Color WHITE = new Color(Display.getDefault(), new RGB(255, 255, 255));
    // the color used to paint each area of this page
    protected static final Color BACKGROUND = new Color(Display.getDefault(), new RGB(240, 240, 240));

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite )
     */
    @Override
    @SuppressWarnings("unchecked")
    public void createControl(final Composite parent) {
        super.createControl(parent);
        Composite shell = parent;
        // Walks up the parent chain to the enclosing Shell, or to the topmost composite if none is
        // a Shell, so the whole wizard window is resized and not just this page.
        while (!(shell instanceof Shell) && (shell.getParent() != null)) {
            shell = shell.getParent();
        }
        // computeSize with a width hint of 800 and a height hint of 600 gives the preferred size
        // for those hints, and that becomes the window size.
        Point newSize = shell.computeSize(800, 600);
        shell.setSize(newSize);

        Map<String, Object> props = getProps();
        FormLayout containerLayout = new FormLayout();
        // Four regions are stacked with FormData: the filter table at the top, the text and
        // toolbar row below it, the application table below that, and the banner anchored to the
        // bottom edge.
        container.setLayout(containerLayout);

        // the container for the filter composite
        final Composite topContainer = new Composite(container, SWT.NONE);
        final Composite filterContainer = new Composite(container, SWT.NONE);
        final Composite appsContainer = new Composite(container, SWT.NONE);
        final Composite bannerContainer = new Composite(container, SWT.NONE);

        FormData topData = new FormData();
        topData.left = new FormAttachment(0, 5);
        topData.right = new FormAttachment(100, -5);
        topData.top = new FormAttachment(0, 5);
        topContainer.setLayoutData(topData);
        TableWrapLayout topLayout = new TableWrapLayout();
        topContainer.setLayout(topLayout);
        topContainer.setBackground(BACKGROUND);

        FormData filterData = new FormData();
        filterData.left = new FormAttachment(0, 5);
        filterData.right = new FormAttachment(100, -5);
        // Attaching the top to topContainer with offset 0 places this row directly under the
        // filter table, whatever height that table takes.
        filterData.top = new FormAttachment(topContainer, 0);
        filterContainer.setLayoutData(filterData);
        TableWrapLayout filterLayout = new TableWrapLayout();
        filterLayout.numColumns = 3;
        filterContainer.setLayout(filterLayout);
        filterContainer.setBackground(BACKGROUND);

        FormData appsData = new FormData();
        appsData.left = new FormAttachment(0, 5);
        appsData.right = new FormAttachment(100, -5);
        appsData.top = new FormAttachment(filterContainer, 0);
        // Tying the bottom to the banner makes the application area stretch to fill the height the
        // other regions leave.
        appsData.bottom = new FormAttachment(bannerContainer, 5);
        appsContainer.setLayoutData(appsData);
        appsContainer.setBackground(BACKGROUND);
        TableWrapLayout appsLayout = new TableWrapLayout();
        appsLayout.numColumns = 1;
        appsContainer.setLayout(appsLayout);

        FormData bannerData = new FormData();
        // Only the bottom is set here; the left attachment is added once the banner image is
        // known, so the banner can be centred.
        bannerData.bottom = new FormAttachment(100, 5);
        bannerContainer.setLayoutData(bannerData);
        TableWrapLayout bannerLayout = new TableWrapLayout();
        bannerLayout.numColumns = 1;
        bannerContainer.setLayout(bannerLayout);
        bannerContainer.setBackground(BACKGROUND);

        Composite filterComposite = toolkit.createComposite(topContainer);
        filterComposite.setLayout(new TableWrapLayout());
        filterComposite.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
        filterComposite.setBackground(BACKGROUND);
        Label label = toolkit.createLabel(filterComposite, Messages.StellarNewWizardPage2_5, SWT.NONE);
        label.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
        label.setBackground(BACKGROUND);

        // Caps the filter table at 150 pixels high so it cannot push the application table off the
        // page.
        TableWrapData layoutDataFilter = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
        layoutDataFilter.maxHeight = 150;
        layoutDataFilter.heightHint = 150;
        // Loads the filter categories with no board restriction. The filter table's column count
        // is fixed from this first list, and refresh later only renames or hides these columns.
        categories = DOMModelProvider.loadFilters(null);
        // FilterType holds the category values and receives this page as the source of the
        // free-text filter.
        filter = new FilterType(categories, this);
        filterViewer = new TableViewer(filterComposite,
                SWT.FULL_SELECTION | SWT.LEFT | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        Table table = filterViewer.getTable();
        table.setLayout(new TableWrapLayout());
        table.setLayoutData(layoutDataFilter);
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        filterViewer.setContentProvider(new FilterContentProvider());
        // Post-selection events fire after the selection settles, so any click on the filter table
        // re-syncs the application checkboxes through updateSelections.
        filterViewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(final SelectionChangedEvent event) {
                updateSelections();
            }
        });
        // Clears any row selection at once so filter rows are never shown highlighted. The isEmpty
        // guard stops the clearing call, which fires its own selection event, from looping.
        filterViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(final SelectionChangedEvent event) {
                if (!event.getSelection().isEmpty()) {
                    filterViewer.setSelection(StructuredSelection.EMPTY);
                }
            }
        });

        // Creates one filter column per category, in category order. columnIndex tells each
        // FilterEditingSupport which category its column edits; for example, the third category
        // gets index 2.
        int columnIndex = 0;
        for (FilterTagCategory c : categories) {
            TableViewerColumn column = new TableViewerColumn(filterViewer, SWT.V_SCROLL | SWT.H_SCROLL);
            column.getColumn().setMoveable(true);
            column.getColumn().setResizable(true);
            column.getColumn().setText(c.getName());
            column.getColumn().setToolTipText(c.getDescription());
            column.getColumn().setWidth(FILTERVIEWER_WIDTH);
            column.setLabelProvider(new FilterCellLabelProvider(c));
            column.setEditingSupport(new FilterEditingSupport(column.getViewer(), this, columnIndex++));
        }
        // The whole FilterType is the single input, and FilterContentProvider turns it into rows.
        filterViewer.setInput(filter);
        toolkit.adapt(table);
        table.update();

        ArrayList<ApplicationType> selectedApplications = new ArrayList<ApplicationType>();
        // Creating the control starts with an empty selection list. The handlers below fetch it
        // from props again on each event and change it in place.
        props.put(KEY_APPLICATIONS, selectedApplications);

        label = toolkit.createLabel(filterContainer, Messages.StellarNewWizardPage2_6, SWT.NONE);
        label.setLayoutData(new TableWrapData(TableWrapData.LEFT, TableWrapData.MIDDLE));
        label.setBackground(BACKGROUND);

        filterText = new Text(filterContainer, SWT.BORDER);
        filterText.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));
        filterText.setMessage(Messages.StellarNewWizardPage2_11);
        filterText.setToolTipText(Messages.StellarNewWizardPage2_16);
        // Each keystroke refreshes the application table, which re-runs AppsFilter. getFilterText
        // exposes this field's text to FilterType.
        filterText.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent event) {
                appsViewer.refresh();
            }
        });
        ToolBar bar = new ToolBar(filterContainer, SWT.NONE);
        bar.setLayoutData(new TableWrapData(TableWrapData.RIGHT, TableWrapData.FILL_GRAB));
        ToolItem selectAll = new ToolItem(bar, SWT.PUSH);
        selectAll.setToolTipText(Messages.StellarNewWizardPage2_0);
        selectAll.setImage(Activator.getDefault().getImage(Activator.ICN_SELECT_ALL));
        selectAll.addListener(SWT.Selection, new Listener() {
            @Override
            public void handleEvent(final Event event) {
                // setAllChecked affects only the rows the filters currently show. The loop below
                // likewise adds only those displayed elements and skips ones already in the list,
                // so no duplicates appear.
                appsViewer.setAllChecked(true);
                ArrayList<ApplicationType> apps = (ArrayList<ApplicationType>) props
                        .get(KEY_APPLICATIONS);
                for (int index = 0; index < appsViewer.getTable().getItemCount(); ++index) {
                    ApplicationType app = (ApplicationType) appsViewer.getElementAt(index);
                    if (!apps.contains(app)) {
                        apps.add(app);
                    }
                }
                checkDialog();
                ((AbstractWizardPage) getNextPage()).refresh();
            }
        });
        ToolItem deselectAll = new ToolItem(bar, SWT.PUSH);
        deselectAll.setToolTipText(Messages.StellarNewWizardPage2_2);
        deselectAll.setImage(Activator.getDefault().getImage(Activator.ICN_DESELECT_ALL));
        deselectAll.addListener(SWT.Selection, new Listener() {
            @Override
            public void handleEvent(final Event event) {
                appsViewer.setAllChecked(false);
                ArrayList<ApplicationType> apps = (ArrayList<ApplicationType>) props
                        .get(KEY_APPLICATIONS);
                // Clears the entire selection list, including applications hidden by the current
                // filter.
                apps.clear();
                checkDialog();
                ((AbstractWizardPage) getNextPage()).refresh();
            }
        });

        // One comparator is shared by every sort listener. Each listener passes its column index,
        // so a header click sorts by that column.
        AppTableComparator comparator = new AppTableComparator();
        table = new Table(appsContainer,
                SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.CHECK);
        appsViewer = new CheckboxTableViewer(table);
        TableWrapData layoutDataApps = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
        table.setLayout(new TableWrapLayout());
        table.setLayoutData(layoutDataApps);
        table.setHeaderVisible(true);
        appsViewer.setContentProvider(new ArrayContentProvider());
        // AppsFilter is given the same FilterType instance the filter table edits, so edits there
        // change which applications appear.
        appsViewer.setFilters(new ViewerFilter[] { new AppsFilter(filter) });
        appsViewer.setComparator(comparator);
        
        // Three fixed columns take sort indices 0, 1 and 2, each rendered by its own
        // AppsLabelProvider, and the category columns follow from index 3.
        TableViewerColumn column = new TableViewerColumn(appsViewer, SWT.LEFT);
        column.getColumn().setMoveable(true);
        column.getColumn().setResizable(true);
        column.getColumn().setText(Messages.StellarNewWizardPage2_7);
        column.getColumn().setToolTipText(Messages.StellarNewWizardPage2_8);
        column.getColumn().setWidth(250);
        column.setLabelProvider(new AppsLabelProvider());
        column.getColumn().addSelectionListener(new AppViewerSortListener(comparator, 0,
                appsViewer, column));
        
        column = new TableViewerColumn(appsViewer, SWT.LEFT);
        column.getColumn().setMoveable(true);
        column.getColumn().setResizable(true);
        column.getColumn().setText(Messages.StellarNewWizardPage2_9);
        column.getColumn().setToolTipText(Messages.StellarNewWizardPage2_10);
        column.getColumn().setWidth(300);
        column.setLabelProvider(new AppsLabelProvider());
        column.getColumn().addSelectionListener(new AppViewerSortListener(comparator, 1,
                appsViewer, column));

        column = new TableViewerColumn(appsViewer, SWT.LEFT);
        column.getColumn().setMoveable(true);
        column.getColumn().setResizable(true);
        column.getColumn().setText(Messages.StellarNewWizardPage2_14);
        column.getColumn().setToolTipText(Messages.StellarNewWizardPage2_15);
        column.getColumn().setWidth(100);
        column.setLabelProvider(new AppsLabelProvider());
        column.getColumn().addSelectionListener(new AppViewerSortListener(comparator, 2,
                appsViewer, column));
        
        // Category columns continue the numbering after the fixed columns; for example, with two
        // categories they get sort indices 3 and 4.
        columnIndex = 3;
        for (FilterTagCategory c : categories) {
            column = new TableViewerColumn(appsViewer, SWT.LEFT);
            column.getColumn().setMoveable(true);
            column.getColumn().setResizable(true);
            column.getColumn().setText(c.getName());
            column.getColumn().setToolTipText(c.getDescription());
            column.getColumn().setWidth(80);
            column.setLabelProvider(new AppsLabelProvider());
            column.getColumn().addSelectionListener(new AppViewerSortListener(comparator, columnIndex++,
                    appsViewer, column));
        }

        table.addListener(SWT.Selection, new Listener() {
            @Override
            public void handleEvent(final Event event) {
                // SWT reports a checkbox toggle as a selection event with detail CHECK, so plain
                // row clicks are ignored here.
                if (event.detail == SWT.CHECK) {
                    ArrayList<ApplicationType> apps = (ArrayList<ApplicationType>) props
                            .get(KEY_APPLICATIONS);
                    TableItem item = (TableItem) event.item;
                    // A linear search finds the row index of the toggled item, because
                    // getElementAt needs an index. If no row matches, the search leaves index
                    // equal to the item count.
                    int index = -1;
                    // find the row of the checked item
                    for (index = 0; index < appsViewer.getTable().getItemCount()
                            && !appsViewer.getTable().getItem(index).equals(item); index++) {
                    }
                    ApplicationType app = (ApplicationType) appsViewer.getElementAt(index);
                    // Unchecking removes the application, and checking adds it only if it is
                    // absent, so a toggle never adds a duplicate.
                    if (!item.getChecked()) {
                        apps.remove(app);
                    }
                    else {
                        if (!apps.contains(app)) {
                            apps.add(app);
                        }
                    }
                    checkDialog();
                    ((AbstractWizardPage) getNextPage()).refresh();
                }
            }
        });
        toolkit.adapt(table);
        table.update();

        Label bannerLabel = toolkit.createLabel(bannerContainer, "", SWT.NONE); //$NON-NLS-1$
        bannerLabel.setImage(Activator.getDefault().getImage(Activator.IMG_STEP_BANNER));
        TableWrapData bannerLabelData = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.TOP);
        bannerLabel.setLayoutData(bannerLabelData);
        // Centres the banner by setting its left edge at 50% of the width minus half the image
        // width; for example, a 400-pixel image starts 200 pixels left of the middle. This needs
        // setImage to have run first.
        bannerData.left = new FormAttachment(50, -bannerLabel.getImage().getBounds().width / 2);
        bannerLabel.setBackground(BACKGROUND);

        container.setBackground(BACKGROUND);
        setControl(form.getParent());
        // The first refresh loads the applications for the line, device and boards already in
        // props and applies the initial completion check.
        refresh();
    }

    @Override
    public void checkDialog() {
        boolean atLeastOneApp = false;
        // updateSelections runs first so the checkboxes and the selection list match the rows
        // visible now. Completion then depends only on whether any visible row is checked.
        updateSelections();
        TableItem[] items = appsViewer.getTable().getItems();
        for (TableItem item : items) {
            if (item.getChecked()) {
                atLeastOneApp = true;
            }
        }
        // With nothing checked, the page shows an error and cannot complete; otherwise the error
        // is cleared and the page is marked complete.
        if (!atLeastOneApp) {
            // pure error message on application
            setErrorMessage(Messages.StellarNewWizardPage2_12);
            setPageComplete(false);
        } else {
            setErrorMessage(null);
            setPageComplete(true);
        }
    }

    /**
     * Re-checks the user selected applications still shown in the table and drops the others from
     * the selection.
     */
    @SuppressWarnings("unchecked")
    private void updateSelections() {

        boolean found = false;
        ArrayList<ApplicationType> apps = (ArrayList<ApplicationType>) getProps().get(KEY_APPLICATIONS);
        // list of items to remove from user selected items
        ArrayList<ApplicationType> removed = new ArrayList<>();

        // for each user selected item we should check if it is still available in list
        for (ApplicationType app : apps) {
            // found is reset for each selected application. A match sets that row's checkbox from
            // the selection list.
            found = false;
            for (int index = 0; index < appsViewer.getTable().getItemCount(); index++) {
                ApplicationType tableApp = (ApplicationType) appsViewer.getElementAt(index);
                if (tableApp.equals(app)) {
                    found = true;
                    TableItem tableItem = appsViewer.getTable().getItem(index);
                    // set the user selected item in the list
                    tableItem.setChecked(true);
                }
            }
            // Misses are gathered and removed only after the loop, because removing from apps
            // during the for-each would throw ConcurrentModificationException. For example,
            // selection {A, B} with visible rows A and C leaves row A checked and the selection
            // {A}.
            if (!found) {
                removed.add(app);
            }
        }
        // remove from the user selected list the item not present in filtered list
        apps.removeAll(removed);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void refresh() {
        // Until createControl has built both viewers, only the relayout at the end runs.
        if ((appsViewer != null) && (filterViewer != null)) {
            ArrayList<BoardType> boards = (ArrayList<BoardType>) getProps().get(KEY_BOARD);
            String line = (String) getProps().get(KEY_LINE);
            String device = (String) getProps().get(KEY_DEVICE);
            // The application rows come from the line, device and board list stored under
            // KEY_LINE, KEY_DEVICE and KEY_BOARD.
            appsViewer.setInput(DOMModelProvider.getApplications(line, device, boards));

            // reload the filter categories for the selected boards
            this.categories = DOMModelProvider.loadFilters(boards);

            // The reloaded categories go into the existing FilterType rather than a new one, so
            // AppsFilter, which holds that instance, sees them.
            filter.setCategories(categories);

            // update the column headers of the filter viewer
            updatefiltercategories();

            // synchronize the labelprovider in filterViewer to labelprovider categories
            for (int columnIndex = 0; columnIndex < categories.size(); columnIndex++) {
                // Each existing column's FilterCellLabelProvider is pointed at the category now at
                // that position. Columns past the end of the list keep their old provider and are
                // hidden by updatefiltercategories.
                CellLabelProvider columnLabelProvider = filterViewer.getLabelProvider(columnIndex);
                if (columnLabelProvider instanceof FilterCellLabelProvider) {
                    ((FilterCellLabelProvider) columnLabelProvider).setCategory(categories.get(columnIndex));
                }
            }

            // Setting the input again after the categories change makes FilterContentProvider
            // rebuild the rows. The refreshes then repaint the labels and re-run AppsFilter.
            filterViewer.setInput(filter);
            appsViewer.refresh(true);
            filterViewer.refresh(true);
            // refresh the following pages
            ((AbstractWizardPage) getNextPage()).refresh();
            // update the button enablements
            getContainer().updateButtons();
            // update the message region
            checkDialog();
        }
        // Lays out the whole shell and all its descendants, so changed labels and column widths
        // take effect.
        getShell().layout(true, true);
    }

    /**
     * Puts the category names into the filter viewer columns. Columns without a category are
     * hidden.
     */
    public void updatefiltercategories() {
        
        // Walks the columns created in createControl. Each header is cleared first, then a column
        // within the category count gets that category's name and the standard width; for example,
        // with 4 columns and 2 categories, columns 2 and 3 get width 0.
        for (int columnindex = 0; columnindex < filterViewer.getTable().getColumnCount(); columnindex++) {
            filterViewer.getTable().getColumn(columnindex).setText("");
            if (columnindex < categories.size()) {
                filterViewer.getTable().getColumn(columnindex).setText(categories.get(columnindex).getName());
                filterViewer.getTable().getColumn(columnindex).setWidth(FILTERVIEWER_WIDTH);
            } else {
                filterViewer.getTable().getColumn(columnindex).setWidth(0);
            }
        }
    }

    @Override
    public String getFilterText() {
        // Supplies the current free-text filter to FilterType through IFilterTextprovider.
        // filterText is set only in createControl, so this works only after that.
        return filterText.getText();
    }

}
