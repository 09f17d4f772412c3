/*
 * Area markup defined by a width, a height and a rotation, with nothing tying the three together.
 * Each setter stores the value and fires a change under the same key as the field's @Property
 * annotation. Connected paths are found the same way as for polygon markup, by scanning the
 * enclosing agent's paths. Rotation code and groups are not supported: getRotationCode and
 * getGroup return null, and setRotationCode ignores its argument.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.engine.UtilitiesCollection;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.IResizable;
import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.util.MathTools;

import java.util.Collection;
import java.util.Collections;

/**
 * Abstract class for defining functionality common for all markup elements, defined by rectangle shape
 */
public abstract class AbstractRectangleMarkup extends AbstractAreaMarkup implements IResizable, IRotatable, IConnectable {

    /**
     * Together with height, this gives a default size of 80 by 60. setWidth stores any value,
     * including zero or a negative number, without checking it.
     */
    @Clone
    @LeftAdjacent("x")
    @Label(LabelsRepo.WIDTH)
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @Property("Width")
    private double width = 80;

    @Clone
    @LeftAdjacent("y")
    @Label(LabelsRepo.HEIGHT)
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @Property("Height")
    private double height = 60;

    @Clone
    @TopAdjacent("z")
    @Label(LabelsRepo.ROTATION_DEG)
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
    @Property("Rotation")
    private float rotation = 0f;

    /**
     * Constructor with specific name
     * @param name - specific name
     */
    public AbstractRectangleMarkup(String name) {
        super(name);
    }

    /**
     * Constructor with default name
     */
    public AbstractRectangleMarkup() {
        super();
    }

    /**
     * @return paths connected to this node as to target
     */
    @Override
    public Collection<IConnection> getIncomingConnections() {
    	// With no enclosing agent there are no paths, so the result is empty. Otherwise only paths
    	// whose target is this exact object are kept, in a read-only view.
    	ActiveObjectClass parentAgent = ModelUtilities.getParentAoc(this);

		if (parentAgent == null) {
			return Collections.emptyList();
		}
		
		return Collections.unmodifiableCollection(UtilitiesCollection.filter(parentAgent.getPaths(), path -> {
			return path.getTarget() == this;
		}));
    }

    /**
     * @return paths connected to this node as to source
     */
    @Override
    public Collection<IConnection> getOutgoingConnections() {
    	// Same search as getIncomingConnections, but keeps paths whose source is this object.
    	ActiveObjectClass parentAgent = ModelUtilities.getParentAoc(this);

		if (parentAgent == null) {
			return Collections.emptyList();
		}
		
		return Collections.unmodifiableCollection(UtilitiesCollection.filter(parentAgent.getPaths(), path -> {
			return path.getSource() == this;
		}));
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public void setWidth(double newWidth) {
        // The old size is taken before the assignment so the event carries both values. For
        // example, resizing from 80 to 100 fires ("Width", 80.0, 100.0).
        double oldWidth = width;
        this.width = newWidth;
        this.firePropertyChange("Width", oldWidth, newWidth);
    }

    @Override
    public void setHeight(double newHeight) {
        // Same pattern as setWidth, under the "Height" key.
        double oldHeight = height;
        this.height = newHeight;
        this.firePropertyChange("Height", oldHeight, newHeight);
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float angle) {
        float old = rotation;
        // The angle is stored only after MathTools.normalizeAngle, so getRotation returns the
        // normalized form rather than the raw argument.
        this.rotation = MathTools.normalizeAngle(angle);
        this.firePropertyChange("Rotation", Float.valueOf(old), Float.valueOf(angle));
    }

    /**
     * No group is associated with rectangle markup, so this returns null.
     */
    public Group getGroup() {
        return null;
    }

    @Override
    public String getRotationCode() {
        return null;
    }

    /**
     * The body is empty: any code string passed in is discarded, and getRotationCode keeps
     * returning null.
     */
    @Override
    public void setRotationCode(String value) {

    }

}
