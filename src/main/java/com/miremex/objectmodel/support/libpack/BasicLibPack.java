/*
 * Lib pack backed by one resource inside an OSGi bundle. The constructor looks the bundle up by
 * name and logs when it is absent, and isRequiredFor delegates to the supplied predicate.
 * getJarPaths finds the resource in the bundle, resolves it to a file-system file and collects
 * every .jar file at or beneath it, so the resource may be a single jar or a folder.
 */
package com.miremex.objectmodel.support.libpack;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.support.ExportType;
import com.miremex.util.ErrorHandlingUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class BasicLibPack extends AbstractLibPack {
	private final Bundle bundle;
	private final String resourcePath;
	private final BiPredicate<Model, ExportType> requiredFor;

	/**
	 * The default predicate makes the pack required for every model and export type, a null type
	 * included.
	 */
	public BasicLibPack(String bundleName) {
		this(bundleName, "");
	}
	
	public BasicLibPack(String bundleName, String resourcePath) {
		this(bundleName, resourcePath, (m, t) -> true);
	}
	
	public BasicLibPack(String bundleName, String resourcePath, BiPredicate<Model, ExportType> requiredFor) {
		this.bundle = Platform.getBundle(bundleName);
		this.resourcePath = resourcePath;
		this.requiredFor = requiredFor;
		if (this.bundle == null) {
			ErrorHandlingUtils.log("Bundle for plugin " + bundleName + " not found!");
		}
	}
	
	@Override
	public boolean isRequiredFor(Model model, ExportType type) {
		return requiredFor.test(model, type);
	}
	
	@Override
	public List<IPath> getJarPaths() {
		List<IPath> pathList = new ArrayList<IPath>();
		
		IPath resourcePathIPath = new Path(resourcePath);

		// A missing bundle or resource gives an empty list rather than an error; the bundle is
		// looked up again on each call.
		URL engineJarURL = bundle == null ? null : FileLocator.find(bundle, resourcePathIPath, null);
		File enginePath = null;
		try {
			if (engineJarURL != null) {
				URL engineUrlResolver = FileLocator.resolve(engineJarURL);
				// Spaces are escaped as %20 because a resolved URL string can hold raw spaces,
				// which the URI constructor rejects with URISyntaxException.
				enginePath = Paths.get(new URI(engineUrlResolver.toString().replaceAll(" ", "%20"))).toFile();
			}
			if (enginePath != null) {
				collectJarPaths(pathList, enginePath);
			}
		} catch (IOException | URISyntaxException e) {
			ErrorHandlingUtils.log(e);
		}
		return pathList;
	}

	/**
	 * Depth-first walk that appends absolute paths. A directory that cannot be listed is skipped,
	 * and files not ending in ".jar" are ignored.
	 */
	public void collectJarPaths(List<IPath> pathList, File path) {
		if (path.isDirectory()) {
			File[] files = path.listFiles();
			if (files == null) {
				return;
			}
			for (File file : files) {
				collectJarPaths(pathList, file);
			}
		} else {
			if (path.getName().endsWith(".jar")) {
				pathList.add(new Path(path.getAbsolutePath()));
			}
		}
		return;
	}
}
