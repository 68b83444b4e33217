/*
 * Orders ApplicationType rows in a TableViewer by a sort column and direction that setColumn
 * chooses. compare builds a string key per row for the current column, compares the two keys and
 * negates the result while the direction is descending. For columns past the third,
 * getMetadataString builds the key from the tags of the category that shares the column header's
 * name.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;

import java.util.ArrayList;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;

/**
 * Sorts ApplicationType rows by column: 0 by name, 1 by description, 2 by the device that the
 * application names first, any other column by the tag names of the category titled like that
 * column header.
 */
public class AppTableComparator extends ViewerComparator {

    private int column;
    
    private static final int DESCENDING = 1;
    /**
     * Holds 1 for descending and 0 for ascending; a new comparator starts descending.
     */
    private int direction = DESCENDING;
	
    public AppTableComparator() {
        this.column = 0;
        direction = DESCENDING;
    }

    public int getDirection() {
        return direction == DESCENDING ? SWT.DOWN : SWT.UP;
    }

    /**
     * Picking the same column again flips direction between 1 and 0 (1 - 1 = 0, 1 - 0 = 1);
     * picking another column resets it to descending.
     */
    public void setColumn(int column) {
        if (column == this.column) {
            direction = 1 - direction;
        } else {
        	this.column = column;
            direction = DESCENDING;
        }
    }

    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
        int rc = 0;
        ApplicationType app1 = (ApplicationType)e1; 
        ApplicationType app2 = (ApplicationType)e2; 
        switch (this.column) {
		case 0:
			rc = app1.getName().compareTo(app2.getName());
			break;
		case 1:
			rc = app1.getDescription().compareTo(app2.getDescription());
			break;
		case 2:
			// String.valueOf turns a null device into the text "null", so apps without a device
			// tag still get a key.
			rc = String.valueOf(app1.getDeviceApp()).compareTo(String.valueOf(app2.getDeviceApp()));
			break;
		default:
			String text1 = getMetadataString(viewer, app1);
			String text2 = getMetadataString(viewer, app2);
			rc = text1.compareTo(text2);
		}
        
        // If descending order, flip the direction
        if (direction == DESCENDING) {
            rc = -rc;
        }

        return rc;
    }
    
    private String getMetadataString(Viewer viewer, ApplicationType app){
    	TableViewer tableViewer = (TableViewer) viewer;
    	// The header text of the sorted column is the category name looked up in each app.
    	String categoryName = tableViewer
    	.getTable().getColumn(this.column).getText();
    	String text = new String();
    	for(FilterTagCategory category: app.getCategories()){
    		if(category.getName().equals(categoryName)){
    			ArrayList<FilterTagType> tags = category.getTags();
    			for(FilterTagType tag: tags){
    				// Each tag name is followed by a space, so tags "A" and "B" give "A B "; an
    				// app without the category gets "", which sorts before any non-empty key in
    				// ascending order.
    				text = text.concat(tag.getName()) + " "; 
    			}
    			return text;
    		}
    	}
    	return "";
    }

}
