/*
 * Groups a database's tables and views in the model tree without owning them. Membership is worked
 * out on each call by scanning the parent database's lists for elements whose group is this
 * instance. Tree children and model children are both derived from that scan. Adding, removing and
 * name generation through the group throw UnsupportedOperationException.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IContainer;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.ui.ModelElementType;
import com.miremex.util.NotEngineClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@NotEngineClass
@Name(typeName = ModelElementType.DATABASE_GROUP, renameable = false)
public class DatabaseGroup extends AbstractModelElement implements IContainer, IDatabaseElement {

    @Override
    public ITreeNode[] getTreeChildren() {
        List<ITreeNode> list = new ArrayList<ITreeNode>();
        list.addAll(getTables());
        list.addAll(getViews());
        // Tables come before views, and an empty result gives null rather than an empty array.
        return list.isEmpty() ? null: list.toArray(new ITreeNode[list.size()]);
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    /**
     * @return List of tables belonging to this Group
     */
    public List<DatabaseTable> getTables(){
        // Gives an empty list when the parent is not an MireMexDatabase; membership is tested by
        // identity, not equals.
        ArrayList<DatabaseTable> list = new ArrayList<>();
        if(getParent() instanceof MireMexDatabase){
            ((MireMexDatabase)getParent()).getTables().forEach(x -> {
                if(x.getGroup() == this){
                    list.add(x);
                }
            });
        }
        return list;
    }

    /**
     * @return List of views belonging to this Group
     */
    public List<DatabaseView> getViews(){
        ArrayList<DatabaseView> list = new ArrayList<>();
        // Same scan as getTables, but over the database's views; any other parent yields an empty
        // list.
        if(getParent() instanceof MireMexDatabase){
            ((MireMexDatabase)getParent()).getViews().forEach(x -> {
                if(x.getGroup() == this){
                    list.add(x);
                }
            });
        }
        return list;
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        // Joins the two freshly built lists, tables first.
        return new JointCollection<>(getTables(), getViews());
    }

    @Override
    public void addModelElement(AbstractModelElement element) {
        // Membership follows each element's own group, so the group cannot take children directly.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeModelElement(AbstractModelElement element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getFreeElementName(String radix) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> getFreeElementNames(String radix, int n) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean acceptAsChild(AbstractModelElement childElement) {
        // Accepts any AbstractDatabaseTable, though the group has no way to add one itself.
        return childElement instanceof AbstractDatabaseTable;
    }

}
