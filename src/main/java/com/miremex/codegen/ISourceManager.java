package com.miremex.codegen;

import org.eclipse.core.runtime.CoreException;
import com.miremex.objectmodel.elements.JavaClass;
import com.miremex.objectmodel.elements.Model;

import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ISourceManager {

	/**
	 * Subdir name to store generated sources
	 */
	public static final String GENERATED_SRC_FOLDER = "src.generated";

	/**
	 * Name of the output folder
	 */
	public static final String OUTPUT_FOLDER_NAME = "classes";

	Model getModel();

	/**
	 * Sets the generation mode for source manager
	 */
	void setMode(long mode);

	/**
	 * Returns the generation mode for source manager
	 */
	long getMode();

	/**
	 * Generates all sources for current SourceManager.
	 */
	void generateAllSources(IProgressMonitor progressMonitor);

	/**
	 * Generates the sources for the given resources
	 */
	void generate(Collection<? extends IGeneratable> resources, IProgressMonitor progressMonitor);

	void organizeFolders() throws CoreException;
	
	IFolder getGenSourcesFolder();

	IFolder getOutputFolder();

	/**
	 * Finds the source file of the class with the given name in {@link #getGenSourcesFolder()}
	 */
	IFile findSourceFileByClassName(String className);

	/**
	 * Searches for the instance of {@link IFolder} object that corresponds to the default package for the model
	 */
	IFolder getModelPackageFolder();

	/**
	 * @return the related eclipse project
	 */
	IProject getEclipseProject();

	/**
	 * Sets the related eclipse project
	 */
	void setEclipseProject(IProject project);

	public void addGenerationListener(IGenerationListener listener);

	public void removeGenerationListener(IGenerationListener listener);

	/**
	 * Generates the source for one Java class.
	 */
	public void generateJavaClassSource(JavaClass jc);
}
