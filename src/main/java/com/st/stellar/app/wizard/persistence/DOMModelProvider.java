/*
 * Converts a Metadata model to and from JDOM documents in two XML shapes, and filters the
 * application registry. buildDOM and parseDOM map a model to and from the application.meta shape:
 * a root of category elements, each with a description child and one meta child per tag.
 * buildMetadata reads each project's application.meta through addMetaFromAppMetadata, which parses
 * it with parseDOM and re-emits its categories through buildMetadataXML in the plugin shape under
 * a single extension element. createPluginXML then writes such a document to disk. loadFilters and
 * getApplications read the Activator's applications registry to merge filter categories and to
 * pick applications for a board set.
 */
package com.st.stellar.app.wizard.persistence;

import static com.st.stellar.app.wizard.persistence.IDOMModel.*;

import com.st.stellar.app.wizard.Activator;
import com.st.stellar.app.wizard.models.Category;
import com.st.stellar.app.wizard.models.Metadata;
import com.st.stellar.app.wizard.models.Tag;
import com.st.stellar.app.wizard.resources.types.BoardType;
import com.st.stellar.app.wizard.types.ApplicationType;
import com.st.stellar.app.wizard.types.FilterTagCategory;
import com.st.stellar.app.wizard.types.FilterTagType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.ProcessingInstruction;
import org.jdom2.input.DOMBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DOMModelProvider 
{
	/**
	 * Category order and tag order are kept as they are in the model, and each tag becomes the
	 * text of its own meta element.
	 */
	public static Document buildDOM(Metadata model)
	{
		Element root= new Element(ELEM_ROOT);
		
		ArrayList<Category> categories= model.getCategories();	
		for(Category category : categories)
		{
			Element categoryElement= new Element(ELEM_CATEGORY);
			
			Element desc= new Element(ELEM_PLUGIN_DESCRIPTION);
			desc.setText(category.getDescription());
			categoryElement.addContent(desc);
			
			// A category read without a name attribute is written without one.
			if (category.getName()!=null)
				categoryElement.setAttribute(new Attribute("name", category.getName()));
			
			ArrayList<Tag> tags= category.getTags();
			for(Tag tag : tags)
			{
				Element tagElement= new Element(ELEM_META);
				tagElement.setText(tag.getName());	
				categoryElement.addContent(tagElement);
			}
			
			root.addContent(categoryElement);
		}
		
		return new Document(root);
	}
	
	/**
	 * parseDOM is the inverse of buildDOM: a category with no name attribute gets a null name, and
	 * a missing description child gives a null description.
	 */
	public static Metadata parseDOM(Document domModel) throws IOException
	{
		Metadata model= new Metadata();
		
		Element root= domModel.getRootElement();
		
		ArrayList<Category> categories= new ArrayList<Category>();
		List<Element> categoryElements= root.getChildren(ELEM_CATEGORY);
		for(Element categoryElement : categoryElements)
		{
			Category category= new Category(categoryElement.getAttributeValue("name"));	
			category.setDescription(categoryElement.getChildText(ELEM_PLUGIN_DESCRIPTION));	
			category.setTags(parseTags(categoryElement));
			categories.add(category);
		}
		model.setCategories(categories);
		
		return model;
	}
	
	/**
	 * getTextNormalize trims and collapses inner whitespace, so "  my   tag " becomes the tag "my
	 * tag".
	 */
	private static ArrayList<Tag> parseTags(Element categoryElement)
	{
		ArrayList<Tag> tags= new ArrayList<Tag>();
		List<Element> tagElements= categoryElement.getChildren(ELEM_META);
		for(Element tagElement : tagElements)
			tags.add(new Tag(tagElement.getTextNormalize()));
		
		return tags;
	}
	
	/*
		Builds a document of this shape:
		<?eclipse version="3.4"?>
		<plugin>
			<extension point="com.st.stellar.appbundle">
				<application name="...">
					<description></description>
					<category name="...">
						<description>...</description>
						<metadata value="..." />
					</category>
				</application>
			</extension>
		</plugin>
	*/
	
	public static Object buildMetadata(ArrayList<IProject> projects) throws CoreException, SAXException, IOException 
	{
		// Becomes the leading <?eclipse version="3.4"?> processing instruction, which is added
		// before the root element.
		Map<String, String> piEclipse= new HashMap<String,String>();
		piEclipse.put(ELEM_PLUGINXML_VERSION, PLUGINXML_VERSION);
		Document document= new Document();
		document.addContent(new ProcessingInstruction(ELEM_PLUGINXML_PI, piEclipse));
		
		Element	root= new Element(ELEM_PLUGIN_ROOT);
		
		Element ext= new Element(ELEM_PLUGIN_EXT);
		Attribute attPoint= new Attribute(ATT_POINT, APP_WIZARD_EXTENSION_POINT);
		ext.setAttribute(attPoint);
			
			for (IProject project : projects)
			{
				// Each project produces one application element, named after the project.
				Element app= new Element(ELEM_PLUGIN_APP);
				Attribute attName= new Attribute(ATT_NAME, project.getName());
				
				ArrayList<Element> meta= new ArrayList<Element>();
				
				StringHolder holder= new StringHolder();
				{
					// The result is null when the project has no application.meta; that
					// application then holds only its description.
					ArrayList<Element> metaApp= addMetaFromAppMetadata(project);
					if (metaApp!=null)
						meta.addAll(metaApp);
				}
				
				Element desc= new Element(ELEM_PLUGIN_DESCRIPTION);
				// Falls back to an empty string so the description element is always written, even
				// when no text is held.
				if (holder.value!=null)
					desc.setText(holder.value);
				else
					desc.setText("");
				
				app.addContent(desc);
				// Category elements are appended after the description, so the description stays
				// the first child.
				app.addContent(meta);
				app.setAttribute(attName); 
				ext.addContent(app);
			}
		
		root.addContent(ext);
		document.addContent(root);		
		
		return document;
	}

	/**
	 * Picks a tag source by matching the exact category name; a name that matches none of the
	 * four, or a source returning null, gives an empty list.
	 */
	private static ArrayList<Tag> buildTags(String category)
	{
		ArrayList<Tag> tags= new ArrayList<Tag>();
		
		if (category.equals(Category.BOARD))
		{
			Tag tag= getBoardTag();
			if (tag!=null)
				tags.add(tag);
		}
		else if (category.equals(Category.DEVICE))
		{
			Tag tag= getDeviceTag();
			if (tag!=null)
				tags.add(tag);
		}
		else if (category.equals(Category.DRIVERS))
		{
			ArrayList<Tag> driverTags= getDriverTags();
			if (driverTags!=null)
				tags.addAll(driverTags);
		}
		else if (category.equals(Category.SHIELD))
		{
			Tag tag= getShieldTags();
			if (tag!=null)
				tags.add(tag);
		}
				
		return tags;
	}
	
	// Not implemented: always returns null
	public static ArrayList<Tag> getDriverTags()
	{
		return null;
	}
	
	// Not implemented: always returns null
	public static Tag getBoardTag()
	{
		return null;
	}
	
	// Not implemented: always returns null
	public static Tag getShieldTags()
	{
		return null;
	}

	// Not implemented: always returns null
	private static Tag getDeviceTag() 
	{
		return null;
	}

	/**
	 * Reads application.meta from the project root, parses it without external entities or DTDs,
	 * converts it to JDOM, and returns its categories as plugin-shape elements. Returns null if
	 * the file does not exist.
	 */
	private static ArrayList<Element> addMetaFromAppMetadata(IProject project) throws CoreException, SAXException, IOException 
	{
		IFile file= project.getFile(new Path("/application.meta"));
		
		if (file.exists())
		{
			// With force set to true, the contents are read even when the workspace is out of sync
			// with the file system.
			try (InputStream is= file.getContents(true))
			{
				DOMBuilder builder= new DOMBuilder();
		        
				DOMParser parser= new DOMParser();	
				// Do not resolve external entities or DTDs
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				parser.parse(new InputSource(is));
				org.w3c.dom.Document doc= parser.getDocument();
				
				Document	domModel= builder.build(doc);
					
				Metadata model= parseDOM(domModel);
				
				return buildMetadataXML(model);
			}
		}

		return null;
	}

	/**
	 * Same walk as buildDOM, but with plugin element names, and each tag stored as the value
	 * attribute of a metadata element rather than as text. A null model gives null, not an empty
	 * list.
	 */
	public static ArrayList< Element > buildMetadataXML(Metadata model)
	{
		if (model==null)
			return null;
		
		ArrayList< Element> children= new ArrayList<Element> ();
		
		ArrayList<Category> categories= model.getCategories();	
		for(Category category : categories)
		{
			Element catElement= new Element(ELEM_PLUGIN_CATEGORY);
			
			Element desc= new Element(ELEM_PLUGIN_DESCRIPTION);
			desc.setText(category.getDescription());
			catElement.addContent(desc);			
		
			// A category read without a name attribute is written without one.
			if (category.getName()!=null)
				catElement.setAttribute(new Attribute(ATT_NAME, category.getName()));
		
			ArrayList<Tag> tags= category.getTags();
			for(Tag tag : tags)
			{
				Element tagElement= new Element(ELEM_PLUGIN_METADATA);
				Attribute attValue= new Attribute(ATT_VALUE, tag.getName());
				
				tagElement.setAttribute(attValue);	
				catElement.addContent(tagElement);
			}
			
			children.add(catElement);	
		}
		
		return children;
	}

	/**
	 * Creates or overwrites destFile and writes the document with pretty formatting.
	 */
	public static void createPluginXML(String destFile, Document document) throws IOException
	{
		File file= new File(destFile);
		try (OutputStream os= new FileOutputStream(file))
		{
			XMLOutputter outputter = new XMLOutputter();
			outputter.setFormat(Format.getPrettyFormat());
			outputter.output(document, os);
		}
	}

	/**
	 * Merges the filter categories of every application that supports the given boards, skipping
	 * the device category. Names are matched without regard to case. For example, app A's
	 * "Drivers" {uart} and app B's "drivers" {UART, spi} merge into one "Drivers" category {uart,
	 * spi}, keeping the first name and description seen.
	 */
	public static ArrayList<FilterTagCategory> loadFilters(ArrayList<BoardType> boards) 
	{
		ArrayList<FilterTagCategory> categories=  new ArrayList<FilterTagCategory>();
		ArrayList<ApplicationType> applications= Activator.getDefault().getApplicationsRegistry();
		
		for (ApplicationType application : applications)
		{
			if (!application.supportBoard(boards))
				continue;
			
			ArrayList<FilterTagCategory> appCategories= application.getCategories();
			for (FilterTagCategory appCategory : appCategories)
			{
				if (appCategory.getName().equals(Category.DEVICE))
					continue;
				
				FilterTagCategory added= alreadyAdded(categories, appCategory);
			
				if (added==null)
				{
					// A fresh category is made so that later merges add to this copy's tag list,
					// not the application's.
					FilterTagCategory cat= new FilterTagCategory(appCategory.getName());
					cat.setDescription(appCategory.getDescription());
					cat.getTags().addAll(appCategory.getTags());
					categories.add(cat);
				}
				else
				{
					// New tags are only checked against those already merged, so two equal tags
					// inside one incoming category are both added.
					ArrayList<FilterTagType> tags= new ArrayList<FilterTagType>();
					for (FilterTagType tag : appCategory.getTags())
						if (!alreadyAdded(added.getTags(),tag))
							tags.add(tag);
						
					added.getTags().addAll(tags);
				}
			}
		}
		
		return categories;
	}

	/**
	 * Compares tag names without regard to case.
	 */
	private static boolean alreadyAdded(ArrayList<FilterTagType> tags, FilterTagType entry) 
	{
		for (FilterTagType tag : tags)
		{
			if (tag.getName().equalsIgnoreCase(entry.getName()))
				return true;
		}
		return false;
	}

	/**
	 * Returns the merged category whose name equals the incoming one without regard to case, or
	 * null so the caller creates it.
	 */
	private static FilterTagCategory alreadyAdded(ArrayList<FilterTagCategory> categories, FilterTagCategory appCategory)
	{
		for (FilterTagCategory cat : categories)
		{
			if (cat.getName().equalsIgnoreCase(appCategory.getName()))
				return cat;
		}
		
		return null;
	}

	/**
	 * A null board list returns the whole registry without checking line or device. Otherwise an
	 * application is kept only if the first tag of its first board category matches the boards and
	 * it supports both the line and the device. Applications with no board category, or with an
	 * empty one, are left out.
	 */
	public static  ArrayList<ApplicationType> getApplications(String line, String device, ArrayList<BoardType> boards) 
	{
		ArrayList<ApplicationType> applications= Activator.getDefault().getApplicationsRegistry();
		ArrayList<ApplicationType> filteredApps= new ArrayList<ApplicationType>();
		
		if (boards==null)
			filteredApps.addAll(applications);
		else
		{
			for (ApplicationType app : applications)
			{	
				for (FilterTagCategory cat : app.getCategories())
				{
					if (cat.getName().equals(Category.BOARD))
					{
						// Only the first board tag is checked
						for (FilterTagType tag : cat.getTags())
						{
							if (ApplicationType.checkBoard(tag.getName(), boards))
								if (app.supportLine(line))
									if (app.supportDevice(device))								
										filteredApps.add(app);
							
							// This leaves the tag loop after the first tag, whether or not it
							// matched.
							break;
						}
						
						// This stops at the first board category, so any later board categories
						// are never examined.
						break;
					}
				}	
			}
		}
		return filteredApps;
	}
}
