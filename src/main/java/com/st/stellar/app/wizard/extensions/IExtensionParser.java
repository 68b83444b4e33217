/*
 * Constant-only interface naming the elements, attributes and enumerated values of the extension
 * XML, with no methods. Integer codes pair by position with string tables: TYPE_ values index
 * EXT_PROPERTY_TYPES, STYLE_ values index EXT_PROPS_STYLES, ALIGN_ values index EXT_IMAGE_ALIGNS,
 * and SPC5_EXTENSION_POINT_ values index SPC5_EXTENSION_POINTS. A code and its text must stay in
 * step when either changes. GroupStyle lists group display styles as an enum instead.
 */
package com.st.stellar.app.wizard.extensions;

/**
 * The Interface IExtensionParser.
 */
@SuppressWarnings("javadoc")
public interface IExtensionParser {

	/**
	 * Index into SPC5_EXTENSION_POINTS: V0 selects com.st.stellar.extension and V1 selects
	 * com.st.stellar.extension.v1.
	 */
	public static final int SPC5_EXTENSION_POINT_V0 = 0;
	public static final int SPC5_EXTENSION_POINT_V1 = 1;
	/**
	 * The version indices above fix this order; inserting an id anywhere but the end shifts what
	 * those indices select.
	 */
	public final static String[] SPC5_EXTENSION_POINTS = new String[]{
		"com.st.stellar.extension", //$NON-NLS-1$
		"com.st.stellar.extension.v1" //$NON-NLS-1$
	};

	public final static String 		EXT_COMPONENT						= "component"; 				 //$NON-NLS-1$
	public final static String 			EXT_PROCESS						= "process"; 				 //$NON-NLS-1$
	public final static String 			EXT_DESCRIPTION					= "description"; 			 //$NON-NLS-1$
	public final static String 			EXT_EXPORTED_FEATURES			= "exportedFeatures";		 //$NON-NLS-1$
	public final static String 				EXT_EXPORTED_FEATURE		= "exportedFeature"; 		 //$NON-NLS-1$
	public final static String 			EXT_REQUIRED_FEATURES			= "requiredFeatures";        //$NON-NLS-1$
	public final static String 				EXT_REQUIRED_FEATURE		= "requiredFeature"; 		 //$NON-NLS-1$
	public final static String 			EXT_PROPERTY					= "property";  				 //$NON-NLS-1$
	public final static String 			EXT_GROUP						= "group"; 					 //$NON-NLS-1$
	public final static String 			EXT_GROUPS						= "groups"; 				 //$NON-NLS-1$

	//----------------------Component-----------------------
	public static final String 		ATT_COMPONENT_ICON					= "icon"; 					 //$NON-NLS-1$
	public static final String 		ATT_HIDDEN							= "hidden"; 				 //$NON-NLS-1$
	public static final String 		ATT_IS_PLATFORM						= "isPlatform"; 			 //$NON-NLS-1$
	public final static String 		ATT_CLASS							= "class";  				 //$NON-NLS-1$
	public static final String 		ATT_HEADER_NAME				   		= "headerName"; 			 //$NON-NLS-1$
	public static final String 		ATT_INIT_FUNCTION			  		= "initFunction"; 		     //$NON-NLS-1$

	//----------------------REQUIREMENT-----------------------
	public static final String 		ATT_ID 								= "id"; 					 //$NON-NLS-1$
	public static final String 		ATT_EXCLUSIVE 						= "exclusive";    			 //$NON-NLS-1$
	public static final String 		ATT_BRIEF 							= "brief"; 					 //$NON-NLS-1$
	public static final String 		ATT_REQUIRED 						= "required"; 				 //$NON-NLS-1$
	public static final String 		ATT_ADVANCED 						= "advanced"; 			     //$NON-NLS-1$
	public final static String 		ATT_XPATH 							= "xpath"; 		 			 //$NON-NLS-1$

	//----------------------GROUP-----------------------
	public static enum GroupStyle { COLLAPSABLE, LINK, BUTTON, FRAME, INVISIBLE, TOGGLE };

	//----------------------PROPERTY-----------------------
	public static final int 		TYPE_BOOLEAN						= 0;		 //$NON-NLS-1$
	/**
	 * Codes 0 to 11 are positions in EXT_PROPERTY_TYPES: TYPE_ENUM is 1 and EXT_PROPERTY_TYPES[1]
	 * is enum, while TYPE_PROPERTY_DELEGATE is 9 and maps to propertyRef, a name unlike its own.
	 */
	public static final int 		TYPE_ENUM							= 1;		 //$NON-NLS-1$
	public static final int 		TYPE_FLOAT							= 2;		 //$NON-NLS-1$
	public static final int 		TYPE_SIGNED							= 3;		 //$NON-NLS-1$
	public static final int 		TYPE_UNSIGNED						= 4;		 //$NON-NLS-1$
	public static final int 		TYPE_STRING							= 5;		 //$NON-NLS-1$
	public static final int 		TYPE_TEXT							= 6;		 //$NON-NLS-1$
	public static final int 		TYPE_FORMATTED						= 7;		 //$NON-NLS-1$
	public static final int 		TYPE_LIST							= 8;		 //$NON-NLS-1$
	public static final int 		TYPE_PROPERTY_DELEGATE				= 9;		 //$NON-NLS-1$
	public static final int 		TYPE_DYNAMIC_CHOICE					= 10;		 //$NON-NLS-1$
	public static final int 		TYPE_ACTION							= 11;
	/**
	 * Twelve entries, one per TYPE_ code. To go from a type attribute's text to its code, find its
	 * position here; a string absent from the array has no code.
	 */
	public final static String[] 	EXT_PROPERTY_TYPES 				= new String[]{"boolean", "enum", "float", "signed", "unsigned", "string","text", "formatted", "list", "propertyRef", "dynamicChoice","action"};  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
	public static final String 		ATT_TYPE 							= "type"; 		//$NON-NLS-1$
	/**
	 * ATT_NAME, ATT_METADATA_NAME and ATT_TEXTEDITOR_NAME all hold name, so any of them reads the
	 * same attribute.
	 */
	public static final String 		ATT_NAME 							= "name"; 		//$NON-NLS-1$
	public static final String 		ATT_DEFAULT 						= "default";	//$NON-NLS-1$
	public static final String 		ATT_VALUE 							= "value"; 		//$NON-NLS-1$
	public static final String 		ATT_LENGTH 							= "length"; 	//$NON-NLS-1$
	public static final String 		ATT_REGEX 							= "regex"; 		//$NON-NLS-1$
	public static final String 		ATT_EDITABLE 						= "editable"; 	//$NON-NLS-1$
	public static final String 		ATT_MIN 							= "min"; 		//$NON-NLS-1$
	public static final String 		ATT_MAX 							= "max"; 		//$NON-NLS-1$
	public static final String 		ATT_EXPANDED 						= "expanded"; 	//$NON-NLS-1$
	public static final String 		ATT_COLSPAN 						= "colspan"; 	//$NON-NLS-1$

	/**
	 * Positions in EXT_IMAGE_ALIGNS: ALIGN_CENTER is 1, which selects center.
	 */
	public static final int 		ALIGN_LEFT							= 0;		 //$NON-NLS-1$
	public static final int 		ALIGN_CENTER						= 1;		 //$NON-NLS-1$
	public static final int 		ALIGN_RIGHT							= 2;		 //$NON-NLS-1$
	/**
	 * Seven style names whose positions are the STYLE_ codes below; for example, STYLE_COMBO is 5
	 * and EXT_PROPS_STYLES[5] is combo.
	 */
	public final static String[] 	EXT_PROPS_STYLES 					= new String[]{"text", "slider", "spinner", "scale","radio","combo","list"};   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	public static final int 		STYLE_TEXT							= 0;
	public static final int 		STYLE_SLIDER						= 1;
	public static final int 		STYLE_SPINNER						= 2;
	public static final int 		STYLE_SCALE							= 3;
	public static final int 		STYLE_RADIO							= 4;
	public static final int 		STYLE_COMBO							= 5;
	public static final int 		STYLE_LIST							= 6;


	public final static String[] 				EXT_IMAGE_ALIGNS 	= new String[]{"left", "center", "right"};    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	public final static String 		EXT_OVERRIDE 						= "override"; 		 //$NON-NLS-1$
	public final static String 		EXT_TEXTEDITOR 						= "textEditor";  	 //$NON-NLS-1$
	/**
	 * Same text as the metadata literal that ExtensionParser passes to getChildren. That class
	 * uses its own literals, so changing this constant does not change what it reads.
	 */
	public final static String 		EXT_METADATA 						= "metadata";  			 //$NON-NLS-1$
	public final static String 				ATT_METADATA_NAME		  	= "name";  			 //$NON-NLS-1$
	public final static String 				ATT_METADATA_SOURCE			= "source";  		 //$NON-NLS-1$
	public final static String 				ATT_METADATA_CLASS		   	= "class";  		 //$NON-NLS-1$
	public final static String 				ATT_METADATA_VALUE			= "value";  		 //$NON-NLS-1$
	public final static String 			EXT_TEXT						= "text"; 				 //$NON-NLS-1$
	public final static String 			EXT_LINE						= "line"; 				 //$NON-NLS-1$
	public static final String 		EXT_CATEGORIES			 			= "categories";  	 //$NON-NLS-1$
	/**
	 * Likewise matches the category literal in ExtensionParser.parseCategories; the two are not
	 * linked.
	 */
	public static final String 			EXT_CATEGORY				 	= "category"; 		 //$NON-NLS-1$

	public static final String 		EXT_CONFIGURATION			 		= "configuration";  	  //$NON-NLS-1$
	public static final String 		EXT_IMAGE							= "image"; 					//$NON-NLS-1$
	public static final String 		EXT_PADDING							= "padding"; 					//$NON-NLS-1$
	/**
	 * Same text as ATT_DEFAULT: one names an element and the other an attribute, and both hold
	 * default.
	 */
	public static final String 		EXT_DEFAULT							= "default";  					 //$NON-NLS-1$




	//---------------------------APPLICATION---------------------------------
	public static final String 		ATT_STYLE							= "style"; 				  //$NON-NLS-1$
	public static final String 		ATT_FILE							= "file"; 				  //$NON-NLS-1$
	public static final String 		ATT_ALIGN							= "align"; 				  //$NON-NLS-1$
	public static final String 		ATT_COLUMNS 						= "columns"; 			  //$NON-NLS-1$
	public static final String 		ATT_WIZARD 							= "wizard"; 			  //$NON-NLS-1$
	public final static String 		ATT_INTERNAL_EDITION 				= "internalEdition";  //$NON-NLS-1$
	public static final String 		ATT_VALID 							= "valid"; 		 			 //$NON-NLS-1$
	/**
	 * Uses an underscore, unlike the camel-case names around it, so the attribute must be written
	 * exactly as invalid_message.
	 */
	public static final String 		ATT_INVALID_MESSAGE 				= "invalid_message"; 		 			 //$NON-NLS-1$
	/**
	 * Same texts as ATT_ID and ATT_NAME.
	 */
	public final static String 		ATT_TEXTEDITOR_ID 					= "id";  	 					//$NON-NLS-1$
	public final static String 		ATT_TEXTEDITOR_NAME 				= "name";  	 					//$NON-NLS-1$


	/**
	 * The trailing colon is part of the value, so any text compared against it must include the
	 * colon.
	 */
	public final static String 		NAMESPACE_ORDER 					= "order:";  	 					//$NON-NLS-1$
}
