package com.miremex.objectmodel.support.libpack;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.support.ExportType;

import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.annotation.Nullable;

/**
 * A set of functional features of a particular algorithm or concept (for example: Compiler, Java code generation) 
 * which are used to perform some work with model elements (for example: Generate code).
 * The LibPack serves to define the set of jar files required to generate valid Java source code files.
 */
public interface LibPack {
	/**
	 * Predicate for determining the required lib pack.
	 * @param model model
	 * @param type export type
	 * @return true if lib pack is required
	 */
	boolean isRequiredFor(Model model, @Nullable ExportType type);

	/**
	 * List of paths to existing jar files in current OS.
	 * @return List of paths to existing jar files in current OS.
	 */
	List<IPath> getJarPaths();
}
