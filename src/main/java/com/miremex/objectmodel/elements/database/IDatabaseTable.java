package com.miremex.objectmodel.elements.database;

import java.util.List;

/**
 * Table or view with its ordered columns; isEditable says whether its structure may be changed.
 */
public interface IDatabaseTable<T extends IDatabaseColumn> extends IDatabaseElement {

    String getName();

    List<T> getColumns();

    boolean isEditable();

}
