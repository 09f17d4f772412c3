/*
 * Groups conveyors and conveyor nodes into one network markup element that maps to the engine's
 * ConveyorNetwork class. Children are limited by type to conveyor nodes and conveyors, and the
 * network keeps its own editable z level.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkupAggregator;
import com.miremex.objectmodel.elements.graphical.markup.MarkupAggregator;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.Map;

@Name(
	    typeName = ModelElementType.CONVEYOR_NETWORK
	)
@EngineClasses(
    com.miremex.engine.markup.ConveyorNetwork.class
)
public class ConveyorNetwork extends AbstractMarkupAggregator<AbstractMarkup> implements MarkupAggregator {

    /**
     * Fully qualified engine class name, computed once and returned by getEngineShapeClassName.
     */
    public static final String ENGINE_SHAPE_CLASS_NAME = com.miremex.engine.markup.ConveyorNetwork.class.getName();

    @SuppressWarnings("deprecation")
    public ConveyorNetwork() {
    }

    public ConveyorNetwork(String uuid) {
        super(uuid);
    }

    @SuppressWarnings("deprecation")
    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return ENGINE_SHAPE_CLASS_NAME;
    }

    /**
     * Shown in the general section beside "Level" at half width; setZ fires its change event under
     * the same "z" key.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @TopAdjacent("Level")
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @Label(LabelsRepo.Z)
    @Property("z")
    private double z;

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        // The old value is captured before assignment so the change event carries both the
        // previous and the new level.
        final double oldValue = this.z;
        this.z = z;
        firePropertyChange("z", oldValue, z);
    }

    @Override
    protected boolean isAcceptedAsChild(AbstractModelElement child) {
        // Acceptance is by type only: a node must implement IConnectableConveyorNode, a path must
        // be a Conveyor, and any other element is refused.
        return child instanceof IConnectableConveyorNode || child instanceof Conveyor;
    }

    /**
     * Nothing to be cloned
     */
    @Override
    protected void cloneChildRelations(
            AbstractModelElement clone,
            Map<AbstractModelElement,
            AbstractModelElement> clonedMap
    ) { }

}
