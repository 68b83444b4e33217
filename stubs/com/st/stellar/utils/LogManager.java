/*
 * Stand-in for the logging helper of the Stellar tool plug-ins, which this project does not have.
 * Messages go to this plug-in's Eclipse log and are echoed to the console unless hidden.
 */
package com.st.stellar.utils;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;

public class LogManager {

	private static final LogManager LOGGER = new LogManager();

	private volatile boolean hidden;

	public static LogManager getLogger() {
		return LOGGER;
	}

	public void logError(Throwable e) {
		log().error(String.valueOf(e.getMessage()), e);
		echo(e.toString());
	}

	public void logError(String message) {
		log().error(message);
		echo(message);
	}

	public void logInfo(String message) {
		log().info(message);
		echo(message);
	}

	/**
	 * Stops the console echo; messages still reach the log.
	 */
	public void hide() {
		hidden = true;
	}

	public void show() {
		hidden = false;
	}

	private static ILog log() {
		return Platform.getLog(LogManager.class);
	}

	private void echo(String message) {
		if (!hidden) {
			System.out.println(message);
		}
	}
}
