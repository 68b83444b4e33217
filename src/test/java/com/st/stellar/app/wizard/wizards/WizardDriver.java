/*
 * Opens the new-project wizard in a non-blocking dialog and imitates user input by finding widgets
 * through a recursive tree search and firing SWT events on them. Page 1 is driven through its
 * combos and through canvases whose parent carries "board" data; page 2 is driven through its two
 * tables and a toolbar. All calls must run on the UI thread. waitUntil pumps the event loop so
 * that pending updates are processed before a test checks a condition.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.resources.types.BoardType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the wizard in a dialog as File > New does, and works its widgets the way a user does.
 */
class WizardDriver {

	final StellarNewWizard wizard = new StellarNewWizard();
	final WizardDialog dialog;

	WizardDriver() {
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		dialog = new WizardDialog(null, wizard);
		// Without blocking, open returns at once, so the test keeps control and can work the
		// widgets.
		dialog.setBlockOnOpen(false);
		dialog.open();
	}

	AbstractWizardPage page(int index) {
		return (AbstractWizardPage) wizard.getPages()[index];
	}

	/**
	 * Searches depth-first and visits the root before its children in order, so the indexes used
	 * by combo and table follow the order in which widgets were created.
	 */
	static <T extends Control> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/** family, line and device combos of page 1 */
	Combo combo(int index) {
		return find(page(0).getControl(), Combo.class).get(index);
	}

	static void choose(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		// select fires no listeners, so the Selection event is sent by hand to run the page's
		// handlers.
		combo.notifyListeners(SWT.Selection, new Event());
	}

	List<Canvas> boardCanvases() {
		return find(page(0).getControl(), Canvas.class).stream().filter(c -> c.getParent().getData("board") != null)
				.collect(Collectors.toList());
	}

	List<String> boardsShown() {
		return boardCanvases().stream().map(c -> ((BoardType) c.getParent().getData("board")).getCpn())
				.collect(Collectors.toList());
	}

	void clickBoard(String cpn) {
		// An unknown cpn gives indexOf -1, so get throws IndexOutOfBoundsException.
		boardCanvases().get(boardsShown().indexOf(cpn)).notifyListeners(SWT.MouseDown, new Event());
	}

	Button button(String label) {
		// Matches the exact label text, such as IDialogConstants.NEXT_LABEL; get throws
		// NoSuchElementException when no button has that label.
		return find(dialog.getShell(), Button.class).stream().filter(b -> label.equals(b.getText())).findFirst().get();
	}

	void press(String label) {
		button(label).notifyListeners(SWT.Selection, new Event());
	}

	void next() {
		press(IDialogConstants.NEXT_LABEL);
	}

	/** the tag filter table (0) or the applications table (1) of page 2 */
	Table table(int index) {
		return find(page(1).getControl(), Table.class).get(index);
	}

	List<String> rows(Table table) {
		List<String> names = new ArrayList<>();
		for (TableItem item : table.getItems()) {
			names.add(item.getText(0));
		}
		return names;
	}

	void check(String application) {
		Table apps = table(1);
		// setChecked sends no event, so a Selection event carrying detail CHECK and the item is
		// built here, as the table would send on a checkbox click.
		TableItem item = apps.getItem(rows(apps).indexOf(application));
		item.setChecked(true);
		Event event = new Event();
		event.detail = SWT.CHECK;
		event.item = item;
		apps.notifyListeners(SWT.Selection, event);
	}

	void selectAll() {
		find(page(1).getControl(), ToolBar.class).get(0).getItem(0).notifyListeners(SWT.Selection, new Event());
	}

	/** clicks the checkbox cell of a tag in the tag filter table */
	void clickTag(int column, String tag) {
		Table filters = table(0);
		for (TableItem item : filters.getItems()) {
			if (item.getText(column).equals(tag)) {
				Event event = new Event();
				event.button = 1;
				// A point 5 pixels inside the cell's top-left corner lets the table's mouse
				// handler hit-test to this item and column; button 1 marks a left click.
				event.x = item.getBounds(column).x + 5;
				event.y = item.getBounds(column).y + 5;
				filters.notifyListeners(SWT.MouseDown, event);
				return;
			}
		}
		throw new AssertionError("no tag " + tag);
	}

	void close() {
		// The shell is null or disposed once the dialog is closed, so a second call does nothing.
		if (dialog.getShell() != null && !dialog.getShell().isDisposed()) {
			dialog.close();
		}
	}

	static void waitUntil(BooleanSupplier condition) {
		Display display = Display.getCurrent();
		// Gives up after 60 seconds.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// When no event is pending, a 20 ms timer wakes sleep, so the condition is checked
			// again at least that often.
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> {});
				display.sleep();
			}
		}
	}
}
