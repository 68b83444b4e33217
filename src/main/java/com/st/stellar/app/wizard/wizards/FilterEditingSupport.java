/*
 * Lets the user tick or untick filter tags in the cells of a filter table. Each row element is a
 * list of tags, and canEdit, getValue and setValue all work on the entry at columnIndex. setValue
 * stores the new checked state on that tag, then asks the page to refresh.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.types.FilterTagType;

import java.util.ArrayList;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;

/**
 * Checkbox editing for one filter column. columnIndex is that column's category index into each
 * row list.
 */
public class FilterEditingSupport extends EditingSupport {

	private CheckboxCellEditor editor;

	private int columnIndex;
	
	private AbstractWizardPage page;
	
	public FilterEditingSupport(ColumnViewer viewer, AbstractWizardPage page, int columnIndex) {
		super(viewer);
		this.page = page;
		this.columnIndex = columnIndex;
		// One checkbox editor, created on the parent of the viewer's control, is shared by every
		// row of this column.
		editor = new CheckboxCellEditor(viewer.getControl().getParent(), SWT.CHECK);
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return editor;
	}

	@Override
	protected boolean canEdit(Object element) {
		if(element instanceof ArrayList<?>) {
			ArrayList<?> list = (ArrayList<?>)element;
			if(columnIndex < list.size()) {
				// Null entries cannot be edited, so getValue and setValue, which read the entry
				// without checking it, only see real tags.
				return list.get(columnIndex) != null;
			}
		}
		return false;
	}

	@Override
	protected Object getValue(Object element) {
		@SuppressWarnings("unchecked")
		ArrayList<FilterTagType> tags = (ArrayList<FilterTagType>)element;
		return tags.get(columnIndex).isChecked();
	}

	@Override
	protected void setValue(Object element, Object value) {
		@SuppressWarnings("unchecked")
		ArrayList<FilterTagType> tags = (ArrayList<FilterTagType>)element;
		tags.get(columnIndex).setChecked((Boolean)value);
		// The refresh follows the change so the page's viewers show the new tag state.
		page.refresh();
	}

}
