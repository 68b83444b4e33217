/*
 * A hand-cursor step label listener whose cursor switching stays on whatever setEnabled sets.
 */
package com.st.stellar.app.wizard.listeners;

public class FixedLabelMouseListener extends StepLabelMouseListener 
{
	@Override
	public boolean isEnabled()
	{
		return true;
	}
}
