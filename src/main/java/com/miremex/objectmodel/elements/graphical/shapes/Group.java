/*
 * Group is a shape that holds an ordered list of child animation-layer elements and keeps code
 * strings for rotation, per-axis rotation, scale, z and drawing. Child storage, ordering, lookup
 * and free-name generation are passed to the shared container behavior, while isAcceptedAsChild
 * applies a type filter before the behavior's own check. Code properties are stored in input form
 * and turned back to display form on each read. Each setter captures the old value first, stores
 * the new one, then fires a change event named after the field's @Property string. Cloning copies
 * the group and gives it a fresh clone of each child except embedded object presentations.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.engine.presentation.ShapeGroup;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.IGroupable;
import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.elements.graphical.IScaled3DCode;
import com.miremex.objectmodel.elements.graphical.IXYZRotationCode;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.controls.Control;
import com.miremex.objectmodel.elements.graphical.markup.OrderableContainerBehavior;
import com.miremex.objectmodel.elements.references.IReferencable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;
import com.miremex.util.MathTools;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Container shape whose children are kept in order by the shared container behavior; it also
 * carries code fields for rotation, scale and z.
 */
@EngineClasses(ShapeGroup.class)
@Name(typeName = ModelElementType.GROUP)
public class Group extends AbstractShape implements IOrderableContainer,IRotatable, IScaled3DCode, IXYZRotationCode, IShape3D, IReferencable {

    /**
     * All child storage, ordering and naming go through this helper, so the container methods
     * below are final and only delegate.
     */
    private final OrderableContainerBehavior<AbstractAnimationLayerElement> orderableContainerBehavior = new OrderableContainerBehavior<>(this);

    @CodeField(CodeKind.STATEMENTS)
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR)
    @TopAdjacent(value = "On Click Code")
    @Label(LabelsRepo.ON_DRAW)
    @Property("On Draw Code")
    private String onDrawCode = "";

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.ROTATION_EDITOR_DUAL,dualWith = "Rotation Code")
    @TopAdjacent(value = "z")
    @Label(value = LabelsRepo.ROTATION,dualLabel = LabelsRepo.ROTATION_RAD)
    @Property("Rotation")
    private float rotation = 0;

    /**
     * Carries no section or widget of its own; it is reached only through the dualWith link on the
     * rotation field above.
     */
    @CodeField
    @Clone
    @Property("Rotation Code")
    private String rotationCode = "";

    @CodeField
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR)
    @TopAdjacent("Rotation")
    @Label(LabelsRepo.ROTATION_X_RAD)
    @Property("Rotation X Code")
    private String rotationXCode = "";

    /**
     * Follows the Rotation X Code property in the chain and is in turn named by the X scale field.
     */
    @CodeField
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR)
    @TopAdjacent("Rotation X Code")
    @Label(LabelsRepo.ROTATION_Y_RAD)
    @Property("Rotation Y Code")
    private String rotationYCode = "";

    /**
     * Starts the scale part of the chain, right after the Y rotation code.
     */
    @CodeField
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR)
    @TopAdjacent("Rotation Y Code")
    @Label(LabelsRepo.SCALE_X)
    @Property("X Scale Code")
    private String scaleXCode = "";

    /**
     * Named by the Z scale field, which is the last link in the chain.
     */
    @CodeField
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR)
    @TopAdjacent("X Scale Code")
    @Label(LabelsRepo.SCALE_Y)
    @Property("Y Scale Code")
    private String scaleYCode = "";

    /**
     * Nothing in these annotations names Z Scale Code as its TopAdjacent, so it ends the chain.
     */
    @CodeField
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR)
    @TopAdjacent("Y Scale Code")
    @Label(LabelsRepo.SCALE_Z)
    @Property("Z Scale Code")
    private String scaleZCode = "";

    /**
     * Starts as a zero-size rectangle at the origin and is never reassigned here; getSelectionArea
     * hands out this same mutable draw2d instance, so callers that change it change the group's
     * area.
     */
    private Rectangle selectionArea = new Rectangle(0, 0, 0, 0);

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DUAL_DOUBLE,dualWith = "z Code")
    @TopAdjacent("y")
    @Label(LabelsRepo.Z)
    @Property("z")
    private double z;

    @CodeField
    @Clone
    @Property("z Code")
    private String zCode = "";

    public Group() {
    }

    public Group(String name) {
        super(name);
    }

    @Override
    public String getEngineShapeClassName() {
        return "ShapeGroup";
    }

    public String getOnDrawCode() {
        // Code is stored in input form and turned back to display form on every read; setters do
        // the reverse.
        return formatOutputCode(onDrawCode);
    }

    /**
     * The old value is read before the assignment so the event carries the previous and the new
     * stored forms, both in input form, not what getOnDrawCode would return.
     */
    public void setOnDrawCode(String code) {
        String onDrawCode = this.onDrawCode;
        this.onDrawCode = formatInputCode(code);
        firePropertyChange("On Draw Code", onDrawCode, this.onDrawCode);
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float angle) {
        float rotation = this.rotation;
        // The stored angle is normalized, but the event reports the raw argument, so for 7.0
        // radians listeners see 7.0 while getRotation returns the normalized value.
        this.rotation = MathTools.normalizeAngle(angle);
        firePropertyChange("Rotation", Float.valueOf(rotation), Float.valueOf(angle));
    }

    @Override
    public String getRotationCode() {
        return formatOutputCode(this.rotationCode);
    }

    @Override
    public void setRotationCode(String code) {
        // Same pattern as the other code setters: old stored value, then formatted new value, then
        // an event under the @Property name.
        String rotationCode = this.rotationCode;
        this.rotationCode = formatInputCode(code);
        firePropertyChange("Rotation Code", rotationCode, this.rotationCode);
    }

    @Override
    public String getRotationXCode() {
        return formatOutputCode(this.rotationXCode);
    }

    @Override
    public void setRotationXCode(String code) {
        String rotationXCode = this.rotationXCode;
        this.rotationXCode = formatInputCode(code);
        firePropertyChange("Rotation X Code", rotationXCode, this.rotationXCode);
    }

    @Override
    public String getRotationYCode() {
        return formatOutputCode(this.rotationYCode);
    }

    @Override
    public void setRotationYCode(String code) {
        String rotationYCode = this.rotationYCode;
        this.rotationYCode = formatInputCode(code);
        firePropertyChange("Rotation Y Code", rotationYCode, this.rotationYCode);
    }

    @Override
    public String getScaleXCode() {
        return formatOutputCode(this.scaleXCode);
    }

    @Override
    public String getScaleYCode() {
        return formatOutputCode(this.scaleYCode);
    }

    @Override
    public String getScaleZCode() {
        return formatOutputCode(this.scaleZCode);
    }

    @Override
    public void setScaleXCode(String code) {
        String scaleXCode = this.scaleXCode;
        this.scaleXCode = formatInputCode(code);
        firePropertyChange("X Scale Code", scaleXCode, this.scaleXCode);
    }

    @Override
    public void setScaleYCode(String code) {
        String scaleYCode = this.scaleYCode;
        this.scaleYCode = formatInputCode(code);
        firePropertyChange("Y Scale Code", scaleYCode, this.scaleYCode);
    }

    @Override
    public void setScaleZCode(String code) {
        String scaleZCode = this.scaleZCode;
        this.scaleZCode = formatInputCode(code);
        firePropertyChange("Z Scale Code", scaleZCode, this.scaleZCode);
    }

    public Rectangle getSelectionArea() {
        return selectionArea;
    }

    /**
     * These container methods are final, so subclasses can change membership rules only through
     * isAcceptedAsChild.
     */
    @Override
    public final Collection<AbstractAnimationLayerElement> getChildren() {
        return orderableContainerBehavior.getChildren();
    }

    @Override
    public final void addModelElement(AbstractModelElement element) {
        orderableContainerBehavior.addModelElement(element);
    }

    @Override
    public final boolean removeModelElement(AbstractModelElement element) {
        return orderableContainerBehavior.removeModelElement(element);
    }

    @Override
    public final String getFreeElementName(String elementNamePrefix) {
        // Relies on the behavior returning at least one name for a count of 1.
        return getFreeElementNames(elementNamePrefix, 1).get(0);
    }

    @Override
    public final List<String> getFreeElementNames(String elementNamePrefix, int count) {
        // The element at index 0 of this list is what getFreeElementName returns for a count of 1.
        return orderableContainerBehavior.getFreeElementNames(elementNamePrefix, count);
    }

    @Override
    public final boolean acceptAsChild(AbstractModelElement child) {
        // The type filter runs first; only IGroupable elements reach the behavior's own check.
        if (isAcceptedAsChild(child)) {
            return orderableContainerBehavior.acceptAsChild(child);
        }
        return false;
    }

    @Override
    public final AbstractModelElement getFollowingElement(AbstractModelElement element) {
        return orderableContainerBehavior.getFollowingElement(element);
    }

    @Override
    public final void insertBefore(AbstractModelElement insertedElement, AbstractModelElement anchor) {
        orderableContainerBehavior.insertBefore(insertedElement, anchor);
    }

    @Override
    public final void moveBefore(AbstractModelElement movedElement, AbstractModelElement anchor) {
        orderableContainerBehavior.moveBefore(movedElement, anchor);
    }

    @Override
    public final List<? extends AbstractAnimationLayerElement> getAnimationLayerElements() {
        // Returns the same children as getChildren, but typed as a List, so callers can rely on
        // index order here.
        return orderableContainerBehavior.getChildren();
    }

    /**
     * Subclasses may narrow or widen which elements can join the group.
     */
    protected boolean isAcceptedAsChild(AbstractModelElement element) {
        // By default any IGroupable element passes the type filter; elements that pass it still go
        // through the behavior's acceptAsChild.
        return element instanceof IGroupable;
    }

    /**
     * @deprecated Use {@link #getAnimationLayerElements()} instead.
     */
    @Deprecated
    public List<AbstractShape> getShapes() {
        // Builds a new list holding only the AbstractShape children, in the order getChildren
        // yields them; for children A (shape), B (control) and C (shape) it returns [A, C].
        return getChildren().stream()
                .filter(element -> element instanceof AbstractShape)
                .map(element -> (AbstractShape)element)
                .collect(Collectors.toList());
    }

    /**
     * @deprecated Use {@link #getAnimationLayerElements()} instead.
     */
    @Deprecated
    public List<Control> getControls() {
        // Same filtering for Control children; an element that is both a shape and a control would
        // appear in this list and in getShapes.
        return getChildren().stream()
                .filter(element -> element instanceof Control)
                .map(element -> (Control)element)
                .collect(Collectors.toList());
    }

    /**
     * @deprecated Use {@link #getAnimationLayerElements()} instead.
     */
    @Deprecated
    public List<AbstractChart> getCharts() {
        // Same filtering for AbstractChart children; changes to the returned list do not affect
        // the group.
        return getChildren().stream()
                .filter(element -> element instanceof AbstractChart)
                .map(element -> (AbstractChart)element)
                .collect(Collectors.toList());
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Returns a snapshot array; later changes to the children do not show in it.
        return getChildren().toArray(new ITreeNode[getChildren().size()]);
    }

    @Override
    public Group clone() {
        // Children are then copied deeply, one clone each, into the new group through its own
        // container behavior.
        Group group = (Group)super.clone();
        // Iterates over this group's children and adds each clone to the copy, so the copy keeps
        // the source order minus any skipped elements.
        for(AbstractAnimationLayerElement element : getChildren()){
            // Embedded object presentations are left out, so a clone never holds them.
            if(element instanceof EmbeddedObjectPresentation){
                continue;
            }
            // Each child is cloned on its own and added through addModelElement, so the copy's
            // container behavior records it like any newly added element.
            group.addModelElement(element.clone());
        }
        return group;
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public void setZ(double z) {
        // The old value is kept only to report it in the event; no range check or normalization
        // applies to z.
        double oldZ = this.z;
        this.z = z;
        firePropertyChange("z", Double.valueOf(oldZ), Double.valueOf(z));
    }

    @Override
    public String getZCode() {
        return formatOutputCode(zCode);
    }

    @Override
    public void setZCode(String code) {
        // Converts to input form before storing, as the other code setters do, so getZCode returns
        // the display form of what was stored.
        String zCode = this.zCode;
        this.zCode = formatInputCode(code);
        firePropertyChange("z Code", zCode, this.zCode);
    }
}
