/*
 * Builds the raw Java classpath of a model's Eclipse Java projects, either the UI project (mode 0)
 * or the build project (mode 1). refreshClassPath(mode) resets the shared classPathEntries list,
 * and the private add helpers then append to it in a fixed order: default JRE, lib-pack jars,
 * linked bundle class folders when the starter jar is missing, the generated-sources folder,
 * dependent model projects, dependent library jars and module classpath entries. The finished list
 * replaces the project's raw classpath. updateClassPathFlag is a dirty marker that outside
 * listeners set and read. Static helpers scan a model for text files, 3D content or material use,
 * and extend a semicolon-separated class path with a bundle's lib jars.
 */
package com.miremex.objectmodel.support;

import com.miremex.MireMexCorePlugin;
import com.miremex.engine.UtilitiesArray;
import com.miremex.internal.util.PlatformHelper;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.ClassPathEntry;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.Object3D;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.references.IModule;
import com.miremex.objectmodel.elements.util.DependenciesUtils;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.support.libpack.LibPackRegistry;
import com.miremex.internal.util.EncodedString;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IAccessRule;
import org.eclipse.jdt.core.IClasspathAttribute;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.launching.JavaRuntime;
import org.osgi.framework.Bundle;

/**
 * Manager for java class path of the model.
 *
 */
@SuppressWarnings("restriction")
public class ClassPathManager
{

	private static final String jarLibPrefix = "JAR_LIB_";

	/**
	 * Zero-length starting arrays. addJavadocLocation returns a concatenated array rather than
	 * writing into the one it is given, so the shared constant keeps its zero length.
	 */
	private static final IClasspathAttribute[] emptyAttributes = new IClasspathAttribute[0];
	private static final IAccessRule[] emptyAccessRules = new IAccessRule[0];

	private final static Bundle mireMexCoreBundle = MireMexCorePlugin.getDefault().getBundle();

	public final static String MODEL_STARTER_JAR_NAME = new EncodedString(
        new long[] {7845570271907772109L, -4907454665823502181L, -5171176039242942235L, 5835012154024246284L})
			.toString();

	private final Model model;

	/**
	 * ClassPathWorkspaceManager clears this flag when a command starts, sets it when dependencies
	 * change, and at the end of execution calls refreshClassPath on models where it is set.
	 */
	private boolean updateClassPathFlag = false;
	/**
	 * One list reused across refreshes: it is created on first use and cleared at the start of
	 * each refreshClassPath(mode), and every add helper only appends to it.
	 */
	private List<IClasspathEntry> classPathEntries = null;

	public ClassPathManager(Model model)
	{
		this.model = model;
	}

	/**
	 * Rebuilds the UI project first and then the build project, each from an emptied list. The
	 * resolved-classpath listing that follows reads the build project.
	 */
	public void refreshClassPath() throws JavaModelException
	{
		refreshClassPath(0);
		refreshClassPath(1);
		printResolvedClassPath();
	}

	/**
	 * @param mode 0 for the UI project, 1 for the build project
	 */
	public void refreshClassPath(int mode) throws JavaModelException
	{
		IJavaProject javaProject;
		IProject eclipseProject;

		if (classPathEntries == null)
		{
			classPathEntries = new ArrayList<IClasspathEntry>(8);
		}
		else
		{
			classPathEntries.clear();
		}
		// Any mode other than 0 or 1 throws after the list has been cleared, but before any
		// project classpath is changed.
		if (mode == 1)
		{
			javaProject = model.getJavaProjectForBuild();
			eclipseProject = model.getSourceManagerForBuild().getEclipseProject();
		}
		else if (mode == 0)
		{
			javaProject = model.getJavaProject();
			eclipseProject = model.getSourceManager().getEclipseProject();
		}
		else
		{
			throw new IllegalArgumentException("Wrong mode argument provided: " + mode);
		}

		// Eclipse resolves classes in classpath order, so the JRE container has to stay ahead of
		// every library and project entry.
		addDefaultJreEntry();//jre is added as first
		addLibPackJarEntries();

		// Without the starter jar, the engine and core class folders are linked from their bundles
		// into this project and added as class folders.
		if (PlatformHelper.isStarterJarMissing())
		{
			addBundleFolderEntry(eclipseProject, "com.miremex.engine", "classes");
			addBundleFolderEntry(eclipseProject, "com.miremex.engine.sa", "classes");
			addBundleFolderEntry(eclipseProject, "com.miremex.core", "ms.classes");
		}
		addGenSourcesEntry(mode);
		addDependentModelEntries(mode);
		addDependentLibraryEntries();
		addModuleClassPathEntries();

		// Replaces the whole raw classpath in one call, with no progress monitor. Entries that a
		// failing helper logged and skipped are simply absent.
		javaProject.setRawClasspath(classPathEntries.toArray(new IClasspathEntry[classPathEntries.size()]), null);
	}

	public void printResolvedClassPath() throws JavaModelException
	{
		// Assembles a listing headed by the model name, with one quoted path per resolved
		// build-project entry; getResolvedClasspath(true) leaves out entries that cannot be
		// resolved.
		StringBuilder s = new StringBuilder();
		s.append(String.format("****** Resolved Classpath. Model: %s*********",  model.getName()));
		for (IClasspathEntry le: model.getJavaProjectForBuild().getResolvedClasspath(true))
		{
			s.append(String.format("\n\"%s\", ", le.getPath()));
		}
		s.append("\n*************************************");
	}

	private void addDefaultJreEntry()
	{
		classPathEntries.add(JavaRuntime.getDefaultJREContainerEntry());
	}

	private void addVariableEntry(String variablePath)
	{
		IClasspathEntry entry = JavaCore.newVariableEntry(new Path(variablePath), null, null);
		classPathEntries.add(entry);
	}

	/**
	 * Always uses the UI project's Eclipse project, whatever the mode. The jar is linked in under
	 * workspaceEntryName, and any existing link is deleted first so createLink does not collide
	 * with it. Every failure is caught and logged, and in that case no entry is added.
	 */
	private void addBundleLibraryEntry(String bundleName, String bundleLibPath, String workspaceEntryName )
	{
		try
		{
			IProject eclipseProject = model.getSourceManager().getEclipseProject();
			
			Bundle textBundle = Platform.getBundle(bundleName);
			if(textBundle != null)
			{
				URL libraryURL = FileLocator.find(textBundle, new Path(bundleLibPath), null);
				URL libraryHttpURL = FileLocator.resolve(libraryURL);
				IPath fileLocation = new Path(libraryHttpURL.getPath());
			
				IFile file = eclipseProject.getFile(workspaceEntryName);
				if (file.exists())
					file.delete(true, null);
				file.createLink(fileLocation.removeTrailingSeparator(), IResource.NONE, null);
	
				IClasspathEntry entry = JavaCore.newLibraryEntry(file.getFullPath(), null, null);
				classPathEntries.add(entry);
			}
			else
			{
				ErrorHandlingUtils.error("Bundle is not found: "+bundleName);
			}
		}
		catch (Throwable e)
		{
			ErrorHandlingUtils.log("Cannot resolve the path to jar file: " + workspaceEntryName, e);
		}
		
	}


	/**
	 * Adds a jar as an exported library entry. A javadoc location is attached only by path suffix:
	 * com.miremex.engine.jar gets html/javadoc from com.miremex.help, and OptQuest.jar gets
	 * ext/OptQuestJavaDoc.zip from com.miremex.optimizer.
	 */
	private void addJarEntry(IPath jarPath)
	{
		IClasspathAttribute[] attr = emptyAttributes;
		if (jarPath.toString().endsWith("com.miremex.engine.jar"))
		{
			final String javaDocPath = "html" + File.separator + "javadoc";
			attr = addJavadocLocation(attr, "com.miremex.help", javaDocPath);
		}
		else if (jarPath.toString().endsWith("OptQuest.jar"))
		{
			final String path = "ext" + File.separator +  "OptQuestJavaDoc.zip";
			attr = addJavadocLocation(attr, "com.miremex.optimizer",
					path);
		}

		classPathEntries.add(JavaCore.newLibraryEntry(jarPath, null, null, null, attr, true));
	}

	/**
	 * Add javadoc_location attribute to the given attributes
	 *
	 * @param attributes attributes to extend
	 * @param bundleId id of the bundle containing the javadoc
	 * @param pathToJavadoc path to javadoc (jar, zip, html) relative to given bundleId
	 */
	private static IClasspathAttribute[] addJavadocLocation(IClasspathAttribute[] attributes, String bundleId,
			String pathToJavadoc)
	{
		// Finds the javadoc inside the bundle and resolves it to a local URL. If nothing is found,
		// the input array is returned unchanged.
		try
		{
			Bundle bundle = Platform.getBundle(bundleId);
			URL javaDocPathUrl = FileLocator.find(bundle, new Path(pathToJavadoc), null);
			if (javaDocPathUrl != null)
			{
				URL localJavadocPath = FileLocator.resolve(javaDocPathUrl);
				String jdocStr = localJavadocPath.toString();
				if (StringUtilities.endsWithIgnoreCase(jdocStr, ".zip") ||
						StringUtilities.endsWithIgnoreCase(jdocStr, ".jar"))
				{
					// Archives are addressed inside the jar scheme, for example
					// file:/x/ext/OptQuestJavaDoc.zip becomes
					// jar:file:/x/ext/OptQuestJavaDoc.zip!/, while an html folder URL is used as
					// it is.
					jdocStr = "jar:" + jdocStr + "!/";
				}
				attributes = (IClasspathAttribute[]) UtilitiesArray.concatenateArrays(attributes,
						new IClasspathAttribute[]{JavaCore.newClasspathAttribute(IClasspathAttribute.JAVADOC_LOCATION_ATTRIBUTE_NAME, jdocStr)});
			}
		}
		catch (IOException ex2)
		{
			// The IOException is logged only when the starter jar is present; either way the
			// attributes come back without a javadoc entry.
			if (!PlatformHelper.isStarterJarMissing())
			{
				ErrorHandlingUtils.log(4, "No javadoc for " + bundleId + " : " + pathToJavadoc, new Object[]{ex2});
			}
		}
		return attributes;
	}

	private void addBundleFolderEntry(IProject eclipseProject, String bundleName, String bundleFolderPath)
	{
		try
		{
			// FileLocator.resolve turns the bundle-internal URL into a local file URL, so its path
			// can serve as a link target on disk.
			URL bundleURL = FileLocator.find(Platform.getBundle(bundleName), new Path(bundleFolderPath), null);
			URL localURL = FileLocator.resolve(bundleURL);
			IPath fileLocation = new Path(localURL.getPath());

			// The link name joins bundle and folder, e.g. com.miremex.engine_classes; an old link
			// is deleted before it is recreated.
			IFolder folder = eclipseProject.getFolder(bundleName + "_" + bundleFolderPath);
			if (folder.exists())
			{
				folder.delete(true, null);
			}
			folder.createLink(fileLocation.removeTrailingSeparator(), IResource.NONE, null);

			//add javadoc location here
			IClasspathAttribute[] attr = emptyAttributes;
			// Each linked class folder carries the engine javadoc location, and the entry is
			// exported. Any failure in this method is logged, and the folder is left out.
			final String javaDocPath = "html" + File.separator + "javadoc";
			attr = addJavadocLocation(attr, "com.miremex.help", javaDocPath);

			IClasspathEntry entry = JavaCore.newLibraryEntry(folder.getFullPath(),
					null,
					null,
					null,
					attr,
					true);
			classPathEntries.add(entry);
		}
		catch (Throwable e)
		{
			ErrorHandlingUtils.log(String.format("Cannot resolve the path to %s / %s folder.", bundleName, bundleFolderPath), e);
		}
	}

	/**
	 * Picks the generated-sources folder from the source manager that matches the mode, using the
	 * same 0/1 convention as refreshClassPath.
	 */
	private void addGenSourcesEntry(int mode)
	{
		IFolder genSourcesFolder;

		if (mode == 1)
		{
			genSourcesFolder = model.getSourceManagerForBuild().getGenSourcesFolder();
		}
		else if (mode == 0)
		{
			genSourcesFolder = model.getSourceManager().getGenSourcesFolder();
		}
		else
		{
			throw new IllegalArgumentException("Wrong mode argument provided: " + mode);
		}
		classPathEntries.add(JavaCore.newSourceEntry(genSourcesFolder.getFullPath()));
	}

	private void addDependentModelEntries(int mode)
	{
		// Each dependent model adds its own Java project of the same mode as a project entry, so
		// UI projects reference UI projects and build projects reference build projects.
		final Collection<Model> dependentModels = DependenciesUtils.getDependentModels(model, false);
		for (Model m : dependentModels)
		{
			addProjectEntry(m, mode);
		}
	}

	private void addDependentLibraryEntries()
	{
		final Collection<Library> dependentLibraries = DependenciesUtils.getDependentLibraries(model);
		for (Library l : dependentLibraries)
		{
			// The javadoc location is a doc folder next to the library file; for /libs/a/lib.jar
			// it is the URL of /libs/a/doc/. If URL conversion fails, the value stays empty and
			// the library is still added.
			String jdocPath = "";
			try
			{
				File binarieFile = new File(l.getLibraryFileName());
				jdocPath = new File(binarieFile.getParentFile(), "doc").toURI()
						.toURL().toString();
			}
			catch (MalformedURLException e)
			{
				ErrorHandlingUtils.log(e);
			}
			classPathEntries.add(JavaCore.newLibraryEntry(
					new Path(l.getLibraryFileName()), null, null, null,
					new IClasspathAttribute[]{JavaCore.newClasspathAttribute(IClasspathAttribute.JAVADOC_LOCATION_ATTRIBUTE_NAME,
							jdocPath)}, true));
		}
	}

	/**
	 * The model parameter shadows the field, so the entry points at the dependent model's project
	 * rather than this manager's own model.
	 */
	private IJavaProject addProjectEntry(Model model, int generationMode)
	{
		IJavaProject javaProject;
		switch (generationMode)
		{
		case 0:
			javaProject = model.getJavaProject();
			break;
		case 1:
			javaProject = model.getJavaProjectForBuild();
			break;
		default:
			throw new IllegalArgumentException("Incorrect generationMode(" + generationMode + ")");
		}
				
		classPathEntries.add(JavaCore.newProjectEntry(javaProject.getPath()));
		return javaProject;
	}

	private void addModuleClassPathEntries()
	{
		// Duplicate suppression is keyed on FileUtils.getFileName of each entry, across all
		// dependent modules. The first entry with a given name wins, so if two modules list
		// lib/a.jar and ext/a.jar, only the first one is added.
		Set<String> classpathEntries = new HashSet<String>();
		Collection<IModule> dependentModules = DependenciesUtils.getDependentModules(model, true);
		for (IModule module : dependentModules)
		{
			for (ClassPathEntry entry : module.getClassPathEntries())
			{
				String fileName = entry.getFileName();
				if (classpathEntries.add(FileUtils.getFileName(fileName)))
				{
					String path = entry.getFileName();
					// Relative entries are resolved against the module's class-path-entries
					// folder, and separators are normalised to forward slashes for the Path.
					if (entry.isRelative())
					{
						path = new File(module.getClassPathEntriesFolder(), entry.getFileName()).getAbsolutePath();
						path = path.replace(File.separatorChar, '/');
					}
					Path moduleCPEntryPath = new Path(path);
					try
					{
						// Module jars are added unexported, unlike lib-pack jars, and a failure to
						// create an entry is logged and skipped.
						classPathEntries.add(JavaCore.newLibraryEntry(moduleCPEntryPath, null, null, false));
					}
					catch (Throwable e)
					{
						ErrorHandlingUtils.log(e);
					}
				}
			}
		}
	}

	/**
	 * Returns the local file path of a bundle resource. It returns null when the bundle is null,
	 * the resource is not found or resolving it throws IOException.
	 */
	private static IPath resolveBundlePath(String bundleRelativePath, Bundle bundle)
	{

		if (bundle == null)
			return null;
		URL libraryURL = FileLocator.find(bundle, new Path(bundleRelativePath), null);
		IPath result = null;
		if (libraryURL != null)
		{
			URL libraryHttpURL = null;
			try
			{
				libraryHttpURL = FileLocator.resolve(libraryURL);
				result = new Path(libraryHttpURL.getFile());
			}
			catch (IOException e)
			{
			}

		}
		return result;
	}

	/**
	 * Appends every .jar file directly in the bundle's lib folder, each prefixed with a semicolon;
	 * for example "a.jar" plus lib/b.jar gives "a.jar;/abs/lib/b.jar". listFiles gives no
	 * guaranteed order, and an IOException is logged and the string returned with whatever it has
	 * so far.
	 */
	public static String updateClassPath(Bundle bundle, String classPath)
	{
		URL libraryURL = FileLocator.find(bundle, new Path("lib"), null);
		try
		{
			URL libraryHttpURL = FileLocator.resolve(libraryURL);
			File libDir = new File(libraryHttpURL.getPath());
			for (File f : libDir.listFiles())
			{
				if (f.isFile() && f.getName().endsWith(".jar"))
				{
					IPath path = new Path(f.getAbsolutePath());
					try
					{
						classPath = classPath.concat(";" + path.toFile().getAbsolutePath());
					}
					catch (Throwable e)
					{
						ErrorHandlingUtils.log(e);
					}
				}
			}
		}
		catch (IOException e)
		{
			ErrorHandlingUtils.log(e);
		}
		return classPath;
	}

	public boolean isUpdateClassPathFlag()
	{
		return updateClassPathFlag;
	}

	public void setUpdateClassPathFlag(boolean updateClassPathFlag)
	{
		this.updateClassPathFlag = updateClassPathFlag;
	}

	private void addLibPackJarEntries()
	{
		LibPackRegistry libPackRegistry = LibPackRegistry.getInstance();
		// Every jar the lib-pack registry reports for this model goes through addJarEntry, so the
		// javadoc suffix checks apply to these jars.
		Collection<IPath> jars = libPackRegistry.getJars(model, null);
		for (IPath p : jars)
		{
			addJarEntry(p);
		}
	}

	/**
	 * True as soon as any container of the model has a text file. A model with no containers, or
	 * only empty ones, gives false.
	 */
	public static boolean containsTextFile(Model model)
	{
		for (AbstractContainerElement container : model.getContainers())
		{
			if (!container.getTextFiles().isEmpty())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Depth-first search that stops at the first child shown in 3D, the first Object3D, or a
	 * nested container holding one of these. For an active object class, it also searches the
	 * classes of embedded objects whose references resolve; unresolved references are skipped.
	 */
	public static final boolean contains3DElement(IContainer root)
	{
		for (Iterator<? extends AbstractModelElement> i = root.getChildren().iterator(); i.hasNext();)
		{
			AbstractModelElement c = i.next();
			if (ModelUtilities.isShowIn3D(c))
			{
				return true;
			}
			else if (c instanceof Object3D)
			{
				return true;
			}
			else if (c instanceof IContainer && contains3DElement((IContainer)c))
			{
				return true;
			}
		}
		if (root instanceof ActiveObjectClass)
		{
			for (EmbeddedObject eObj : ((ActiveObjectClass)root).getEmbeddedObjects())
			{
				if (eObj.getAocReference().isResolved())
				{
					if (contains3DElement((IContainer) eObj.getAocReference().getElement()))
					{
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Delegates to usesTextures; the model is passed to it as the root container.
	 */
	public static final boolean usesEngineResources(Model model)
	{
		return usesTextures(model);
	}

	/**
	 * Depth-first search that returns true at the first material use. Because each test is one
	 * condition joined with &&, a container child with no textures inside falls through to the
	 * fill, line and road-delimiter checks on that same child.
	 */
	public static final boolean usesTextures(IContainer root)
	{
		for (Iterator<? extends AbstractModelElement> i = root.getChildren().iterator(); i.hasNext();)
		{
			AbstractModelElement c = i.next();
			if (c instanceof RoadNetwork && ((RoadNetwork)c).getRoadBackgroundMaterial() != null)
			{
				return true;
			}
			else if (c instanceof IContainer && usesTextures((IContainer)c))
			{
				return true;
			}
			else if (c instanceof IFillMaterialEnabled && ((IFillMaterialEnabled)c).getFillMaterial() != null)
			{
				return true;
			}
			else if (c instanceof ILineMaterialEnabled && ((ILineMaterialEnabled)c).getLineMaterial() != null)
			{
				return true;
			}
			else if (c instanceof Road && ((Road)c).getRoadDelimiterMaterial() != null)
			{
				return true;
			}
		}
		return false;
	}
}
