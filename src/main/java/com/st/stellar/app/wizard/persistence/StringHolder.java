/*
 * A mutable holder for one String, readable directly or set through setValue.
 */
package com.st.stellar.app.wizard.persistence;

public class StringHolder 
{
	public String value;
	
	public void setValue(String value)
	{
		this.value= value;
	}
}
