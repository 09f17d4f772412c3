/*
 * Base for conveyor nodes, holding line and fill colors, materials and color code strings, and
 * finding the conveyors attached to the node. Connections are not stored. Each query collects
 * Conveyor elements under the node's parent container and filters them by the identity of their
 * source or target, so results reflect the container at the moment of the call. Color setters keep
 * the old value, store the new one and fire a property change. Code strings pass through
 * formatInputCode when set and through formatOutputCode when read.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.AbstractConveyorNodePropertySource;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public abstract class AbstractConveyorNode extends AbstractMarkup implements IFillable,
    IConnectableConveyorNode, IFillMaterialEnabled, ILineMaterialEnabled {
    /**
     * The dual editor pairs this color with the property named "Line Color Code", whose text is
     * kept in lineColorCode.
     */
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @TopAdjacent("Fill Color")
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
    @Property(value = "Line Color", custom = true)
    @Label(LabelsRepo.LINE_COLOR)
    private Integer lineColor = -16777216;

    @Clone
    private MaterialEnum lineMaterial;

    /**
     * Starts as an empty string and stores the form returned by formatInputCode, not the raw
     * argument.
     */
    @CodeField
    @Clone
    @Property(value = "Line Color Code")
    private String lineColorCode = "";

    /**
     * Paired in the same way with "Fill Color Code"; its default comes from ModelDefaultValues.
     */
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Fill Color Code")
    @Label(LabelsRepo.FILL_COLOR)
    @Property(value = "Fill Color", custom = true)
    @Clone
    private Integer fillColor = ModelDefaultValues.DEFAULT_CONVEYOR_COLOR;

    @Clone
    private MaterialEnum fillMaterial;

    @CodeField
    @Clone
    @Property(value = "Fill Color Code")
    private String fillColorCode = "";

    public AbstractConveyorNode() {
    }

    public AbstractConveyorNode(String name) {
        super(name);
    }

    /**
     * Builds a new list on each call by scanning the parent container, so the cost grows with the
     * number of collected conveyors.
     */
    public Collection<Conveyor> getConnections(Predicate<? super Conveyor> predicate) {
        AbstractContainerElement parentContainer = ObjModelUtils.getParentContainer(this);
        // A node with no parent container has no connections and gets an empty immutable list.
        if (parentContainer == null) {
            return Collections.emptyList();
        }
        // Conveyor.class and ConveyorNetwork.class are both passed to collectElements. Only
        // conveyors accepted by the predicate are kept.
        return ObjModelUtils.collectElements(parentContainer, Conveyor.class, ConveyorNetwork.class).stream().filter(predicate).collect(Collectors.toList());
    }

    public Collection<Conveyor> getConnections() {
        // Matching uses ==, so only conveyors that reference this exact object count. A conveyor
        // whose source and target are both this node is listed once.
        return getConnections(c -> c.getSource() == this || c.getTarget() == this);
    }

    @Override
    public Collection<IConnection> getIncomingConnections() {
        // The raw cast re-types the Conveyor list as the interface's element type without copying
        // it. With one conveyor ending at this node and two starting from it, this returns 1 and
        // the outgoing query returns 2.
        return (Collection) getConnections(c -> c.getTarget() == this);
    }

    @Override
    public Collection<IConnection> getOutgoingConnections() {
        // A self-loop conveyor shows up here and in the incoming list.
        return (Collection) getConnections(c -> c.getSource() == this);
    }

    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        // Each call creates a new property source wrapping this node.
        return new AbstractConveyorNodePropertySource<>(this);
    }

    @Override
    public Integer getLineColor() {
        return lineColor;
    }

    @Override
    public void setLineColor(Integer lineColor) {
        Integer oldLineColor = this.lineColor ;
        this.lineColor = lineColor;
        firePropertyChange("Line Color", oldLineColor, this.lineColor);
    }

    @Override
    public MaterialEnum getLineMaterial() {
        return lineMaterial;
    }

    @Override
    public void setLineMaterial(MaterialEnum lineMaterial) {
        MaterialEnum oldLineMaterial = this.lineMaterial;
        this.lineMaterial = lineMaterial;
        firePropertyChange("Line Color", oldLineMaterial, this.lineMaterial);
    }

    @Override
    public String getLineColorCode() {
        // The stored code is converted by formatOutputCode on every read, so callers never see the
        // raw field.
        return formatOutputCode(lineColorCode);
    }

    @Override
    public void setLineColorCode(String code) {
        String oldLineColorCode = this.lineColorCode;
        // The event reports the formatted value that was stored, not the argument as passed.
        this.lineColorCode = formatInputCode(code);
        firePropertyChange("Line Color Code", oldLineColorCode, this.lineColorCode);
    }

    @Override
    public Integer getFillColor() {
        return fillColor;
    }

    @Override
    public void setFillColor(Integer fillColor) {
        Integer oldFillColor = this.fillColor ;
        this.fillColor = fillColor;
        firePropertyChange("Fill Color", oldFillColor, this.fillColor);
    }

    @Override
    public String getFillColorCode() {
        // Read through formatOutputCode in the same way as the line color code.
        return formatOutputCode(fillColorCode);
    }

    @Override
    public void setFillColorCode(String code) {
        String oldFillColorCode = this.fillColorCode;
        // Same rule as the line code: the code is formatted on input and the stored form is what
        // the event reports.
        this.fillColorCode = formatInputCode(code);
        firePropertyChange("Fill Color Code", oldFillColorCode, this.fillColorCode);
    }

    @Override
    public MaterialEnum getFillMaterial() {
        return fillMaterial;
    }

    @Override
    public void setFillMaterial(MaterialEnum fillMaterial) {
        MaterialEnum oldFillMaterial = this.fillMaterial;
        this.fillMaterial = fillMaterial;
        firePropertyChange("Fill Color", oldFillMaterial, this.fillMaterial);
    }
}
