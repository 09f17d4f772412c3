package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.ui.ObjectModelMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Root node for logging in the database tree: lists the log views, then the log tables group.
 */
public class DatabaseLogGroup extends LogGroup {

    // log tables group - container for all the table log
    private DatabaseLogTablesGroup tablesGroup;

    /**
     * The database serves as both parent and database; the tables group is created with this group
     * as its parent.
     */
    public DatabaseLogGroup(MireMexDatabase database) {
        super(database, database);

        // create log tables group
        tablesGroup = new DatabaseLogTablesGroup(this, database);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        List<ITreeNode> result = new ArrayList<ITreeNode>();
        // add registered log views
        result.addAll(getDatabase().getLogViews());
        // add the log tables group if it has any tables
        if (tablesGroup.getTreeChildren().length > 0)
            result.add(tablesGroup);
        return result.toArray(new ITreeNode[0]);
    }

    @Override
    public String getName() {
        return ObjectModelMessages.databaseLogGroupName;
    }

    @Override
    public long getGroupTypeId() {
        // Fixed identifier for this group type; it must stay distinct from other groups, for
        // example 28 for the log tables group.
        return 27L;
    }

}
