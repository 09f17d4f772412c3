/*
 * Creates the preference store once, lazily and under a class lock, and seeds its defaults before
 * handing it out, so every caller sees the same store with defaults already in place.
 */
package com.miremex.preferences;

import com.miremex.MireMexCorePlugin;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The IDE preferences read under the <code>MireMex.*</code> keys (and a few plain ones such as
 * <code>LibraryDeveloperMode</code>), kept in the instance scope of the core plug-in. Keys not set
 * here default to false, 0 or the empty string.
 */
public class MireMexPreferences {

	private static IPreferenceStore store;

	public static synchronized IPreferenceStore getPreferenceStore() {
		// The method is synchronized, so two threads calling first cannot each build a store;
		// later callers get the cached one.
		if (store == null) {
			// Outside a running platform (no core plug-in) the values live in memory only.
			store = MireMexCorePlugin.getDefault() != null
					? new ScopedPreferenceStore(InstanceScope.INSTANCE, MireMexCorePlugin.PLUGIN_ID)
					: new PreferenceStore();
			initializeDefaults(store);
		}
		return store;
	}

	private static void initializeDefaults(IPreferenceStore store) {
		store.setDefault("MireMex.GenerateSourcesAutomatically", true);
		store.setDefault("MireMex.ShowDataLossDialogs", true);
		store.setDefault("MireMex.ShowPotentialDataLossDialogs", true);
		store.setDefault("MireMex.ShowDatabaseQuestions", true);
		store.setDefault("MireMex.ProblemViewAutoOpen", true);
		store.setDefault("MireMex.EnableRuntimeWarnings", true);
		// Defaults to the processor count the JVM reports when the store is first created, for
		// example 8 on an eight-core machine.
		store.setDefault("MireMex.NumberOfProcessors", Runtime.getRuntime().availableProcessors());
		// the line width of the JDT code formatter's default profile
		store.setDefault("MireMex.CodeFormatLineWidth", 120);
	}
}
