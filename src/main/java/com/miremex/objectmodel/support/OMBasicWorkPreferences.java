/*
 * Static access point for services fetched from DependencyInjector, plus two cached environment
 * checks. Each service lives in its own nested holder class, so its lookup runs only when the
 * matching getter is first called. The preferences holder supplies a fallback that returns each
 * key's default value. Debugging and plugin presence are probed by reflection on a plugin class
 * name and cached after the first probe.
 */
package com.miremex.objectmodel.support;

import com.miremex.DependencyInjector;
import com.miremex.objectmodel.elements.util.ICodeValueCloneUtility;

@Deprecated
public class OMBasicWorkPreferences {

	public static boolean IS_UNDER_ECLIPSE = false;

	private static final String pluginClassName = "com.miremex.MireMexCorePlugin";

	private static class PropertySourceFactoryHolder {
		private static final OMPropertySourceFactory instance = (OMPropertySourceFactory) DependencyInjector
				.getFor(OMPropertySourceFactory.class);
	}

	public static OMPropertySourceFactory getPropertySourceFactory() {
		return PropertySourceFactoryHolder.instance;
	}

	private static class ReferenceSupportHolder {
		private static final IReferenceSupport instance = (IReferenceSupport) DependencyInjector
				.getFor(IReferenceSupport.class);
	}

	public static IReferenceSupport getReferenceSupport() {
		return ReferenceSupportHolder.instance;
	}

	private static class CodeValueGeneratorHolder {
		private static final ICodeValueGenerator instance = (ICodeValueGenerator) DependencyInjector
				.getFor(ICodeValueGenerator.class);
	}

	public static ICodeValueGenerator getCodeValueGenerator() {
		return CodeValueGeneratorHolder.instance;
	}

	private static class CodeValueCloneUtilityHolder {
		private static final ICodeValueCloneUtility instance = (ICodeValueCloneUtility) DependencyInjector
				.getFor(ICodeValueCloneUtility.class);
	}

	public static ICodeValueCloneUtility getCodeValueCloneUtility() {
		return CodeValueCloneUtilityHolder.instance;
	}

	private static class PreferencesSupportHolder {
		/**
		 * The fallback casts the key's default to boolean, so every key reaching it needs a
		 * Boolean default.
		 */
		private static final IPreferencesSupport instance = DependencyInjector.getForOrElse(IPreferencesSupport.class, () -> key -> (boolean) key.getDefaultValue());
	}

	public static IPreferencesSupport getPreferencesSupport() {
		return PreferencesSupportHolder.instance;
	}

	private static Boolean debuggingCache = null;

	/**
	 * A null cache means not yet queried; the first result, true or false, is stored and reused.
	 */
	public static boolean isDebugging() {
		Boolean local = debuggingCache;
		if (local == null)
			debuggingCache = local = queryDebugging();
		return local;
	}

	private static boolean queryDebugging() {
		try {
			Class<?> c = Class.forName(pluginClassName);
			// getDefault is static, hence the null target; a null plugin instance yields false.
			Object o = c.getMethod("getDefault").invoke(null);
			if (o == null)
				return false;
			return (boolean) c.getMethod("isDebugging").invoke(o);
		} catch (Exception e) {
			// suppress
		}
		return false;
	}

	private static Boolean mireMex8Cache = null;

	public static boolean isMireMex8() {
		Boolean local = mireMex8Cache;
		if (local == null)
			mireMex8Cache = local = queryMireMex8();
		return local;
	}

	/**
	 * Loading the plugin class is the whole check; any failure yields false.
	 */
	private static boolean queryMireMex8() {
		try {
			Class.forName(pluginClassName);
			return true;
		} catch (Exception e) {
			//suppress
		}
		return false;
	}
}
