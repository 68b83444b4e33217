package com.st.stellar.app.wizard.wizards;

/**
 * Supplies the name search text. A null or empty value disables name filtering in AppsFilter.
 */
public interface IFilterTextprovider {
	
	/**
	 * get current filter text
	 * 
	 * @return
	 */
	String getFilterText();
	
}
