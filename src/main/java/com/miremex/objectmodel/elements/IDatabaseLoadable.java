/*
 * Reports whether an element takes its data from a database.
 */
package com.miremex.objectmodel.elements;

public interface IDatabaseLoadable {

    boolean isLoadFromDatabase();
}
