/*
 * Stand-in for the operating system helper of the Stellar tool plug-ins, which this project
 * does not have.
 */
package com.st.stellar.osutils;

import org.eclipse.core.runtime.Platform;

public class OsUtils {

	public static boolean isLinux() {
		return Platform.OS_LINUX.equals(Platform.getOS());
	}
}
