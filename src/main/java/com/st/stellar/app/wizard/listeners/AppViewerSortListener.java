package com.st.stellar.app.wizard.listeners;

import com.st.stellar.app.wizard.wizards.AppTableComparator;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;

/**
 * Sorts the applications table by a column when its header is clicked; a second click on the
 * same header reverses the order.
 */
public class AppViewerSortListener extends SelectionAdapter 
{
	private final AppTableComparator comparator;
	private final int column;
	private final TableViewer viewer;
	private final TableViewerColumn viewerColumn;

	public AppViewerSortListener(AppTableComparator comparator, int column, TableViewer viewer, TableViewerColumn viewerColumn)
	{
		this.comparator= comparator;
		this.column= column;
		this.viewer= viewer;
		this.viewerColumn= viewerColumn;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		comparator.setColumn(column);
		Table table= viewer.getTable();
		table.setSortDirection(comparator.getDirection());
		table.setSortColumn(viewerColumn.getColumn());
		viewer.refresh();
	}
}
