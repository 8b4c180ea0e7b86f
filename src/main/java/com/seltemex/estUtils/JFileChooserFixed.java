package com.seltemex.estUtils;

import java.awt.Component;
import java.awt.HeadlessException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * JFileChooser that may be shown from any thread: the dialog is always run on the event dispatch thread.
 */
public class JFileChooserFixed extends JFileChooser {

	@Override
	public int showDialog(final Component parent, final String approveButtonText) throws HeadlessException {
		if (SwingUtilities.isEventDispatchThread())
			return super.showDialog(parent, approveButtonText);
		final int[] ret = { ERROR_OPTION };
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					ret[0] = JFileChooserFixed.super.showDialog(parent, approveButtonText);
				}
			});
		} catch (InterruptedException | InvocationTargetException e) {
			return ERROR_OPTION;
		}
		return ret[0];
	}
}
