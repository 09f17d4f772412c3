/*
 * Holds the settings of one GIS shape file layer: whether it shows at runtime, references to a
 * shape resource and a DBF resource, a name column index, line and fill colors, and bounds. Each
 * setter except setBounds captures the old value, assigns the new one and then calls
 * firePropertyChange. The property name it passes matches the field's @Property string, so
 * listeners can map an event to its field. The resource and file name getters read through the
 * references and tolerate a missing reference. In the element tree it is a leaf whose parent comes
 * from getParent.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.NotEngineClass;

@NotEngineClass
@Name(internalTypeName = true)
public class GISShapeFile extends AbstractModelElement {
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(value = WidgetType.CHECKBOX)
    @Label(LabelsRepo.SHOW_AT_RUNTIME)
    @Property("Show At Runtime")
    private boolean visible = true;

    /**
     * May be null. getShapeFileName and getShapeResource both check for that instead of throwing.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(value = WidgetType.SHAPE_FILE_CHOOSER)
    @Label(LabelsRepo.SHAPE_FILE)
    @TopAdjacent("Show At Runtime")
    @Property("Shape File Name")
    @Disable(ruleConditions = @RuleCondition(rules = {RuleEnum.NEVER}))
    @Reference(referenceClasses = {Resource.class})
    private ResourceReference shapeResourceRef;

    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(value = WidgetType.DBF_FILE_CHOOSER)
    @Label(LabelsRepo.DBF_FILE)
    @TopAdjacent("Shape File Name")
    @Property("DBF File Name")
    @Disable(ruleConditions = @RuleCondition(rules = {RuleEnum.NEVER}))
    @Reference(referenceClasses = {Resource.class})
    private ResourceReference dbfResourceRef;

    /**
     * Defaults to 0. Neither the field nor its setter checks the value, so negative or
     * out-of-range indexes are stored as given.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_INTEGER)
    @Label(LabelsRepo.NAME_COLUMN_INDEX)
    @TopAdjacent("DBF File Name")
    @Property("Name Column Index")
    private int nameColumnIndex = 0;

    /**
     * Boxed Integer, unlike the int index, so it can hold null as well as a color value.
     */
    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(value = WidgetType.NO_COLOR_COLOR_EDITOR)
    @Label(LabelsRepo.DEFAULT_LINE_COLOR)
    @TopAdjacent("Name Column Index")
    @Property("Line Color")
    private Integer lineColor = 0xFF000000;

    @Clone
    @Section(SectionName.FAKE_SECTION)
    @Widget(value = WidgetType.NO_FILL_COLOR_EDITOR)
    @Label(LabelsRepo.DEFAULT_FILL_COLOR)
    @TopAdjacent("Line Color")
    @Property("Fill Color")
    private Integer fillColor  = 0xFFFFFFFF;

    @Clone
    private double[] bounds;

    @Override
    public ITreeNode[] getTreeChildren() {
        // Returns null rather than an empty array, so tree walkers must check for null before
        // iterating children.
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    public Integer getFillColor() {
        return fillColor;
    }

    public void setFillColor(Integer fillColor) {
        // The old value is read before assignment so the event carries both values. Swapping these
        // lines would report the new value twice.
        Integer oldFillColor = this.fillColor;
        this.fillColor = fillColor;
        firePropertyChange("Fill Color", oldFillColor, this.fillColor);
    }

    public Integer getLineColor() {
        return lineColor;
    }

    public void setLineColor(Integer lineColor) {
        Integer oldLineColor = this.lineColor;
        this.lineColor = lineColor;
        firePropertyChange("Line Color", oldLineColor, this.lineColor);
    }

    public String getShapeFileName() {
        // Yields an empty string, not null, when no reference is set. Callers can use the result
        // directly but cannot tell an unset reference apart from an empty name.
        return shapeResourceRef == null ? "" : shapeResourceRef.getFileName();
    }
    public Resource getShapeResource() {
        // Returns null both when no reference is set and when the reference exists but is not
        // resolved. A null result alone does not say which case occurred.
        return shapeResourceRef == null || !shapeResourceRef.isResolved() ? null : shapeResourceRef.getElement();
    }
    public ResourceReference getShapeResourceRef() {
        return shapeResourceRef;
    }
    public void setShapeResourceRef(ResourceReference shapeResourceRef) {
        ResourceReference oldShapeResourceRef = this.shapeResourceRef;
        this.shapeResourceRef = shapeResourceRef;
        firePropertyChange("Shape File Name", oldShapeResourceRef, shapeResourceRef);
    }

    public String getDbfFileName() {
        return dbfResourceRef == null ? "" : dbfResourceRef.getFileName();
    }

    public Resource getDbfResource() {
        return dbfResourceRef == null || !dbfResourceRef.isResolved() ? null : dbfResourceRef.getElement();
    }
    public ResourceReference getDbfResourceRef() {
        return dbfResourceRef;
    }
    public void setDbfResourceRef(ResourceReference dbfResourceRef) {
        ResourceReference oldDbfResourceRef = this.dbfResourceRef;
        this.dbfResourceRef = dbfResourceRef;
        firePropertyChange("DBF File Name", oldDbfResourceRef, dbfResourceRef);
    }

    public int getNameColumnIndex() {
        return nameColumnIndex;
    }

    public void setNameColumnIndex(int nameColumnIndex) {
        // The int is boxed so the old and new values reach firePropertyChange as objects.
        Integer oldNameColumnIndex = this.nameColumnIndex;
        this.nameColumnIndex = nameColumnIndex;
        firePropertyChange("Name Column Index", oldNameColumnIndex, Integer.valueOf(this.nameColumnIndex));
    }

    public void setBounds(double[] bounds) {
        // Stores the caller's array reference directly and fires no property change. Later edits
        // to that array show through getBounds unnoticed by listeners.
        this.bounds = bounds;
    }

    public double[] getBounds() {
        return bounds;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        Boolean oldVisible = this.visible;
        this.visible = visible;
        firePropertyChange("Show At Runtime", oldVisible, Boolean.valueOf(this.visible));
    }
}
