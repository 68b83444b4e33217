/*
 * Checks that the step label listener shows a hand cursor on hover only once enabled, and that the
 * fixed label listener sets a cursor even while disabled.
 */
package com.st.stellar.app.wizard.listeners;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

public class StepLabelMouseListenerTest {

	@Test
	public void handCursorOnlyWhenEnabledOrFixed() {
		Shell shell = new Shell();
		try {
			Label step = new Label(shell, SWT.NONE);
			StepLabelMouseListener listener = new StepLabelMouseListener();
			step.addMouseTrackListener(listener);
			// notifyListeners hands the event straight to the added listeners, so no real mouse is
			// needed; while the listener is disabled the cursor stays unset.
			step.notifyListeners(SWT.MouseEnter, new Event());
			assertNull(step.getCursor());
			listener.setEnabled(true);
			step.notifyListeners(SWT.MouseEnter, new Event());
			Cursor hand = step.getCursor();
			assertNotNull(hand);
			step.notifyListeners(SWT.MouseExit, new Event());
			assertNotEquals(hand, step.getCursor());

			Label fixed = new Label(shell, SWT.NONE);
			FixedLabelMouseListener fixedListener = new FixedLabelMouseListener();
			fixedListener.setEnabled(false);
			fixed.addMouseTrackListener(fixedListener);
			fixed.notifyListeners(SWT.MouseEnter, new Event());
			assertNotNull(fixed.getCursor());
		} finally {
			// Disposing the shell disposes both labels, even when an assertion has failed.
			shell.dispose();
		}
	}
}
