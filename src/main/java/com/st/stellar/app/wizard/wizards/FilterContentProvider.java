/*
 * Presents a FilterType as table rows for a grid that has one column per category. getElements
 * first finds the longest tag list, then builds one row list for each index up to that length.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;
import com.st.stellar.app.wizard.types.FilterType;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class FilterContentProvider implements IStructuredContentProvider {

	@Override
	public void dispose() {
		
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
	}
	
	@Override
	public Object[] getElements(Object inputElement) {
		FilterType filter = (FilterType)inputElement;
		ArrayList<ArrayList<FilterTagType>> tags = new ArrayList<>();
		
		// The row count is the largest tag count; with no categories, or only empty ones, the
		// result is an empty array.
		int maxTags = 0;
		ArrayList<FilterTagCategory> categories = filter.getCategories();
		for(FilterTagCategory cat : categories) {
			if(cat.getTags().size() > maxTags) {
				maxTags = cat.getTags().size();
			}
		}
		
		// one row per tag index, one column per category (null where a category has fewer tags)
		for(int i = 0; i < maxTags; i++) {
			// Example: category A with tags a0, a1, a2 and category B with b0 give rows [a0, b0],
			// [a1, null], [a2, null].
			ArrayList<FilterTagType> tagList = new ArrayList<>();
			for(int l = 0; l < categories.size(); l++) {
				if(i < categories.get(l).getTags().size()){
					FilterTagType tag = categories.get(l).getTags().get(i);
					tagList.add(tag);
				} else {
					tagList.add(null);
				}
			}
			tags.add(tagList);
		}
		return tags.toArray();
	}

}
