/*
 * Stand-in for the file and working set helpers of the Stellar tool plug-ins, which this project
 * does not have.
 */
package com.st.stellar.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.XMLMemento;

public class Utils {

	/**
	 * Copies the contents of the folder, recursively, into the project's location.
	 */
	public static void copydir(File source, IProject project) throws IOException {
		Path from = source.toPath();
		Path to = project.getLocation().toFile().toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/**
	 * One "workingSet" child per working set, carrying its "name".
	 */
	public static XMLMemento saveWorkingSetsState(IWorkingSet[] workingSets) {
		XMLMemento memento = XMLMemento.createWriteRoot("workingSets"); //$NON-NLS-1$
		for (IWorkingSet workingSet : workingSets) {
			memento.createChild("workingSet").putString("name", workingSet.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return memento;
	}
}
