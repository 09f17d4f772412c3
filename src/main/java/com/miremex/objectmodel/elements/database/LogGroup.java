package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.treegroups.AbstractGroup;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;

/**
 * A tree group bound to one MireMex database, fixed at construction.
 */
public abstract class LogGroup extends AbstractGroup {

    private MireMexDatabase database;

    /**
     * The database is stored as given; no null check is made.
     */
    public LogGroup(ITreeNode treeParent, MireMexDatabase database) {
        super(treeParent);
        this.database = database;
    }

    public MireMexDatabase getDatabase() {
        return database;
    }
}
