package com.miremex.objectmodel.elements.database;

/**
 * Interface to group database elements together
 */
public interface IDatabaseElement {

}
