/*
 * Column of a DatabaseView; it adds nothing to AbstractDatabaseColumn beyond its registered type
 * name.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.DATABASE_VIEW_COLUMN)
public class DatabaseViewColumn extends AbstractDatabaseColumn {

}
