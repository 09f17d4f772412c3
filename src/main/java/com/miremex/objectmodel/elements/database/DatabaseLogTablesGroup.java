/*
 * Tree node under a DatabaseLogGroup that lists the database's current log tables.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.ui.ObjectModelMessages;

public class DatabaseLogTablesGroup extends LogGroup {

    public DatabaseLogTablesGroup(DatabaseLogGroup parent, MireMexDatabase database) {
        super(parent, database);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Returns an empty array, never null, because DatabaseLogGroup reads its length to decide
        // whether to show this node.
        return getDatabase().getLogTables().toArray(new ITreeNode[0]);
    }

    @Override
    public String getName() {
        return ObjectModelMessages.databaseLogTablesGroupName;
    }

    @Override
    public long getGroupTypeId() {
        return 28L;
    }

}
