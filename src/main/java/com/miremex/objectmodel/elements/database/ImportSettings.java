/*
 * Model element recording how a database table was imported from an external connection: the local
 * table reference, the Database connection element, the external table name and an auto-import
 * flag. The connection element is made a child of these settings when it is assigned, and it is
 * the sole entry getChildren returns. Changes to the table reference and to auto-import fire
 * property events. The external name is fixed at construction.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.util.NotEngineClass;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.jdt.annotation.NonNull;

@NotEngineClass
@Name(internalTypeName = true)
public class ImportSettings extends AbstractModelElement implements IReadContainer {

    @Reference(referenceClasses = DatabaseTable.class)
    @Property(value = "Imported table reference")
    private IReference<DatabaseTable> tableReference;

    /**
     * Set in the constructor, or once by the element factory through setConnectionProperties; the
     * external name cannot be changed later.
     */
    private Database connectionProperties;

    /**
     * Final and without a setter: an instance built with the no-argument constructor always
     * returns null here.
     */
    private final String externalTableName;

    @Property(value = "Auto Import")
    private boolean autoImport;

    public ImportSettings() {
        this.externalTableName = null;
    }

    /**
     * connectionProperties must not be null, because setParent is called on it at once; the other
     * arguments are stored as given.
     */
    public ImportSettings(IReference<DatabaseTable> tableReference,
                          Database connectionProperties,
                          String externalTableName,
                          boolean autoImport) {
        this.tableReference = tableReference;
        this.connectionProperties = connectionProperties;
        this.connectionProperties.setParent(this);
        this.externalTableName = externalTableName;
        this.autoImport = autoImport;
    }

    public IReference<DatabaseTable> getTableReference() {
        return tableReference;
    }

    public void setTableReference(IReference<DatabaseTable> tableReference) {
        IReference<DatabaseTable> old = this.tableReference;
        this.tableReference = tableReference;
        firePropertyChange("Imported table reference", old, tableReference);
    }

    /**
     * Same parent wiring as the constructor. A null argument throws NullPointerException, and no
     * property change is fired.
     */
    public void setConnectionProperties(Database connectionProperties) {
        this.connectionProperties = connectionProperties;
        this.connectionProperties.setParent(this);
    }

    public Database getConnectionProperties() {
        return connectionProperties;
    }

    public String getExternalTableName() {
        return externalTableName;
    }

    public boolean isAutoImport() {
        return autoImport;
    }

    public void setAutoImport(boolean autoImport) {
        Boolean oldValue = this.autoImport;
        this.autoImport = autoImport;
        firePropertyChange("Auto Import", oldValue, autoImport);
    }

    /**
     * When no connection was assigned, as after the no-argument constructor, the singleton list
     * holds one null entry.
     */
    @Override
    public @NonNull Collection<? extends AbstractModelElement> getChildren() {
        return Collections.singletonList(connectionProperties);
    }

    /**
     * Both tree links are null, so the settings expose nothing through tree-node navigation.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return null;
    }
}
