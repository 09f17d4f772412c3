/*
 * A single service point with an orientation angle, placed under a parent element. Rotation is
 * normalized each time it is set, while the rotation-code hooks do nothing, so rotation is only
 * ever a fixed number. The engine class name it reports is a generic ServicePoint whose type
 * argument depends on the kind of parent.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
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
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;
import com.miremex.util.MathTools;

@EngineClasses({com.miremex.engine.markup.ServicePoint.class})
@Name(typeName = ModelElementType.SERVICE_POINT)
public class ServicePoint extends AbstractServiceUnit implements IRotatable {

    @Clone
    @Section({SectionName.POSITION_AND_SIZE_SECTION})
    @Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
    @TopAdjacent("y")
    @Property("Rotation")
    @Label(LabelsRepo.PED_ORIENTATON)
    private float rotation;

    public ServicePoint() {
        super();
    }

    public ServicePoint(String name) {
        super(name);
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float rotation) {
        float old = this.rotation;
        // The stored value is normalized, but the event's new value is the raw argument, so it can
        // differ from what getRotation then returns.
        this.rotation = MathTools.normalizeAngle(rotation);
        firePropertyChange("Rotation", Float.valueOf(old), Float.valueOf(rotation));

    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        // A ServiceWithArea parent gives "ServicePoint<QueueArea>"; any other parent, including
        // null, gives "ServicePoint<QueuePath>".
        return "ServicePoint<" + (getParent() instanceof ServiceWithArea ? "QueueArea" : "QueuePath") + ">";
    }

    // Returns null, and setRotationCode discards its argument, so no rotation expression is ever
    // stored.
    @Override
    public String getRotationCode() {
        return null;
    }

    @Override
    public void setRotationCode(String rotationCode) {
        //ignore
    }
}
