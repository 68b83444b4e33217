package com.st.stellar.app.wizard.types;

import java.util.ArrayList;

/**
 * A named group of filter tags, such as the drivers an application uses.
 */
public class FilterTagCategory {

	/**
	 * name of category
	 */
	private String name;

	/**
	 * description of category
	 */
	private String description;

	/**
	 * tags of category
	 */
	private ArrayList<FilterTagType> tags = new ArrayList<FilterTagType>();

	/**
	 * constructor
	 * 
	 * @param name
	 */
	public FilterTagCategory(String name) {
		this.name = name;
	}

	/**
	 * get name
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * get description
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * set description
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * get tags; the live list, so callers add to it directly
	 * @return
	 */
	public ArrayList<FilterTagType> getTags() {
		return tags;
	}
}
