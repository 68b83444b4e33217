package com.st.stellar.app.wizard.models;

import java.util.ArrayList;

/**
 * The content of application.meta: its categories, none on a new instance.
 */
public class Metadata 
{
	private ArrayList<Category> categories= new ArrayList<Category>();
	
	public ArrayList<Category> getCategories()
	{
		return categories;
	}
	
	public void setCategories(ArrayList<Category> categories)
	{
		this.categories= categories;
	}
}
