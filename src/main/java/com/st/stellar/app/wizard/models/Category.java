package com.st.stellar.app.wizard.models;

import java.util.ArrayList;

/**
 * A category of application.meta. The constants are the category names used in application
 * contributions and in application.meta.
 */
public class Category 
{
	public static final String BOARD= "Board"; //$NON-NLS-1$
	public static final String DEVICE= "Device"; //$NON-NLS-1$
	public static final String DRIVERS= "Drivers"; //$NON-NLS-1$
	public static final String SHIELD= "Shield"; //$NON-NLS-1$
	
	private String name;
	private String description;
	private ArrayList<Tag> tags= new ArrayList<Tag>();
	
	public Category(String name)
	{
		this.name= name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description= description;
	}
	
	public ArrayList<Tag> getTags()
	{
		return tags;
	}
	
	public void setTags(ArrayList<Tag> tags)
	{
		this.tags= tags;
	}
}
