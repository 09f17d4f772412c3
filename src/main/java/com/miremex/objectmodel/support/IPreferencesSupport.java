/*
 * Reads the boolean preference value identified by a PreferencesKey.
 */
package com.miremex.objectmodel.support;

public interface IPreferencesSupport {
    boolean getBoolean(PreferencesKey key);
}
