/*
 * Shared string constants: resource folder and file names, command ids, wizard ids and a variable
 * name. Interface fields are implicitly public static final, so code reads them directly.
 */
package com.st.stellar.app.wizard;

public interface IStellarConstants {
	public static final String RESOURCES_FOLDER = "resources"; //$NON-NLS-1$ ;
	public static final String DEBUG_CFG = "UDE/debug.wsx"; //$NON-NLS-1$
	public static final String APP_CONFIGURATION_XML = "configuration.xml"; //$NON-NLS-1$

	/**
	 * Each command id must match the id under which the command is declared to the workbench, or
	 * lookups by id will not find it.
	 */
	public static final String COMMAND_ID_GENERATE = "com.st.stellar.commands.generate"; //$NON-NLS-1$
	public static final String COMMAND_ID_CLEAN = "com.st.stellar.commands.clean"; //$NON-NLS-1$
	public static final String COMMAND_ID_BUILD = "com.st.stellar.commands.build"; //$NON-NLS-1$
	public static final String COMMAND_ID_DEBUG = "com.st.stellar.commands.debug"; //$NON-NLS-1$

	public static final String COMMAND_ID_DEMOS = "com.st.stellar.app.wizard.wizards.SPC5NewWizard"; //$NON-NLS-1$
	public static final String COMMAND_ID_NEW_APP = "com.st.stellar.configuration.wizard"; //$NON-NLS-1$

	public static final String COMMAND_ID_GENERATE_OVERWRITE_MODE ="com.st.stellar.commands.overwrite.mode"; //$NON-NLS-1$


	/**
	 * Holds the same id string as COMMAND_ID_NEW_APP, so the two constants must be changed
	 * together.
	 */
	public static final String WIZARD_CONFIGURATION_XML = "com.st.stellar.configuration.wizard"; //$NON-NLS-1$

	public static final String WIZARD_COMPONENT = "com.st.stellar.component.wizard"; //$NON-NLS-1$

	public static final String VARIABLE_COMPONENTS = "generate.action.components"; //$NON-NLS-1$

	public static final String MAIN_FOLDER = "components"; //$NON-NLS-1$
	public static final String BUILD_FOLDER = "build"; //$NON-NLS-1$
}
