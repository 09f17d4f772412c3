/*
 * Models a GIS route as a connection between two connectable endpoints, plus a bidirectional flag
 * that starts as true. The class annotations bind the element to the engine class
 * com.miremex.engine.markup.GISRoute and to the G_I_S_ROUTE element type. Each setter keeps the
 * previous value, stores the new one and fires a property change under the same string as the
 * field's @Property value, so listeners receive both the old and the new value.
 */
package com.miremex.objectmodel.elements.graphical.markup.gis;

import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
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

@EngineClasses(com.miremex.engine.markup.GISRoute.class)
@Name(typeName = ModelElementType.G_I_S_ROUTE)
public class GISRoute extends AbstractPointableGIS implements IConnection {

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.BIDIRECTIONAL)
    @TopAdjacent("Read Only")
    @Property("Path bidirection")
    private boolean bidirectional = true;

    /**
     * Source and target stay null until setSource or setTarget is called.
     */
    @Property("Connection Source")
    private IConnectable source;

    @Property("Connection Target")
    private IConnectable target;

    public GISRoute() {
    }

    public GISRoute(String name) {
        super(name);
    }

    @CodeGenMethod
    @Override
    public String getEngineShapeClassName() {
        return "GISRoute";
    }

    public boolean isBidirectional() { return bidirectional; }

    public void setBidirectional(boolean bidirectional) {
        // The old primitive is boxed before the field is overwritten, so the event gets the
        // earlier value.
        Boolean oldBidirectional = this.bidirectional;
        this.bidirectional = bidirectional;
        firePropertyChange("Path bidirection", oldBidirectional, this.bidirectional);
    }

    @Override
    public IConnectable getSource() {
        return source;
    }

    @Override
    public IConnectable getTarget() {
        return target;
    }

    @Override
    public void setSource(IConnectable source) {
        // Reading the old reference first lets the event report both endpoints, including a null
        // one.
        IConnectable oldSource = this.source;
        this.source = source;
        firePropertyChange("Connection Source", oldSource, this.source);
    }

    @Override
    public void setTarget(IConnectable target) {
        IConnectable oldTarget = this.target;
        this.target = target;
        firePropertyChange("Connection Target", oldTarget, this.target);
    }
}
