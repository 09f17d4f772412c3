/*
 * Models a serpentine queue whose shape is a 3D point list kept relative to the element's own x,
 * y, z position, plus a belt-barrier color. setPointList turns any 2D list into 3D points at z 0.
 * It then moves the element's position by the first point and translates every point back by the
 * same amount, so the first point sits at the origin, before passing the list to the parent class.
 * Position plus each point's offset stays the same; only the split between the two changes.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.Vector3D;
import com.miremex.objectmodel.elements.geometry3d.Vector3DImpl;
import com.miremex.objectmodel.elements.graphical.IPolylineModel3D;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

@EngineClasses(com.miremex.engine.markup.QueueSerpentine.class)
@Name(typeName = ModelElementType.QUEUE_SERPENTINE)
public class QueueSerpentine extends AbstractQueuePath implements IPolylineModel3D {
    @Clone
    @Section({SectionName.SHAPE_LINE_COLOR_SECTION})
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @Label(LabelsRepo.BELT_BARRIER_COLOR)
    @Property("Belt Barrier Color")
    private Integer beltBarrierColor = ModelDefaultValues.DEFAULT_BELT_BARRIER_COLOR;

    public QueueSerpentine() {
        super();
    }

    public QueueSerpentine(String name) {
        super(name);
    }

    @Override
    protected PointList createDefaultPointList() {
        return new PointList3D(
                0.0, 0.0, 16.0, -13.0, -17.0, 12.0, 30.0, 40.0, 39.0, 21.0, 20.0, 58.0, 90.0, 40.0, 90.0, 20.0, 90.0, 60.0
        );
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return "QueueSerpentine";
    }

    @Override
    public void setPointList(PointList list) {
        if (list == null) {
            throw new IllegalArgumentException("Points must not be null!");
        }

        PointList3D pl = null;

        // 2D lists get z = 0 for every point, built from precise coordinates so fractional values
        // are kept.
        if (!(list instanceof PointList3D)) {
            List<Vector3D> points = new ArrayList<>(list.size());

            for (int i = 0; i < list.size(); i++) {
                Point pt = list.getPoint(i);
                points.add(new Vector3DImpl(pt.preciseX(), pt.preciseY(), 0));
            }

            pl = new PointList3D(points);
        } else {
            // A PointList3D passed in is used directly, so the translation below also changes the
            // caller's list.
            pl = (PointList3D) list;
        }

        // An empty list skips rebasing and goes straight to the parent.
        if (pl.size() > 0) {
            Vector3D first = pl.getFirstPoint3D();
            // Example: with the element at (100, 200, 0) and a first point at (10, 5, 0), the
            // element moves to (110, 205, 0) and every point shifts by (-10, -5, 0), so the first
            // point becomes (0, 0, 0).
            if (first.getX() != 0 || first.getY() != 0 || first.getZ() != 0) {
                setX(getX() + first.getX());
                setY(getY() + first.getY());
                setZ(getZ() + first.getZ());
                pl.performTranslate(-first.getX(), -first.getY(), -first.getZ());
            }
        }
        super.setPointList(pl);
    }


    public Integer getBeltBarrierColor() {
        return beltBarrierColor;
    }

    public void setBeltBarrierColor(Integer beltBarrierColor) {
        Integer old = this.beltBarrierColor;
        this.beltBarrierColor = beltBarrierColor;
        firePropertyChange("Belt Barrier Color", old, this.beltBarrierColor);
    }
}
