package com.st.stellar.app.wizard.extensions;

import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;

import java.util.ArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * The Class ExtensionParser.
 */
public class ExtensionParser {

	/**
	 * Gets the applications.
	 *
	 * @param extension the extension
	 * @return the applications
	 */
	public static ArrayList<ApplicationType> getApplications(IExtension  extension){
		// One ApplicationType is built per top-level "application" element, in declaration order.
		// Nested elements of that name are not read.
		ArrayList<ApplicationType> applications = new ArrayList<>();
		IConfigurationElement[] appElems = getConfigElements(extension, "application"); //$NON-NLS-1$
		for(IConfigurationElement cE : appElems){
			String name = cE.getAttribute("name"); //$NON-NLS-1$
			ArrayList<FilterTagCategory> categories = parseCategories(cE);
			String desc = getElementDescription(cE);
			ApplicationType application = new ApplicationType(name,desc, categories);
			// The bundle is that of the contributing plug-in, looked up by contributor name. It
			// may be null if no such bundle is resolved.
			Bundle bundle = Platform.getBundle(extension.getContributor().getName());
			application.setBundle(bundle);
			applications.add(application);
		}

		return applications;
	}

	/**
	 * Parses the categories.
	 *
	 * @param config the config
	 * @return the array list
	 */
	private static ArrayList<FilterTagCategory> parseCategories(IConfigurationElement config) {
		ArrayList<FilterTagCategory> categories = new ArrayList<>();
		// Only direct children named "category" are read. An application without any gets an empty
		// list.
		IConfigurationElement[] catElems = getConfigElement(config, "category"); //$NON-NLS-1$
		for(IConfigurationElement cE : catElems){
			String name = cE.getAttribute("name");    //$NON-NLS-1$
			FilterTagCategory cat = new FilterTagCategory(name);
			String desc = getElementDescription(cE);
			cat.setDescription(desc);
			cat.getTags().addAll( parseTags(cat, cE) );
			categories.add(cat);
		}

		return categories;
	}

	/**
	 * Gets the config element.
	 *
	 * @param config the config
	 * @param element the element
	 * @return the config element
	 */
	public static IConfigurationElement[] getConfigElement(IConfigurationElement config,String element){
		return config.getChildren(element);
	}

	/**
	 * Gets the config element.
	 *
	 * @param extension the extension
	 * @param element the element
	 * @return the config element
	 */
	public static IConfigurationElement getConfigElement(IExtension extension,String element){
		// This returns the first top-level element with the given name, or null if there is none.
		IConfigurationElement[] configs =  extension.getConfigurationElements();
		for(IConfigurationElement c:configs){
			if(c.getName().equals(element)){
				return c;
			}
		}
		return null;
	}

	/**
	 * Gets the config elements.
	 *
	 * @param extension the extension
	 * @param element the element
	 * @return the config elements
	 */
	public static IConfigurationElement[] getConfigElements(IExtension extension,String element){
		// This keeps declaration order and returns an empty array, never null, when nothing
		// matches.
		ArrayList<IConfigurationElement> list = new ArrayList<>();
		IConfigurationElement[] configs =  extension.getConfigurationElements();
		for(IConfigurationElement c: configs){
			if(c.getName().equals(element)){
				list.add(c);
			}
		}
		return list.toArray(new IConfigurationElement[list.size()]);
	}

	/**
	 * Parses the tags.
	 *
	 * @param cat the cat
	 * @param config the config
	 * @return the array list
	 */
	private static ArrayList<FilterTagType> parseTags(FilterTagCategory cat, IConfigurationElement config) {
		ArrayList<FilterTagType> tags = new ArrayList<>();
		IConfigurationElement[] metaElems = getConfigElement(config, "metadata"); //$NON-NLS-1$
		for(IConfigurationElement cE : metaElems){
			// This is null if the attribute is absent. Every tag is created with false.
			String value = cE.getAttribute("value"); //$NON-NLS-1$
			tags.add( new FilterTagType(value, cat, false) );
		}

		return tags;
	}

	/**
	 * Gets the element description.
	 *
	 * @param parent the parent element
	 * @return the element description
	 */
	public static String getElementDescription(IConfigurationElement parent){
		IConfigurationElement[] description = parent.getChildren("description"); //$NON-NLS-1$
		// Only the first "description" child is used. The result can still be null when that
		// element has no text.
		if((description != null) && (description.length > 0)) {
            return description[0].getValue();
        }

		// When there is no description element, the result is the empty string rather than null.
		return ""; //$NON-NLS-1$
	}
}
