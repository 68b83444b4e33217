package com.st.stellar.app.wizard.models;

/**
 * A tag of an application.meta category.
 */
public class Tag 
{
	private String name;
	
	public Tag(String name)
	{
		this.name= name;
	}
	
	public String getName()
	{
		return name;
	}
}
