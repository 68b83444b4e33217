package com.st.stellar.app.wizard.types;

import com.st.stellar.app.wizard.wizards.IFilterTextprovider;

import java.util.ArrayList;

/**
 * Filter state for the application list: tag categories whose checked tags restrict the list, plus
 * the source of the free-text name search.
 */
public class FilterType {

	/**
	 * filter categories 
	 */
	private ArrayList<FilterTagCategory> categories = new ArrayList<FilterTagCategory>();
	
	/**
	 * filter text provider
	 */
	private IFilterTextprovider filterProvider = null;
	
	/**
	 * constructor
	 * 
	 * @param categories
	 * @param provider
	 */
	public FilterType(ArrayList<FilterTagCategory> categories, IFilterTextprovider provider) {
		// The list is kept by reference, so checked-state changes on its tags reach AppsFilter
		// directly.
		this.categories = categories;
		this.filterProvider = provider;
	}

	/**
	 * get categories
	 * @return
	 */
	public ArrayList<FilterTagCategory> getCategories() {
		return categories;
	}

	/**
	 * set categories
	 * @param categories
	 */
	public void setCategories(ArrayList<FilterTagCategory> categories) {
		this.categories = categories;
	}

	/**
	 * get filterProvider
	 * @return
	 */
	public IFilterTextprovider getFilterProvider() {
		return filterProvider;
	}
	
}
