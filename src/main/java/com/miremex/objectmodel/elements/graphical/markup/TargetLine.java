/*
 * Models a target line as a polyline that is always stored as a PointList3D and maps to the engine
 * class TargetLine. setPointList rejects null and lets GeometryUtils align against the incoming
 * points. It then keeps or copies the points and fires "pointlist changed", the same name as the
 * field's @Property.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import org.eclipse.draw2d.geometry.PointList;

/**
 * The engine class is written fully qualified because this model class has the same simple name.
 */
@EngineClasses(com.miremex.engine.markup.TargetLine.class)
@Name(typeName = ModelElementType.TARGET_LINE)
public class TargetLine extends AbstractLevelLineElement implements IPolylineModel {
    public TargetLine(String name) {
        super(name);
    }

    public TargetLine() {
        super();
    }

    @CodeGenMethod
    @Override
    public String getEngineShapeClassName() {
        return "TargetLine";
    }

    @Override
    public PointList getPointList() {
        return pointList;
    }

    /**
     * Throws IllegalArgumentException on null before anything else runs.
     * GeometryUtils.alignToFirstPoint then receives this element and the incoming list before the
     * old value is captured or anything is stored. A PointList3D argument is kept as the same
     * instance, so the caller and this element share it afterwards. Any other PointList is copied
     * point by point into a fresh PointList3D, so the field never holds a plain PointList.
     */
    @Override
    public void setPointList(PointList pointList) {
        if (pointList == null) throw new IllegalArgumentException("Points must not be null!");
        GeometryUtils.alignToFirstPoint(this, pointList);
        PointList oldPointList = this.pointList;
        if (pointList instanceof PointList3D) {
            this.pointList = pointList;
        } else {
            this.pointList = new PointList3D();
            this.pointList.addAll(pointList);
        }
        firePropertyChange("pointlist changed", oldPointList, this.pointList);
    }

    @Clone
    @Section(SectionName.POINTS_SECTION)
    @OneElementSelection
    @Widget(WidgetType.TABLE_POINTS)
    @NoReport
    @Property("pointlist changed")
    private PointList pointList = new PointList3D(new double[]{0, 0, 0, 50});
}
