/*
 * Base for table columns and view columns. It holds a column type and places the type widget with
 * Name above it for DatabaseColumn and to its left for DatabaseViewColumn. setType first passes
 * the current and requested types through ModelUtilities.processDatabaseColumnTypeChange, stores
 * whatever that returns, fires DATABASE_COLUMN_TYPE, and then fires an extra event on the type
 * itself when it is an options-list type. The column is a leaf in the tree. Its only model child
 * is an options-list type, when one is set.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.references.IItemReferencable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

import java.util.Collection;
import java.util.Collections;

/**
 * Base abstract columns for any database
 */
public abstract class AbstractDatabaseColumn extends AbstractModelElement implements IReadContainer, IDatabaseColumn, IItemReferencable{

    /**
     * Starts at the shared default type. The CustomAdjacent entries choose the layout anchor by
     * the concrete column class.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(WidgetType.DATABASE_COLUMN_TYPE_WIDGET)
    @Label(LabelsRepo.TYPE)
    @TopAdjacent(
            customAdjacent = {
                    @CustomAdjacent(classes = {
                            DatabaseColumn.class
                    }, value = "Name"),

                    @CustomAdjacent(classes = {
                            DatabaseViewColumn.class
                    }, value = "")
            }
    )
    @LeftAdjacent(
            customAdjacent = {
                    @CustomAdjacent(classes = {
                            DatabaseColumn.class
                    }, value = ""),

                    @CustomAdjacent(classes = {
                            DatabaseViewColumn.class
                    }, value = "Name")
            }
    )
    @Property("DATABASE_COLUMN_TYPE")
    private IDatabaseColumnType type = ModelDefaultValues.DEFAULT_DATABASE_COLUMN_TYPE;

    public IDatabaseColumnType getType() {
        return type;
    }

    public void setType(IDatabaseColumnType type) {
        // The argument is replaced by the processed result before the old value is read, so the
        // stored and fired type is the processed one, which may differ from what the caller
        // passed.
        type = ModelUtilities.processDatabaseColumnTypeChange(this.type, type, this);
        IDatabaseColumnType oldType = this.type;
        this.type =  type;
        firePropertyChange("DATABASE_COLUMN_TYPE", oldType, type);
        // Checks the processed type. The extra event is fired on the options-list element itself,
        // not on the column.
        if (type instanceof DatabaseColumnTypeOptionsList){
            ((DatabaseColumnTypeOptionsList)type).firePropertyChange("OptionsList Reference");
        }
    }

    /**
     * Final, so no subclass can give a column tree children.
     */
    @Override
    public final ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public final ITreeNode getTreeParent() {
        return getParent();
    }

    /**
     * The parent is cast without a check. A missing parent yields null, and a parent of any other
     * type causes a ClassCastException.
     */
    @Override
    public IClassReferencable getClassReferencableParent() {
        return (IClassReferencable)getParent();
    }

    /**
     * An options-list type is returned as the single child. Any other type gives no children. Both
     * collections returned are immutable.
     */
    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        if (type instanceof DatabaseColumnTypeOptionsList) {
            return Collections.singleton((DatabaseColumnTypeOptionsList)type);
        }
        return Collections.emptyList();
    }
}
