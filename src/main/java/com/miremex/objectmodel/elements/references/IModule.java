package com.miremex.objectmodel.elements.references;

import com.miremex.objectmodel.elements.ClassPathEntry;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Interface for elements that could be treated as a Java library.
 * Includes models and Java libraries.
 */
public interface IModule extends IReferencable {
	
	/**
	 * Non-null; package references compare against this name.
	 */
	@NonNull String getJavaPackageName();
	
	/**
	 * Direct dependencies as defined in module properties.
	 * @return list of package references
	 */
	List<PackageReference<?>> getDependencies();
	
	/**
	 * Replaces the module's direct dependencies.
	 */
	void setDependencies(List<PackageReference<?>> dependencies);
	
	List<ClassPathEntry> getClassPathEntries();
	
	String getClassPathEntriesFolder();
}
