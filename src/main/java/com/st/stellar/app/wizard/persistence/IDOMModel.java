/*
 * Element, attribute and value names shared by DOMModelProvider. The ELEM_ROOT, ELEM_CATEGORY and
 * ELEM_META group describes the application.meta shape, and the ELEM_PLUGIN_ group and the
 * attribute names describe the generated plugin document.
 */
package com.st.stellar.app.wizard.persistence;

public interface IDOMModel 
{	
	/**
	 * Has the same value as the file name DOMModelProvider reads from each project's root.
	 */
	public static final String SPC5_METADATA_FILENAME= "application.meta";
	public static final String ELEM_ROOT= "Stellar-Application-MetaData";
	public static final String ELEM_CATEGORY= "category";
	public static final String ELEM_META= "meta";
	
	public final static String APP_WIZARD_EXTENSION_POINT= "com.st.stellar.appbundle";
		
	public final static String PLUGINXML_VERSION= "3.4";
	public final static String XML_VERSION= "1.0.0";
	// tags
	public final static String ELEM_PLUGIN_ROOT= "plugin";
	public final static String ELEM_PLUGIN_EXT= "extension";
	public final static String ELEM_PLUGIN_APP= "application";
	/**
	 * Has the same text as ELEM_CATEGORY, so both shapes use "category" elements.
	 */
	public final static String ELEM_PLUGIN_CATEGORY= "category";
	public final static String ELEM_PLUGIN_METADATA= "metadata";
	public final static String ELEM_PLUGIN_DESCRIPTION= "description";
	public final static String ELEM_PLUGINXML_PI= "eclipse";
	public final static String ELEM_PLUGINXML_VERSION= "version";
	// attributes
	public final static String ATT_NAME= "name";
	public final static String ATT_POINT= "point";
	public final static String ATT_VALUE= "value";
}
