/*
 * Decides which ApplicationType rows a viewer shows, from a FilterType's search text and checked
 * tags. select first tests the name, then ANDs in one result per filter category.
 * checkFilterCategory passes a category that has nothing checked, and otherwise asks matchTags
 * whether the app shares a checked tag. Tags therefore combine by OR within a category and by AND
 * across categories.
 */
package com.st.stellar.app.wizard.wizards;

import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;
import com.st.stellar.app.wizard.types.FilterType;

import java.util.ArrayList;
import java.util.Locale;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class AppsFilter extends ViewerFilter {

	/**
	 * filter
	 */
	private FilterType filter;

	/**
	 * constructor
	 * 
	 * @param filter
	 */
	public AppsFilter(FilterType filter) {
		this.filter = filter;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean result = true;

		ApplicationType app = (ApplicationType) element;

		ArrayList<FilterTagCategory> appCat = app.getCategories();
		ArrayList<FilterTagCategory> filterCat = filter.getCategories();

		// name search bar
		String filterTxt = filter.getFilterProvider().getFilterText();
		// An empty or null search text matches every name; otherwise the test is a
		// case-insensitive substring match that lowercases with English rules, so the outcome does
		// not depend on the default locale.
		if (filterTxt != null && !filterTxt.isEmpty()) {
			result = app.getName().toLowerCase(Locale.ENGLISH).contains(filterTxt.toLowerCase(Locale.ENGLISH));
		}

		// filter checks
		for (FilterTagCategory fC : filterCat) {
			// With &=, a name mismatch stays false even when every category passes.
			result &= checkFilterCategory(appCat, fC);
		}

		return result;
	}

	/**
	 * check filtered category
	 * 
	 * @param appCat
	 * @param fC
	 */
	private boolean checkFilterCategory(ArrayList<FilterTagCategory> appCat, FilterTagCategory fC) {
		boolean categoryResult = false;

		if (!checkVoidSelection(fC)) {
			for (FilterTagCategory aC : appCat) {
				// An app that lacks the filtered category fails as soon as any tag of that
				// category is checked.
				if (aC.getName().equals(fC.getName())) {
					categoryResult = matchTags(aC.getTags(), fC.getTags());
					break;
				}
			}
		} else {
			categoryResult = true;
		}

		return categoryResult;
	}

	/**
	 * return true if no tag of category is checked
	 * 
	 * @param fC
	 * @return
	 */
	private boolean checkVoidSelection(FilterTagCategory fC) {

		ArrayList<FilterTagType> tags = fC.getTags();

		for (FilterTagType tag : tags) {
			if (tag.isChecked()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * return true if any tag of filter exist in element tag
	 * 
	 * @param tags
	 * @param filters
	 * @return
	 */
	private boolean matchTags(ArrayList<FilterTagType> tags, ArrayList<FilterTagType> filters) {
		boolean result = false;

		for (FilterTagType filter : filters) {
			if (filter.isChecked()) {
				for (FilterTagType tag : tags) {
					// Example: checked filter tags {X} against app tags {X, Y} give true; against
					// {Y} they give false.
					result |= tag.getName().equals(filter.getName());
				}
			}
		}

		return result;
	}

}
