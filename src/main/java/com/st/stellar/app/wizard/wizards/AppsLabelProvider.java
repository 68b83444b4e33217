/*
 * Fills the application table's cells and stripes its rows. update finds the cell's row by its
 * position in the table and fetches the ApplicationType shown there. It then tints the row and
 * writes the text for the column: name, description, device with the board's devices, or the tags
 * of the category named by the column header.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.resources.StellarSupportedProducts;
import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.resources.types.DeviceType;
import com.st.stellar.app.wizard.types.ApplicationType;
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
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class AppsLabelProvider extends CellLabelProvider {

	/**
	 * Background for even rows; odd rows use the system white.
	 */
	private static final Color ROW_BACKGROUND = new Color(Display.getDefault(), new RGB(214, 240, 255));

	private TableViewer viewer;

	@Override
	protected void initialize(ColumnViewer viewer, ViewerColumn column) {
		super.initialize(viewer, column);

		// Only a TableViewer is kept, because update needs its table for the row lookup; other
		// viewer kinds leave it null.
		this.viewer = null;
		if (viewer instanceof TableViewer) {
			this.viewer = (TableViewer) viewer;
		}

	}

	@Override
	public void update(ViewerCell cell) {
		// The index comes from searching the table items for this cell's item, and the same index
		// fetches the element, so both refer to the same table row.
		int rowIndex = Arrays.asList(viewer.getTable().getItems()).indexOf(cell.getItem());
		ApplicationType app = (ApplicationType) viewer.getElementAt(rowIndex);

		if (rowIndex % 2 == 0) {
			viewer.getTable().getItem(rowIndex).setBackground(ROW_BACKGROUND);
		} else {
			viewer.getTable().getItem(rowIndex).setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		}

		switch (cell.getColumnIndex()) {
		case 0:
			cell.setText(app.getName());
			break;
		case 1:
			cell.setText(app.getDescription());
			break;
		case 2:
			// Shows the app's first device tag, then " / ", then the devices that
			// StellarSupportedProducts lists for the CPN of the board named by the app's first
			// board tag.
			String deviceApp = app.getDeviceApp();
			String boardApp = app.getBoardApp();
			BoardType boardType = StellarSupportedProducts.getBoard(boardApp);
			ArrayList<DeviceType> devicesApp = StellarSupportedProducts.getDevicesBoard(boardType.getCpn());
			cell.setText(deviceApp + " / " + devicesApp.toString());
			break;
		default:
			// The column header text names the category, and each tag is followed by a space; if
			// no category matches, the cell keeps its current text.
			String categoryName = viewer.getTable().getColumn(cell.getColumnIndex()).getText();
			for (FilterTagCategory category : app.getCategories()) {
				if (category.getName().equals(categoryName)) {
					ArrayList<FilterTagType> tags = category.getTags();
					String text = new String();
					for (FilterTagType tag : tags) {
						text = text.concat(tag.getName()) + " ";
					}
					cell.setText(text);
				}
			}
		}

	}
}
