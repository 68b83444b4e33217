/*
 * Builds the first page of a new-project wizard: three read-only combo boxes filter by family,
 * line and device, and a six-column scrolled grid shows the matching boards. Each board cell has
 * an image, a name that may open the board's link, and hover and click highlighting. Choosing a
 * new value in a combo runs familySelected, lineSelected or deviceSelected, which write the chosen
 * IDs into the shared props map, rebuild the dependent combo lists and call drawBoardSelection to
 * redraw the grid. The props entry KEY_BOARD holds the list of boards currently offered; clicking
 * a board narrows it to that board, clicking it again restores a broader list, and the next page
 * is then refreshed. Highlight images are made per cell, tracked in toBeDisposed, and released
 * when replaced or when the page is disposed; the page counts as complete only while at least one
 * board is shown.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.Messages;
import com.st.stellar.app.wizard.resources.StellarSupportedProducts;
import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.resources.types.DeviceType;
import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.osutils.OsUtils;
import com.st.stellar.utils.LogManager;
import com.st.stellar.utils.NaturalOrderComparator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * This is the first page in the Stellar plugin's New wizard.  This class specifies a family, line
 * and device combo box, and a list of boards that may be selected.
 */
public class StellarNewWizardPage1 extends AbstractWizardPage {
    
    /** Height of each board's image canvas, its height hint and maximum in drawBoards */
    private static final int IMAGE_HEIGHT = 100;
    /** A reasonable default width for SWT controls used in this project */
    private static final int DEFAULT_WIDTH = 500;
    /** Width of the image box showing each available board in this project */
    public static final int IMAGE_WIDTH = 120;
    /** Number of columns in the table of available boards in this project */
    private static final int BOARDS_COLUMNS = 6;
    
    /**
     * Hand cursor for a cell while the pointer is over its image; both cursors are created on the
     * default display when the page object is built, and dispose() must release them because SWT
     * resources created by code are not freed with the widgets.
     */
    private final Cursor cursorHand = new Cursor(Display.getDefault(), SWT.CURSOR_HAND);
    private final Cursor cursorArrow = new Cursor(Display.getDefault(), SWT.CURSOR_ARROW);
    /** Each composite in this array should store the board (the composite's data).  For example,
     * the first composite in the list should store the first board in the table of boards.
     */
    private ArrayList<Composite> boardComposites = new ArrayList<Composite>();
    
    /** Shows the image of the currently-selected family or line */
    private Label imageLine;
    /** Contains the table of available boards */
    private ScrolledForm sc;
    /** This combo box is at the top of the page.  Used to select the line */
    private Combo lineCombo;
    /** This combo box is at the top of the page.  Used to select the family */
    private Combo familyCombo;
    /** This combo box is at the top of the page.  Used to select the device (i.e. CPU) */
    private Combo deviceCombo;
    private static final String TITLE_WIZARD = Messages.StellarNewWizardPage1_3;
    private static final String DESCRIPTION_WIZARD = Messages.StellarNewWizardPage1_4;
    public static final String TITLE = Messages.StellarNewWizardPage1_5;
    public static final String DESCRIPTION = Messages.StellarNewWizardPage1_6;
    /** True if there's at least one board being displayed in the table */
    private boolean atLeastOneBoard;
    /**
     * Highlight images still alive; highlight() adds each new one and removes and disposes the one
     * it replaces, so dispose() only has to release what remains here.
     */
    private Set<Resource> toBeDisposed = new HashSet<>();
    
        
    /**
     * Constructor for StellarNewWizardPage1.
     * 
     * @param selection
     */
    public StellarNewWizardPage1(ISelection selection) {
        // setTitle and setDescription run after the superclass constructor, so the header text set
        // here replaces any header set from TITLE and DESCRIPTION there.
        super(selection, TITLE, DESCRIPTION, 1);
        setTitle(TITLE_WIZARD);
        setDescription(DESCRIPTION_WIZARD);
    }
    
    @Override
    public void dispose() {
        cursorHand.dispose();
        cursorArrow.dispose();
        
        // Releases every image gathered while boards were drawn. The "no_board" picture is not
        // among them: the plug-in's image registry owns it.
        toBeDisposed.stream().forEach(Resource::dispose);
        
        // highlightImage, the latest highlight, is in toBeDisposed too; releasing it again does
        // nothing.
        if (highlightImage != null) {
            highlightImage.dispose();
            highlightImage = null;
        }
        
        super.dispose();
    }
        
    private static final Color RED = new Color(Display.getDefault(), new RGB(250,0,0));
    private static final Color BLUE = new Color(Display.getDefault(), new RGB(0,0,250));
    private static final Color WHITE = new Color(Display.getDefault(), new RGB(255,255,255));
        
    /**
     * @see IDialogPage#createControl(Composite)
     */
    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);
        Composite shell = parent;
        // Climbs from the parent to the nearest Shell, or stops at the topmost composite when none
        // is found, so the whole dialog window is resized rather than only the page area.
        while (!(shell instanceof Shell) && shell.getParent() != null) {
            shell = shell.getParent();
        }
        // The window size is computed from an 800 by 600 hint before any of this page's widgets
        // exist.
        Point newSize = shell.computeSize(800, 600);
        shell.setSize(newSize);
        
        Map<String,Object> props = getProps();
        
        FormLayout containerLayout = new FormLayout();
        container.setLayout(containerLayout);
        container.setBackground(BACKGROUND);
                        
        //Set up the composite that contains all the widgets at the top
        Composite compFilters =  toolkit.createComposite(container, SWT.NULL);
        // Two columns: the combo boxes on the left and the family or line image on the right.
        TableWrapLayout layout = new TableWrapLayout();
        layout.numColumns = 2;
        compFilters.setLayout(layout);
        compFilters.setBackground(BACKGROUND);
        FormData compFiltersLayoutData = new FormData();
        compFiltersLayoutData.top = new FormAttachment(0);
        compFiltersLayoutData.left = new FormAttachment(0);
        compFiltersLayoutData.right = new FormAttachment(100);
        compFilters.setLayoutData(compFiltersLayoutData);
        
        //Set up the composite that contains the combo boxes (family, line, etc) 
        Composite compCombo =  toolkit.createComposite(compFilters, SWT.NULL);
        compCombo.setLayout(new TableWrapLayout());
        compCombo.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.MIDDLE));
        compCombo.setBackground(BACKGROUND);
        
        Label flabel = toolkit.createLabel(compCombo, Messages.StellarNewWizardPage1_11, SWT.NONE);
        flabel.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.MIDDLE));
        flabel.setBackground(BACKGROUND);
        
        familyCombo = new Combo(compCombo, SWT.NONE | SWT.READ_ONLY);
        familyCombo.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.MIDDLE));
        // The names shown here and the IDs from getFamiliesIDs() must stay in the same order,
        // because every listener turns the family combo's selection index into an ID by indexing
        // that ID list.
        ArrayList<String> families = StellarSupportedProducts.getInstance().getFamilies();
        familyCombo.setBackground(BACKGROUND);
        familyCombo.setItems(families.toArray(new String[families.size()]));
        familyCombo.addSelectionListener(new SelectionListener() {
            private void select() {
                Map<String,Object> props = getProps();
                // Comparing with KEY_FAMILY keeps a reselection of the current family from
                // resetting line, device and boards; a real change always resets the line to
                // LINE_ALL.
                String oldFamilyID = (String)props.get(KEY_FAMILY);
                String familyID = StellarSupportedProducts.getInstance().getFamiliesIDs().
                        get(familyCombo.getSelectionIndex());
                
                //Only do this if a different Family was selected
                if (oldFamilyID == null || !oldFamilyID.equals(familyID))
                    familySelected(familyID, StellarSupportedProducts.LINE_ALL);
            }
            @Override
            public void widgetSelected(SelectionEvent e) {
                select();
            }
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                select();
            }
        });
        // A programmatic select() sends no selection event in SWT, so the family state is first
        // written by refresh() at the end of this method.
        familyCombo.select(0);
        
        Label label = toolkit.createLabel(compCombo, Messages.StellarNewWizardPage1_7, SWT.NONE);
        label.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.MIDDLE));
        label.setBackground(BACKGROUND);
        lineCombo = new Combo (compCombo, SWT.READ_ONLY);
        lineCombo.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.MIDDLE));
        
        String[] lines = StellarSupportedProducts.getInstance().getLines();
        lineCombo.setBackground(BACKGROUND);
        lineCombo.setItems(lines);
        lineCombo.addSelectionListener(new SelectionListener() {
            private void select() {
                String familyID = StellarSupportedProducts.getInstance().getFamiliesIDs().
                    get(familyCombo.getSelectionIndex());
                String oldLineID = (String)getProps().get(KEY_LINE);
                // The line combo holds display names, so the line ID is looked up from its text,
                // while the family ID still comes from the family combo's index.
                String lineID = StellarSupportedProducts.getInstance().getLineID(lineCombo.getText());
                
                //Only do something if the user chose a different item on the Line combo box
                if (oldLineID == null || !oldLineID.equals(lineID))
                    lineSelected(familyID, lineID);
            }
            @Override
            public void widgetSelected(SelectionEvent e) {
                select();
            }
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                select();
            }
        });
        lineCombo.select(0);
        
        Label dlabel = toolkit.createLabel(compCombo, Messages.StellarNewWizardPage1_8, SWT.NONE);
        dlabel.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.MIDDLE));
        dlabel.setBackground(BACKGROUND);
        deviceCombo = new Combo(compCombo,  SWT.NONE | SWT.READ_ONLY);
        deviceCombo.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.MIDDLE));
        // Starts with every known device name, each once and in first-seen order; refresh() at the
        // end of this method replaces the list with the devices for the current family and line.
        ArrayList<DeviceType> devices = StellarSupportedProducts.getInstance().getDevices();
        ArrayList<String> devicesLines = new ArrayList<String>();
        for (DeviceType device : devices) {
            boolean deviceLineFound = false;
            for (String deviceLine : devicesLines) {
                if (deviceLine.equals(device.getName())) {
                    deviceLineFound = true;
                }
            }
            if (!deviceLineFound)
                devicesLines.add(device.getName());
        }
        deviceCombo.setItems(devicesLines.toArray(new String[devicesLines.size()]));
        deviceCombo.select(0);
        deviceCombo.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                deviceSelected();
            }
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                deviceSelected();
            }
        });
        
        deviceCombo.setBackground(BACKGROUND);
                
        //Set up the Composite that will hold the image for the family on the very right side
        Composite compImage = toolkit.createComposite(compFilters, SWT.NULL);
        compImage.setLayout(new TableWrapLayout());
        compImage.setLayoutData(new TableWrapData(TableWrapData.CENTER, TableWrapData.FILL_GRAB));
        compImage.setBackground(BACKGROUND);
        //Place the image to the right of the combo boxes
        imageLine = toolkit.createLabel(compImage, "", SWT.NONE);
        imageLine.setLayoutData(new TableWrapData(TableWrapData.CENTER, TableWrapData.FILL_GRAB));
        imageLine.setBackground(BACKGROUND);
                
        //Create the group box
        TableWrapData layoutGroupData = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
        layoutGroupData.colspan = 2;
        Group group = new Group(container, SWT.SHADOW_IN);
        group.setLayout(new TableWrapLayout());
        FormData groupLayoutData= new FormData();
        // Attaching the top to compFilters puts the group directly under the filters, and the
        // other three attachments stretch it to the container's edges.
        groupLayoutData.top = new FormAttachment(compFilters);
        groupLayoutData.left = new FormAttachment(0);
        groupLayoutData.right = new FormAttachment(100);
        groupLayoutData.bottom = new FormAttachment(100);
        group.setLayoutData(groupLayoutData);
        group.setBackground(WHITE);
        group.setText(Messages.StellarNewWizardPage1_9);

        //Set up the layout of the ScrolledForm holding the boards
        TableWrapData layoutDataSC = new TableWrapData(TableWrapData.FILL_GRAB);
        layoutDataSC.maxHeight = DEFAULT_HEIGHT;
        layoutDataSC.maxWidth = DEFAULT_WIDTH;
        TableWrapLayout layoutChild = new TableWrapLayout();
        // Each board takes one cell, so the body wraps to a new row after every BOARDS_COLUMNS
        // boards; columns may differ in width.
        layoutChild.numColumns = BOARDS_COLUMNS;
        layoutChild.makeColumnsEqualWidth = false;
        sc = toolkit.createScrolledForm(group);
        // With vertical expansion on, the body is stretched to the visible height but kept at
        // least DEFAULT_HEIGHT, beyond which the form scrolls.
        sc.setMinHeight(DEFAULT_HEIGHT);
        sc.setExpandVertical(true);
        sc.setLayout(new TableWrapLayout());
        sc.setLayoutData(layoutDataSC);
        sc.getBody().setBackground(BACKGROUND);
        sc.setBackground(BACKGROUND);
                
        sc.addListener(SWT.Activate, new Listener() {
            @Override
            public void handleEvent(Event e) {
                sc.setFocus();
            }
        });
        sc.getBody().setLayout(layoutChild);
        // No board list is offered until refresh() below computes one.
        props.put(KEY_BOARD, null);
        
        toolkit.adapt(sc);        
                
        setControl(form.getParent());
        
        // Must come last: it reads all three combos and draws into sc, so every widget has to
        // exist, and it also sets whether the page is complete.
        refresh();
    }

    /**
     * Adds all available boards to the ScrolledForm.
     * 
     * @param boards Refers to every board that is compatible with the selected line.
     */
    private void drawBoards(Map<String,Object> props, ScrolledForm sc, ArrayList<BoardType> boards) {  
        /* Delete any and all existing boards in this container. */
        for (Control child : boardComposites) {
            // Each entry is a cell's inner container; disposing its parent removes the whole cell,
            // including canvas, name control and container, from the grid.
            child.getParent().dispose();
        }
        boardComposites.clear();
        // KEY_BOARD is removed here, so the caller has to store the new board list after this
        // returns, as drawBoardSelection does.
        props.remove(KEY_BOARD);
                
        // With nothing to show, one cell holding the plug-in's no-board image stands in for the
        // grid, and it is kept in boardComposites so the next redraw removes it.
        if (boards.size() == 0) {
            Composite compNoBoard = toolkit.createComposite(sc.getBody(), SWT.NULL);
            compNoBoard.setLayout(new TableWrapLayout());
            TableWrapData layoutComp = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB); 
            layoutComp.maxWidth = IMAGE_WIDTH;
            compNoBoard.setLayoutData(layoutComp);
            compNoBoard.setBackgroundMode(SWT.INHERIT_FORCE);
            Composite container = toolkit.createComposite(compNoBoard, SWT.NULL);
            container.setLayout(new TableWrapLayout());
            TableWrapData layoutCont = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB);
            container.setLayoutData(layoutCont);
            Label label = new Label(container, SWT.NONE);
            Image imageNoBoard = Activator.getDefault().getImage(Activator.IMG_NO_BOARD);
            label.setImage(imageNoBoard);
            boardComposites.add(container);
        } else {
            for (BoardType board : boards) {
                Composite compBoard = toolkit.createComposite(sc.getBody(), SWT.NULL);
                compBoard.setLayout(new TableWrapLayout());
                TableWrapData layoutComp = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB); 
                layoutComp.maxWidth = IMAGE_WIDTH;
                compBoard.setLayoutData(layoutComp);
                compBoard.setBackgroundMode(SWT.INHERIT_FORCE);
                
                final Composite container = toolkit.createComposite(compBoard, SWT.NULL);
                container.setLayout(new TableWrapLayout());
                TableWrapData layoutCont = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB); 
                container.setLayoutData(layoutCont);
                // The board is attached to the inner container, which mouseDown reads to learn
                // which board was clicked.
                container.setData(KEY_BOARD, board);
                boardComposites.add(container);
                
                /* If the board that we are going to place into this composite is one of the 
                 * selected ones, then make sure we highlight this board */
                ArrayList<BoardType> availableBoards = (ArrayList<BoardType>)(props.get(KEY_BOARD));
                // Every board container gets a KEY_SELECTED value, because checkBoardSelection
                // unboxes that value with no null check.
                if (props.get(KEY_BOARD) != null && availableBoards.contains(board)) {
                    container.setData(KEY_SELECTED, true);
                    highlight(true, container);
                } else {
                    container.setData(KEY_SELECTED, false);
                    highlight(false, container);
                }
                
                final Canvas canvas = new Canvas(container, SWT.DOUBLE_BUFFERED);
                canvas.setToolTipText(board.getDescription());
                TableWrapData layoutImage = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB); 
                // Hint and maximum are both IMAGE_HEIGHT, so each image area is that many pixels
                // tall.
                layoutImage.heightHint = IMAGE_HEIGHT;
                layoutImage.maxHeight = IMAGE_HEIGHT;
                canvas.setLayoutData(layoutImage);
                canvas.addPaintListener(new PaintListener() {
                    /**
                     * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
                     */
                    @Override
                    public void paintControl(PaintEvent e) {
                        // Before drawing, the cell is resized to its preferred width at its
                        // current height, widened to IMAGE_WIDTH when narrower: a preferred width
                        // of 90 becomes 120, while 150 stays 150.
                        Point size = compBoard.getSize();
                        /* Keep the height, and make the width at least IMAGE_WIDTH */
                        Point size2 = compBoard.computeSize(-1, size.y);
                        compBoard.setSize(Math.max(IMAGE_WIDTH, size2.x), size2.y);
                        
                        Rectangle rect = canvas.getBounds();
                        Image img = board.getImage();
                        if (img != null) {
                            Rectangle imgBounds = img.getBounds();
                            // Centres the image in the canvas: a 100-pixel-wide image in a
                            // 120-pixel canvas starts at x = 10, and an image larger than the
                            // canvas gets a negative offset and is clipped on both sides; a board
                            // without an image leaves the canvas blank.
                            e.gc.drawImage(img, (rect.width - imgBounds.width) / 2, (rect.height - imgBounds.height) / 2);
                        }
                    }
                });
                canvas.addMouseTrackListener(new MouseTrackListener() {
                    /**
                     * @see org.eclipse.swt.events.MouseTrackListener#mouseHover(org.eclipse.swt.events.MouseEvent)
                     */
                    @Override
                    public void mouseHover(MouseEvent e) {
                        // Hover repeats the highlight from mouseEnter; each call builds a fresh
                        // image and releases the one before it.
                        highlight(true, container);
                        
                    }
                    /**
                     * @see org.eclipse.swt.events.MouseTrackListener#mouseExit(org.eclipse.swt.events.MouseEvent)
                     */
                    @Override
                    public void mouseExit(MouseEvent e) {
                        // Leaving drops the hover highlight, then checkBoardSelection puts back
                        // the highlight on every cell marked selected, this one included if it is.
                        highlight(false, container);
                        compBoard.setCursor(cursorArrow);
                        checkBoardSelection();
                    }
                    /**
                     * @see org.eclipse.swt.events.MouseTrackListener#mouseEnter(org.eclipse.swt.events.MouseEvent)
                     */
                    @Override
                    public void mouseEnter(MouseEvent e) {
                        highlight(true, container);
                        // The hand cursor is set on the cell, and mouseExit puts the arrow back.
                        compBoard.setCursor(cursorHand);
                    }
                });
                
                canvas.addMouseListener(new MouseListener() {
                    @Override
                    public void mouseUp(MouseEvent e) {
                        return; //do nothing
                    }
                    
                    @Override
                    public void mouseDown(MouseEvent e) {
                        ArrayList<BoardType> availableBoards = (ArrayList<BoardType>)(props.get(KEY_BOARD));
                        // A KEY_BOARD list of exactly this one board means it is already picked,
                        // so the click unselects it; with three boards shown, clicking B stores
                        // [B] and clicking B again restores the list. When the grid shows only one
                        // board, KEY_BOARD already equals it, so a click on that board takes this
                        // branch.
                        if (props.get(KEY_BOARD) != null && availableBoards.size() == 1 &&
                                availableBoards.contains(container.getData(KEY_BOARD))) {
                                // Unselect when selection is already selected
                                ArrayList<BoardType> boards = 
                                        StellarSupportedProducts.getBoardsLine((String)props.get(KEY_LINE));
                                // On unselect, KEY_BOARD becomes every board of the line stored
                                // under KEY_LINE as returned by getBoardsLine, and passing null
                                // marks no container selected.
                                props.put(KEY_BOARD, boards);
                                refreshBoardSelection(null);                            
                        } else {
                            // Select when selection is not already selected
                            ArrayList<BoardType> boardsList = new ArrayList<BoardType>();
                            // Any other click replaces KEY_BOARD with a one-element list of this
                            // board and marks only this container selected.
                            boardsList.add((BoardType)container.getData(KEY_BOARD));
                            props.put(KEY_BOARD, boardsList);
                            refreshBoardSelection(container);
                        } 
                        
                        // Flags are set before checkBoardSelection repaints every highlight; the
                        // next page is then refreshed so it reads the new KEY_BOARD.
                        checkBoardSelection();
                        ((AbstractWizardPage)getNextPage()).refresh();
                    }
                    
                    @Override
                    public void mouseDoubleClick(MouseEvent e) {
                        return; //do nothing
                    }
                });
                
                // Shared by whichever name control is created below, to centre it at the bottom of
                // the cell.
                TableWrapData layoutBoard = new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.BOTTOM);
                layoutBoard.align = TableWrapData.CENTER;

                //Board name, as a link when the board has one
                if (board.getLink() != null && board.getLink().length() > 0) {
                    // On Linux the hyperlink is created without the centre and wrap styles used on
                    // other systems; both branches open the board's link in the workbench's
                    // external browser.
                    if (OsUtils.isLinux()) { 
                        Hyperlink link = toolkit.createHyperlink(compBoard, board.getCpn(), SWT.NONE);
                        link.addHyperlinkListener(new IHyperlinkListener() {
                            @Override
                            public void linkExited(HyperlinkEvent e) {}
                            
                            @Override
                            public void linkEntered(HyperlinkEvent e) {}
                            
                            @Override
                            public void linkActivated(HyperlinkEvent e) {
                                // A link that is not a valid URL, or a browser that cannot be
                                // opened, is only logged; the wizard stays as it is.
                                try {
                                    PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(
                                            new URL(board.getLink()));
                                } catch (PartInitException e1) {
                                    LogManager.getLogger().logError(e1);
                                } catch (MalformedURLException e1) {
                                    LogManager.getLogger().logError(e1);
                                }
                            }
                        });
                        
                        link.setToolTipText(board.getDescription());
                        link.setLayoutData(layoutBoard);
                        link.setEnabled(true);
                    } else {
                        Hyperlink link = toolkit.createHyperlink(compBoard, board.getCpn(), SWT.CENTER | SWT.WRAP);
                        link.addHyperlinkListener(new IHyperlinkListener() {
                            @Override
                            public void linkExited(HyperlinkEvent e) {}
                            
                            @Override
                            public void linkEntered(HyperlinkEvent e) {}
                            
                            @Override
                            public void linkActivated(HyperlinkEvent e) {
                                try {
                                    PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(
                                            new URL(board.getLink()));
                                } catch (PartInitException e1) {
                                    LogManager.getLogger().logError(e1);
                                } catch (MalformedURLException e1) {
                                    LogManager.getLogger().logError(e1);
                                }
                            }
                        });
                        
                        link.setToolTipText(board.getDescription());
                        link.setLayoutData(layoutBoard);
                        link.setEnabled(true);
                    }
                } else {
                    // Boards without a link show their name as a disabled label instead.
                    Label link = toolkit.createLabel(compBoard, board.getCpn(), SWT.CENTER | SWT.WRAP);
                    link.setToolTipText(board.getDescription());
                    link.setLayoutData(layoutBoard);
                    link.setEnabled(false);
                }                        
            }
        }
        // This container is the field laid out in createControl, since each cell's local container
        // went out of scope with its block; redraw, layout and reflow make the new cells visible
        // and update the scrollable extent.
        container.redraw();
        container.layout(true);
        container.update();
        sc.reflow(true);
    }
    
    /**
     * The highlight image made most recently by highlight(); dispose() releases it if it is still
     * set.
     */
    private Image highlightImage = null;
        
    /**
     * Highlights the board composite when selected by the user.
     * 
     * @param selected
     * @param compBoard
     */
    private void highlight(boolean selected, Composite compBoard) {
        // Guards calls that reach a cell through boardComposites or a listener after drawBoards
        // has disposed it.
        if (compBoard.isDisposed())
            return;
                
        // Each board holds its own highlight image, so the picked board and a hovered one can be
        // highlighted together; a new highlight, or its removal, releases only this board's image.
        Image previousImage = compBoard.getBackgroundImage();
        
        /* We can't be 100% sure when dispose() will be called on this dialog.  So store highlightImage
         * and dispose of it in the dispose() method of THIS dialog.
         */
        if (selected) {
            // Each call builds a new image scaled to the composite's current size, so a repeated
            // highlight follows the cell's size at that moment.
            Point size = compBoard.getSize();
            highlightImage = Activator.getDefault().getImageResized(Activator.IMG_BACKGROUND, size.x, size.y);
            toBeDisposed.add(highlightImage);
            compBoard.setBackgroundImage(highlightImage);
        } else {
            compBoard.setBackgroundImage(null);
        }
        // The old image is released only after the new one, or none, is set, so the composite
        // never holds a disposed image; removing it from toBeDisposed keeps dispose() from
        // releasing it twice.
        if (previousImage != null) {
            toBeDisposed.remove(previousImage);
            previousImage.dispose();
        }
    }
    
    /**
     * @param selected The composite that was just selected
     */
    private void refreshBoardSelection(Composite selected) {
        // Only flags change here, and checkBoardSelection must follow to repaint; passing null
        // clears the flag on every cell.
        for (final Composite c : boardComposites) {
            if (c.isDisposed())
                continue;
            
            if (c.equals(selected))
                c.setData(KEY_SELECTED, true);
            else
                c.setData(KEY_SELECTED, false);
        }
    }
    
    /**
     * Highlights every board composite marked as selected and removes the highlight from the others.
     */
    private void checkBoardSelection() {
        for (final Composite c : boardComposites) {
            if (c.isDisposed())
                continue;
            
            if ((Boolean)c.getData(KEY_SELECTED))
                highlight(true, c);
            else
                highlight(false, c);
        }
    }
    
    /**
     * Shows all boards available with the current selection in the combo boxes (filters).
     */
    private void drawBoardSelection(Map<String,Object> props) {
        // Family and line are converted to IDs, but the device filter is passed as the device
        // combo's display text.
        String lineID = StellarSupportedProducts.getInstance().getLineID(lineCombo.getText());
        String familyID = StellarSupportedProducts.getInstance().getFamiliesIDs().
                get(familyCombo.getSelectionIndex());
        
        ArrayList<BoardType> boardSelection = 
                StellarSupportedProducts.getBoardsFamilyLineDevice(familyID, lineID, deviceCombo.getText());
        // With a null line ID, duplicates are dropped by part number alone, and boards rejected by
        // ApplicationType.checkApplications are left out.
        ArrayList<BoardType> boards = removeDupBoard(boardSelection, null);
       
        drawBoards(props, sc, boards);
        // Must follow drawBoards, which removes KEY_BOARD; storing the whole shown list means no
        // single board is picked yet.
        props.put(KEY_BOARD, boards);
        if (boards.size() == 0) {
            atLeastOneBoard = false;
        } else {
            atLeastOneBoard = true;
        }
        
        // checkDialog reads atLeastOneBoard, so the flag is set first.
        checkDialog();
        ((AbstractWizardPage)getNextPage()).refresh();	
    }
    
    /**
     * Changes the family of the board.  Handles side-effects (changing the line, image,
     * device drop-down list).
     * 
     * @param familyID
     * @param lineID
     */
    private void familySelected(String familyID, String lineID) {
        Map<String,Object> props = getProps();
        // A family change resets the device to DEVICE_ALL and forgets the picked board before the
        // combos and the grid are rebuilt.
        props.put(KEY_FAMILY, familyID);
        props.put(KEY_LINE, lineID);
        props.put(KEY_DEVICE, StellarSupportedProducts.DEVICE_ALL);
        /* Forget any previously selected board */
        props.put(KEY_BOARD, null);
        /* Change the image */
        imageLine.setImage(StellarSupportedProducts.getImage(familyID));
        updateLinesDevicesFilter(lineID);
        drawBoardSelection(props);
    }
    
    private void updateLinesDevicesFilter(String selectedLine) {
        String familyID = StellarSupportedProducts.getInstance().getFamiliesIDs().
                get(familyCombo.getSelectionIndex());
        // Both the requested line and each board's line go through getLine, so the indexOf below
        // compares values mapped the same way.
        String lineID = StellarSupportedProducts.getInstance().getLine(selectedLine);
        ArrayList<BoardType> boardsFamily = StellarSupportedProducts.getBoardsFamily(familyID);
        // Boards of the family are deduplicated by part number among kept boards whose line equals
        // lineID, or by part number only when lineID is null.
        ArrayList<BoardType> boards = removeDupBoard(boardsFamily, lineID);
        ArrayList<String> linesFamily = new ArrayList<String>();
        ArrayList<String> devicesLines = new ArrayList<String>();
        
        //Update lines
        linesFamily.add(StellarSupportedProducts.LINE_ALL);
        for (BoardType board : boards) {
            String lineFamily = StellarSupportedProducts.getInstance().getLine(board.getLine());
            boolean lineFamilyFound = false;
            for (String line : linesFamily) {
                if (line.equals(lineFamily)) {
                    lineFamilyFound = true;
                }
            }
            // A board with no mapped line is left out of the list and reported on standard output,
            // followed by every board of the family.
            if (lineFamily != null){
                if (!lineFamilyFound)
                    linesFamily.add(lineFamily);
            } else {
                System.out.println("Warning: A board component doesn't contain family information, return : " + board.getCpn() + " = " + lineFamily);
                for(BoardType boardinfo : boards)
                    System.out.println("BoardId-Debug : " + boardinfo.toString() + "-" + boardinfo.getFamily() );       	 
            }
        }
        // LINE_ALL is taken out before sorting and put back at index 0, so it heads the list
        // whatever the comparator does; the single remove is enough because only one copy exists.
        linesFamily.remove(StellarSupportedProducts.LINE_ALL);
        linesFamily.sort(new NaturalOrderComparator());
        linesFamily.add(0, StellarSupportedProducts.LINE_ALL);
        
        int lineIndex = linesFamily.indexOf(lineID);
        lineCombo.setItems(linesFamily.toArray(new String[linesFamily.size()]));
        // When the requested line is not offered for this family, the combo falls back to LINE_ALL
        // at index 0.
        lineCombo.select((lineIndex != -1) ? lineIndex: 0 );
        
        
        //Update devices
        for (int i=1; i<linesFamily.size(); i++){
            String line = StellarSupportedProducts.getInstance().getLineID(linesFamily.get(i));
            ArrayList<DeviceType> devicesLine = StellarSupportedProducts.getDevicesLine(line);
            for (DeviceType device : devicesLine) {
                boolean deviceLineFound = false;
                for (String deviceLine : devicesLines) {
                    if (deviceLine.equals(device.getName())) {
                        deviceLineFound = true;
                    }
                }
                if (!deviceLineFound)
                    devicesLines.add(device.getName());       
            }
        }
        deviceCombo.setItems(devicesLines.toArray(new String[devicesLines.size()]));
        // select() sends no event, so the first device is shown without deviceSelected being
        // called.
        deviceCombo.select(0);
    }
    
    /**
     * Changes the selected line.  Handles side-effects (changing the image, device combo box).
     * 
     * @param familyID
     * @param lineID
     */
    private void lineSelected(String familyID, String lineID) {
        // familySelected already redraws the grid with the device reset and fills the device list
        // for the whole family; the next steps narrow that list to this line, show the line's
        // image in place of the family's, and redraw again.
        familySelected(familyID, lineID);
        updateDevicesFilter(lineID);
        imageLine.setImage(StellarSupportedProducts.getImage(lineID));           
        drawBoardSelection(props);
    }
    
    private void updateDevicesFilter(String lineID) {
        ArrayList<DeviceType> devicesLine = StellarSupportedProducts.getDevicesLine(lineID);
        // Same first-seen name dedupe as in createControl, limited to one line's devices.
        ArrayList<String> devicesLines = new ArrayList<String>();
        for (DeviceType device : devicesLine) {
            boolean deviceLineFound = false;
            for (String deviceLine : devicesLines) {
                if (deviceLine.equals(device.getName())) {
                    deviceLineFound = true;
                }
            }
            if (!deviceLineFound)
                devicesLines.add(device.getName());       
        }
        deviceCombo.setItems(devicesLines.toArray(new String[devicesLines.size()]));
        deviceCombo.select(0);
    }
    
    private void deviceSelected() {
        Map<String,Object> props = getProps();
        String familyID = StellarSupportedProducts.getInstance().getFamiliesIDs().
                get(familyCombo.getSelectionIndex());
        String lineID = StellarSupportedProducts.getInstance().getLineID(lineCombo.getText());
        // The combo shows names, so the matching device's ID is looked up; if names repeat the
        // last match wins, and the name itself is kept when nothing matches.
        String deviceID = deviceCombo.getText();
        ArrayList<DeviceType> devices = StellarSupportedProducts.getInstance().getDevices();
        for (DeviceType device : devices) {
            if (device.getName().equals(deviceCombo.getText())) {
                deviceID = device.getId();
            }
        }
        
        props.put(KEY_FAMILY, familyID);
        props.put(KEY_LINE, lineID);
        props.put(KEY_DEVICE, deviceID);
        // Choosing a device drops any picked board; drawBoardSelection then stores the newly shown
        // list.
        props.put(KEY_BOARD, null);
        drawBoardSelection(props);
    }
    
    /**
     * Keeps boards in input order. A board is dropped when an already-kept board has the same
     * non-null part number, a non-null line and, if lineID is given, a line equal to lineID: with
     * lineID X, a kept A (part P, line X) drops a later B (part P, line Y), but a kept A (part P,
     * line Z) does not. Boards failing checkApplications are never kept, so they block no later
     * duplicate.
     */
    private ArrayList<BoardType> removeDupBoard(ArrayList<BoardType> boards, String lineID){
        ArrayList<BoardType> boardList = new ArrayList<BoardType>();	
        for (BoardType board : boards) {
            boolean boardFound = false;
            for (BoardType boardItem : boardList) {
                if ( (boardItem.getCpn() != null) && (boardItem.getLine() != null)
                        && (boardItem.getCpn().equals(board.getCpn())) &&
                        ((lineID == null) || (boardItem.getLine().equals(lineID))) )
                {
                    boardFound = true;
                }
            }
            if (!boardFound)
            {
                if (ApplicationType.checkApplications(board))
                    boardList.add(board);
            }		    
       }
        return boardList;
    }
    
    /** {@inheritDoc} */
    @Override
    public void refresh() {
        // Rebuilds everything from the current combo choices: lineSelected refreshes the family,
        // line and device lists and the grid, then deviceSelected stores the shown device's ID and
        // redraws for it; mouseDown calls this on the next page after a board click.
        String familyID = StellarSupportedProducts.getInstance().getFamiliesIDs().
                get(familyCombo.getSelectionIndex());
        String lineID = StellarSupportedProducts.getInstance().getLineID(lineCombo.getText());
        this.lineSelected(familyID, lineID);
        this.deviceSelected();
        this.checkDialog();
    }
    

    @Override
    public void checkDialog() {
        // While the grid is empty the page is marked incomplete and an information message is
        // shown; otherwise the message is cleared and the page is complete.
        if (!atLeastOneBoard) {
            setMessage(Messages.StellarNewWizardPage1_10, INFORMATION);
            setPageComplete(false);
        } else {
            setMessage(null);
            setPageComplete(true);
        }
    }
}
