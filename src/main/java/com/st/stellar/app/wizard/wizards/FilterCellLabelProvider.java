/*
 * Draws one filter column of a table in which each row stands for a tag position. Each instance is
 * bound to one FilterTagCategory. update maps the cell's row position to the tag at the same index
 * in that category, shows the tag's name, and picks an icon and colour from its checked state.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class FilterCellLabelProvider extends CellLabelProvider {

	private TableViewer viewer;

	/**
	 * Category whose tags this column shows; setCategory rebinds the column to another category.
	 */
	private FilterTagCategory category;

	public FilterCellLabelProvider(FilterTagCategory category) {
		this.category = category;
	}

	@Override
	protected void initialize(ColumnViewer viewer, ViewerColumn column) {
		super.initialize(viewer, column);

		this.viewer = null;
		if (viewer instanceof TableViewer) {
			this.viewer = (TableViewer) viewer;
		}

	}

	public FilterTagCategory getCategory() {
		return category;
	}

	public void setCategory(FilterTagCategory category) {
		this.category = category;
	}

	@Override
	public void update(ViewerCell cell) {
		int rowIndex = Arrays.asList(viewer.getTable().getItems()).indexOf(cell.getItem());
		ArrayList<FilterTagType> tags = category.getTags();
		// Rows past this category's tag count, and null entries, are left unchanged, so a shorter
		// category stays blank in the lower rows.
		if (rowIndex < tags.size()) {
			FilterTagType tag = tags.get(rowIndex);
			if (tag != null) {
				cell.setText(tag.getName());
				// Checked tags get the filter icon in blue; unchecked tags get the other icon in
				// black.
				if (tag.isChecked()) {
					cell.setImage(Activator.getDefault().getImage(Activator.ICN_FILTER));
					cell.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
				} else {
					cell.setImage(Activator.getDefault().getImage(Activator.ICN_NOT_FILTER));
					cell.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
				}
			}
		}
	}

}
