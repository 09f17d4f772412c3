/*
 * Update statement element that adds a key column name and an ordered list of MappingTable
 * children to the table statement it extends. Each add sets this element as the table's parent
 * before storing it. Adds and removes fire a change event that carries the table.
 */
package com.miremex.objectmodel.elements.graphical.connectivity;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EngineClasses(value = com.miremex.engine.connectivity.Update.class)
@Name(typeName = ModelElementType.UPDATE)
public class Update extends TableStatementElement {
    public Update() {
    }

    public Update(String name) {
        super(name);
    }

    @Clone
    @Property(value = "Update Key Column")
    private String keyColumn = "";

    public String getKeyColumn() {
        return keyColumn;
    }

    public void setKeyColumn(String keyColumn) {
        String oldKeyColumn = this.keyColumn;
        this.keyColumn = keyColumn;
        firePropertyChange("Update Key Column", oldKeyColumn, this.keyColumn);
    }


    /**
     * Created lazily on the first add and null until then; getMappingTables returns an empty list
     * in that case.
     */
    @Clone
    private List<MappingTable> mappingTables;

    /**
     * Read-only view, so changes must go through the add and remove methods that set parents and
     * fire events.
     */
    public List<MappingTable> getMappingTables() {
        return (this.mappingTables != null) ? Collections.unmodifiableList(mappingTables) : Collections.EMPTY_LIST;
    }

    /**
     * Returns the appended table's position, size minus one; the first add returns 0.
     */
    public int addMappingTable(MappingTable table) {
        if (this.mappingTables == null)
            this.mappingTables = new ArrayList<MappingTable>();

        table.setParent(this);
        this.mappingTables.add(table);
        firePropertyChange("Add Mapping Value", null, table);
        return mappingTables.size() - 1;
    }

    /**
     * Later tables shift up; an index below 0 or above the current size throws
     * IndexOutOfBoundsException from ArrayList.
     */
    public void addMappingTable(int index, MappingTable table) {
        if (this.mappingTables == null)
            this.mappingTables = new ArrayList<MappingTable>();

        table.setParent(this);
        this.mappingTables.add(index, table);
        firePropertyChange("Add Mapping Value", null, table);
    }

    /**
     * Matches with equals and removes only the first match. A never-created list and an absent
     * table both throw, and the removed table's parent is left unchanged.
     */
    public void removeMappingTable(MappingTable table) {
        if (this.mappingTables == null)
            throw new IllegalArgumentException("Element doesn't exists in list");

        if (!this.mappingTables.remove(table))
            throw new IllegalArgumentException("Element doesn't exists in list");

        firePropertyChange("Remove Mapping Value", null, table);
    }
}
