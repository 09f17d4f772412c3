/*
 * Singleton registry that decides which jar files a model needs for an export type. The
 * constructor registers a fixed, ordered list of bundle lib packs, each with a predicate over the
 * model and the type. getJars asks every pack in that order and merges the jar paths of the packs
 * that apply, dropping duplicates. Which engine jars are registered, and from which folders,
 * depends on whether the starter jar is missing. getExportedJarPath turns an absolute jar path
 * into a relative path under lib.
 */
package com.miremex.objectmodel.support.libpack;

import com.miremex.internal.util.PlatformHelper;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.library.Library;
import com.miremex.objectmodel.elements.references.AbstractReference;
import com.miremex.objectmodel.elements.util.DependenciesUtils;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.support.ExportType;
import com.miremex.ui.ModelCodeRewriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Contains registered lib packs (registered jar sets) 
 */
public class LibPackRegistry {

	/**
	 * Created by the first getInstance call and reused on every later call.
	 */
	private static LibPackRegistry instance;

	public final static String EXPORTED_HSQL_JAR = "lib/database/hsqldb.jar";

	public static LibPackRegistry getInstance() {
		if (instance == null) {
			instance = new LibPackRegistry();
		}
		return instance;
	}

	/**
	 * A null type stands for the case with no export. notCloudPredicate also accepts null, because
	 * null is not CLOUD.
	 */
	private static final BiPredicate<Model, ExportType> nullTypePredicate = (model, type) -> type == null;
	private static final BiPredicate<Model, ExportType> notCloudPredicate = (model, type) -> type != ExportType.CLOUD;
	
	private final List<LibPack> libPacks = new ArrayList<>();

	private LibPackRegistry() {
		BiPredicate<Model, ExportType> anyTypePredicate = (model, type) -> type != null;
		// With the starter jar present, the engine jars come from the bundle roots. Otherwise they
		// come from lib/development, under predicates that reject a null type.
		if (!PlatformHelper.isStarterJarMissing()) {
			libPacks.add(new BasicLibPack("com.miremex.engine", "com.miremex.engine.jar"));
			libPacks.add(new BasicLibPack("com.miremex.engine", "com.miremex.engine.nl.jar", notCloudPredicate));
			libPacks.add(new BasicLibPack("com.miremex.engine.sa", "com.miremex.engine.sa.jar", notCloudPredicate));
			libPacks.add(new BasicLibPack("com.miremex.core", "com.miremex.ms.jar", nullTypePredicate));
		} else {
			libPacks.add(new BasicLibPack("com.miremex.engine", "lib/development/com.miremex.engine.jar", anyTypePredicate));

			// Unlike notCloudPredicate, this predicate also rejects a null type.
			BiPredicate<Model, ExportType> localPredicate = (model, type) -> type != null && type != ExportType.CLOUD;

			libPacks.add(new BasicLibPack("com.miremex.engine", "lib/development/com.miremex.engine.nl.jar", localPredicate));
			libPacks.add(new BasicLibPack("com.miremex.engine", "lib/development/com.miremex.engine.sa.jar", localPredicate));
		}
		libPacks.add(new BasicLibPack("com.miremex.engine.sa", "lib", notCloudPredicate));
		// Grouped as type == null || (not CLOUD && has an optimization experiment). A null type
		// always pulls in these libraries; any other type needs both conditions.
		libPacks.add(new BasicLibPack("com.miremex.optimizer", "lib", (model, type) -> type == null ||
				(type != ExportType.CLOUD) && ModelUtilities.containsOptimizationExperiment(model)));
		libPacks.add(new BasicLibPack("com.miremex.gis", "lib", (model, type) -> ModelUtilities.containsGISElement(model)));
		// Packs built with only two arguments are required for every model and type.
		libPacks.add(new BasicLibPack("com.miremex.third_party_libraries", "lib/database/querydsl/querydsl-core-4.2.1.jar"));
		libPacks.add(new BasicLibPack("com.miremex.third_party_libraries", "lib/database/querydsl/querydsl-sql-4.2.1.jar"));
		libPacks.add(new BasicLibPack("com.miremex.third_party_libraries", "lib/database/querydsl/querydsl-sql-codegen-4.2.1.jar"));

		// Required when either database check passes; the next pack repeats this test and adds
		// Excel files.
		libPacks.add(new BasicLibPack("com.miremex.third_party_libraries", "lib/database", (model, type) ->
				ModelUtilities.containsMireMexDatabase(model) || ModelUtilities.containsDatabaseElement(model)));
		libPacks.add(new BasicLibPack("org.apache.poi", "lib", (model, type) ->
				ModelUtilities.containsMireMexDatabase(model) || ModelUtilities.containsDatabaseElement(model) ||
						ModelUtilities.containsExcelFile(model)));
		// Required for a null type, for a model whose code contains an execute call, or for a
		// model that passes the first database check.
		libPacks.add(new BasicLibPack("com.miremex.third_party_libraries", "lib/ecj", (model, type) ->
				type == null || ModelCodeRewriter.containsExecuteCall(model)
						|| ModelUtilities.containsMireMexDatabase(model)));
		libPacks.add(new BasicLibPack("com.miremex.third_party_libraries", "lib/database/querydsl/guava-18.0.jar"));

		// The reinforcement-learning jars take their base folder from the same starter-jar check
		// as the engine jars.
		String rlResourcesPath = PlatformHelper.isStarterJarMissing() ? "lib/development" : "lib";

		libPacks.add(new BasicLibPack("com.miremex.reinforcement_learning",
				rlResourcesPath + "/com.miremex.rl.data.jar",
                (model, type) -> ModelUtilities.containsRLExperiment(model)
						|| hasLibraryOrDependency(model, "com.miremex.rl.libraries.bonsai")
						|| hasLibraryOrDependency(model, "pathmind.policyhelper")));

		// The support jar applies for either of the two RL export types or either of the two
		// library names. Each connector jar after it needs only its own type or its own name.
		libPacks.add(new BasicLibPack("com.miremex.reinforcement_learning",
				rlResourcesPath + "/com.miremex.rl.connector.support.jar",
				(model, type) -> type == ExportType.RL_BONSAI || type == ExportType.RL_PATHMIND
						|| hasLibraryOrDependency(model, "com.miremex.rl.libraries.bonsai")
						|| hasLibraryOrDependency(model, "pathmind.policyhelper")));

		libPacks.add(new BasicLibPack("com.miremex.reinforcement_learning",
				rlResourcesPath + "/com.miremex.rl.connector.bonsai.jar",
				(model, type) -> type == ExportType.RL_BONSAI
						|| hasLibraryOrDependency(model, "com.miremex.rl.libraries.bonsai")));

		libPacks.add(new BasicLibPack("com.miremex.reinforcement_learning",
				rlResourcesPath + "/com.miremex.rl.connector.pathmind.jar",
				(model, type) -> type == ExportType.RL_PATHMIND
						|| hasLibraryOrDependency(model, "pathmind.policyhelper")));
	}

	/**
	 * True when any library's Java package name or any dependency's element name exactly equals
	 * the given string.
	 */
	private static boolean hasLibraryOrDependency(Model model, String library) {
		return Stream.concat(
				model.getLibraries().stream().map(Library::getJavaPackageName),
				model.getDependencies().stream().map(AbstractReference::getElementName))
				.anyMatch(library::equals);
	}
	
	public Collection<IPath> getJars(Model model, @Nullable ExportType type) {
		// LinkedHashSet keeps registration order and drops a path that more than one pack reports;
		// every matching pack walks the file system again.
		Set<IPath> jars = new LinkedHashSet<>();
		for (LibPack libPack: libPacks) {
			if (libPack.isRequiredFor(model, type)) {
				jars.addAll(libPack.getJarPaths());
			}
		}
		return jars;
	}

	/**
	 * The models used are the ones DependenciesUtils.getDependentModels returns for this model.
	 * Their jars are merged with distinct, which keeps the first occurrence of each path.
	 */
	public Collection<IPath> getJars(Model model, @Nullable ExportType type, boolean includeDependencies) {
		if (!includeDependencies) {
			return getJars(model, type);
		}
		return DependenciesUtils.getDependentModels(model, true)
				.stream()
				.flatMap(dependency -> getJars(dependency, type).stream())
				.distinct().collect(Collectors.toList());
	}

	public static String getExportedJarPath(IPath jarPath) {
		// Backslashes become slashes so Windows paths also match "/lib/". The last "/lib/" wins:
		// "/a/lib/b/lib/c.jar" gives "lib/c.jar", and "C:\x\a.jar", which has no lib folder, gives
		// "lib/a.jar".
		String jarPathString = jarPath.toOSString().replace('\\', '/');
		final String libFolderEnd = "/lib/";
		int libFolderInd = jarPathString.lastIndexOf(libFolderEnd);
		if (libFolderInd < 0) {
			return "lib/" + jarPath.lastSegment();
		}
		// Adding 1 skips the leading slash, so the result starts with "lib/".
		return jarPathString.substring(libFolderInd + 1);
	}

}
