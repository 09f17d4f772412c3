/*
 * Model element holding a free-text database query string, shown in the general section and edited
 * in a full text editor. It is a tree leaf whose parent comes from the model element hierarchy.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(typeName = ModelElementType.DATABASE_QUERY)
public class DatabaseQuery extends AbstractModelElement implements IDatabaseElement {


    /**
     * Starts as an empty string, so getQuery returns non-null until setQuery is given null.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(LabelsRepo.QUERY)
    @Property("Query")
    private String query="";

    public DatabaseQuery() {
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // A leaf: null signals no tree children.
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    public String getQuery() {
        return this.query;
    }

    public void setQuery(String query) {
        String oldQuery = this.query;
        this.query = query;
        // The event name "Query" matches the field's @Property.
        this.firePropertyChange("Query", oldQuery, query);
    }
}
