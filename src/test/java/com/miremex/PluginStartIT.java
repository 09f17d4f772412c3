/*
 * Boots an OSGi framework obtained through ServiceLoader and installs every bundle that the
 * osgi.bundles property of target/host/configuration/config.ini lists. It then starts only the
 * bundles whose entry ends in start. The installed bundles are kept by symbolic name in a static
 * map that both tests read, so startFramework must run before them and stopFramework after them.
 * Classes of the activators and of the extension registry are loaded through the installed bundles
 * and called by reflection, so the tests reach the copies that the running framework uses.
 */
package com.miremex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.miremex.objectmodel.support.ElementContainerEditorInputFactory;
import com.miremex.objectmodel.support.FileEditorInputFactory;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Starts the packaged bundles in Equinox with the bundles that the README's start command lists
 * (osgi/config.ini), and checks that the framework starts and stops both activators and that the
 * extension registry holds the core bundle's plugin.xml.
 */
class PluginStartIT {

	/**
	 * Root of the packaged host layout; config.ini and every bundle location it lists are resolved
	 * against this folder.
	 */
	private static final File HOST = new File("target/host");

	private static Framework framework;

	/**
	 * Bundles keyed by symbolic name; startFramework fills it and the tests read it, including the
	 * registry bundle itself.
	 */
	private static final Map<String, Bundle> bundles = new HashMap<>();

	@BeforeAll
	static void startFramework() throws Exception {
		Map<String, String> config = new HashMap<>();
		// Framework state goes under target/it-framework and is wiped the first time this
		// framework initialises, so bundles installed by an earlier run do not linger.
		config.put("org.osgi.framework.storage", new File("target/it-framework").getAbsolutePath());
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		// The extension registry reads each bundle's plugin.xml afresh rather than from a cache of an earlier run.
		config.put("eclipse.noRegistryCache", "true");
		// Uses the first FrameworkFactory found on the class path; iterator().next() throws
		// NoSuchElementException when none is present.
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		BundleContext context = framework.getBundleContext();
		List<Bundle> toStart = new ArrayList<>();
		for (String entry : hostBundles()) {
			// The part of the entry before any @ is the location, and the rest is level and start
			// options; an entry without @ is used whole.
			String location = entry.split("@")[0];
			// The reference:file: prefix is stripped and the remaining path is made absolute
			// against HOST, so the relative paths in config.ini work from any working directory.
			Bundle bundle = context.installBundle("reference:file:" + new File(HOST, location.substring("reference:file:".length())).getAbsolutePath());
			bundles.put(bundle.getSymbolicName(), bundle);
			if (entry.endsWith("start"))
				toStart.add(bundle);
		}
		// Bundles start only after all of them are installed, so a starting bundle can resolve
		// against any listed bundle whatever its position in config.ini.
		for (Bundle bundle : toStart)
			bundle.start();
	}

	@AfterAll
	static void stopFramework() throws Exception {
		framework.stop();
		// Waits at most ten seconds for the framework to finish stopping.
		framework.waitForStop(10000);
	}

	private static String[] hostBundles() throws IOException {
		Properties properties = new Properties();
		try (Reader reader = new FileReader(new File(HOST, "configuration/config.ini"))) {
			properties.load(reader);
		}
		// config.ini must define osgi.bundles; the entries are split on commas with no trimming.
		return properties.getProperty("osgi.bundles").split(",");
	}

	private static Object getDefault(Bundle bundle, String activator) throws Exception {
		// Calls the activator's static getDefault through the bundle's own class loader, so the
		// value seen is the one kept by the class the framework loaded.
		return bundle.loadClass(activator).getMethod("getDefault").invoke(null);
	}

	@Test
	void activatorsStartWithTheirBundlesAndClearOnStop() throws Exception {
		// Each pair is a bundle symbolic name and the activator class whose static getDefault
		// should hold the running instance.
		for (String[] pair : new String[][] { { "com.miremex.core", "com.miremex.MireMexCorePlugin" },
				{ "com.miremex.objectmodel8impl", "com.miremex.MireMexOM8ImplPlugin" } }) {
			Bundle bundle = bundles.get(pair[0]);
			assertEquals(Bundle.ACTIVE, bundle.getState(), pair[0]);
			Object plugin = getDefault(bundle, pair[1]);
			// The activator's getBundle must return the very bundle installed here.
			assertEquals(bundle, plugin.getClass().getMethod("getBundle").invoke(plugin), pair[0]);
			bundle.stop();
			// Stopping the bundle must clear the static instance, so getDefault then returns null.
			assertNull(getDefault(bundle, pair[1]), pair[0]);
		}
	}

	@Test
	void editorInputFactoriesAreRegisteredByTheCoreBundle() throws Exception {
		Bundle registryBundle = bundles.get("org.eclipse.equinox.registry");
		Object registry = registryBundle.loadClass("org.eclipse.core.runtime.RegistryFactory").getMethod("getRegistry").invoke(null);
		// Builds the contributor for the core bundle, the key under which the registry files the
		// extensions from its plugin.xml.
		Object core = registryBundle.loadClass("org.eclipse.core.runtime.ContributorFactoryOSGi").getMethod("createContributor", Bundle.class).invoke(null, bundles.get("com.miremex.core"));
		Class<?> contributor = registryBundle.loadClass("org.eclipse.core.runtime.IContributor");
		Class<?> extension = registryBundle.loadClass("org.eclipse.core.runtime.IExtension");
		Class<?> element = registryBundle.loadClass("org.eclipse.core.runtime.IConfigurationElement");
		Set<String> factories = new HashSet<>();
		// The workbench's extension point is not in this framework, so the factories are looked up by their contributor.
		for (Object ext : (Object[]) registryBundle.loadClass("org.eclipse.core.runtime.IExtensionRegistry").getMethod("getExtensions", contributor).invoke(registry, core)) {
			// Only extensions to elementFactories count; every other extension from the core
			// bundle is ignored.
			if ("org.eclipse.ui.elementFactories".equals(extension.getMethod("getExtensionPointUniqueIdentifier").invoke(ext))) {
				for (Object factory : (Object[]) extension.getMethod("getConfigurationElements").invoke(ext)) {
					// Each factory is recorded as id=class, so one string comparison covers both
					// attributes.
					factories.add(element.getMethod("getAttribute", String.class).invoke(factory, "id") + "=" + element.getMethod("getAttribute", String.class).invoke(factory, "class"));
				}
			}
		}
		// The set must equal exactly these two entries, so a missing, extra or misnamed factory
		// fails the test.
		assertEquals(Set.of(FileEditorInputFactory.getFactoryId() + "=" + FileEditorInputFactory.class.getName(),
				ElementContainerEditorInputFactory.getFactoryId() + "=" + ElementContainerEditorInputFactory.class.getName()), factories);
	}
}
