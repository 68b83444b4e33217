/*
 * Swaps a control's cursor to a hand on mouse entry and back to an arrow on exit, but only while
 * isEnabled() is true. Subclasses can override isEnabled to decide when the switch applies.
 */
package com.st.stellar.app.wizard.listeners;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class StepLabelMouseListener implements MouseTrackListener 
{
	// The display owns its system cursors, so the listener has nothing to release.
	private final Cursor cursorHand= Display.getDefault().getSystemCursor(SWT.CURSOR_HAND);
	private final Cursor cursorArrow= Display.getDefault().getSystemCursor(SWT.CURSOR_ARROW);
		
	/**
	 * Defaults to false, so no cursor changes happen until setEnabled(true) is called.
	 */
	private boolean enabled;

	@Override
	public void mouseHover(MouseEvent e){}

	@Override
	public void mouseExit(MouseEvent e)
	{
		if (!isEnabled())
			return;
		
		// The cast assumes the listener is only registered on Control widgets.
		Control control= (Control)e.widget;
		control.setCursor(cursorArrow);
	}

	@Override
	public void mouseEnter(MouseEvent e) 
	{
		if (!isEnabled())
			return;
		
		Control control= (Control)e.widget;
		control.setCursor(cursorHand);
	}	
	
	public void setEnabled(boolean flag)
	{
		enabled= flag;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
}
