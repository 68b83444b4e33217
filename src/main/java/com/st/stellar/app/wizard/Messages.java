/*
 * Holds localized UI strings. When the class is first loaded, the static block has Eclipse NLS
 * read the messages properties bundle in this package and assign each public static String field
 * the value whose key equals the field's name. Callers just read fields such as
 * Messages.Category_0, and no lookup happens after that.
 */
package com.st.stellar.app.wizard;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	/**
	 * Base name without extension; NLS resolves it to messages.properties and locale variants such
	 * as messages_fr.properties in this package.
	 */
	private static final String BUNDLE_NAME = "com.st.stellar.app.wizard.messages"; //$NON-NLS-1$

	/**
	 * Each field name is a properties key. Renaming a field without renaming its key leaves the
	 * field unmatched, and NLS then fills it with a missing-message text instead of the
	 * translation.
	 */
	public static String AbstractWizardPage_1;
	public static String BuildStepListener_0;
	public static String BuildStepListener_1;
	public static String BuildStepListener_2;
	public static String Category_0;
	public static String Category_1;
	public static String Category_2;
	public static String Category_3;
	public static String Category_4;
	public static String Category_5;
	public static String Category_6;
	public static String Category_7;
	public static String Category_8;
	public static String Category_9;
	public static String DebugStepListener_0;
	public static String DebugStepListener_1;
	public static String DebugStepListener_2;
	public static String DOMModelProvider_2;
	public static String DOMModelProvider_3;
	public static String GenerateStepListener_1;
	/**
	 * Suffix numbers have gaps and are not sorted (StellarBuildView_2 comes after _18); fields are
	 * matched by name, so declaration order does not matter.
	 */
	public static String StellarBuildView_0;
	public static String StellarBuildView_1;
	public static String StellarBuildView_13;
	public static String StellarBuildView_14;
	public static String StellarBuildView_15;
	public static String StellarBuildView_18;
	public static String StellarBuildView_2;
	public static String StellarBuildView_21;
	public static String StellarBuildView_3;
	public static String StellarBuildView_4;
	public static String StellarBuildView_5;
	public static String StellarBuildView_6;
	public static String StellarBuildView_7;
	public static String StellarBuildView_8;
	public static String StellarBuildView_9;
	public static String StellarBuildView_20;
	public static String StellarBuildView_23;
	public static String StellarNewWizard_1;
	public static String StellarNewWizard_10;
	public static String StellarNewWizard_11;
	public static String StellarNewWizard_2;
	public static String StellarNewWizard_3;
	public static String StellarNewWizard_4;
	public static String StellarNewWizard_9;
	public static String StellarNewWizardPage0_0;
	public static String StellarNewWizardPage1_3;
	public static String StellarNewWizardPage1_4;
	public static String StellarNewWizardPage1_5;
	public static String StellarNewWizardPage1_6;
	public static String StellarNewWizardPage1_7;
	public static String StellarNewWizardPage1_9;
	public static String StellarNewWizardPage1_10;
	public static String StellarNewWizardPage1_11;
	public static String StellarNewWizardPage2_0;
	public static String StellarNewWizardPage2_1;
	public static String StellarNewWizardPage2_10;
	public static String StellarNewWizardPage2_11;
	public static String StellarNewWizardPage2_12;
	public static String StellarNewWizardPage2_13;
	public static String StellarNewWizardPage2_14;
	public static String StellarNewWizardPage2_15;
	public static String StellarNewWizardPage2_16;
	public static String StellarNewWizardPage2_2;
	public static String StellarNewWizardPage2_3;
	public static String StellarNewWizardPage2_4;
	public static String StellarNewWizardPage2_5;
	public static String StellarNewWizardPage2_6;
	public static String StellarNewWizardPage2_7;
	public static String StellarNewWizardPage2_8;
	public static String StellarNewWizardPage2_9;
	public static String StellarNewWizardPage3_1;
	public static String StellarNewWizardPage3_14;
	public static String StellarNewWizardPage3_15;
	public static String StellarNewWizardPage3_16;
	public static String StellarNewWizardPage3_2;
	public static String StellarNewWizardPage3_3;
	public static String StellarNewWizardPage3_4;
	public static String StellarNewWizardPage3_7;
	public static String StellarNewWizardPage3_8;
	public static String StellarOverviewView_10;
	public static String StellarOverviewView_11;
	public static String StellarOverviewView_4;
	public static String StellarOverviewView_5;
	public static String StellarOverviewView_6;
	public static String StellarOverviewView_7;
	public static String StellarOverviewView_8;
	public static String StellarOverviewView_9;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private Messages() {
	}

	/**
	 * Declared after the static block yet still filled: the field has no initializer, so nothing
	 * overwrites the value NLS assigns by reflection during class initialization.
	 */
	public static String StellarNewWizardPage1_8;
}
