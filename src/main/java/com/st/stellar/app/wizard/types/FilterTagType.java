package com.st.stellar.app.wizard.types;

/**
 * A tag of a filter category. The checked state is the one of its checkbox in the filter table.
 */
public class FilterTagType {

	/**
	 * name of tag
	 */
	private String name;

	/**
	 * category holding the tag
	 */
	private FilterTagCategory category;

	/**
	 * checked state
	 */
	private boolean checked;

	/**
	 * constructor
	 * 
	 * @param name
	 * @param category
	 * @param checked
	 */
	public FilterTagType(String name, FilterTagCategory category, boolean checked) {
		this.name = name;
		this.category = category;
		this.checked = checked;
	}

	/**
	 * get name
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * is checked
	 * @return
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * set checked
	 * @param checked
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
