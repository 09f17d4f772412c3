/*
 * Models a pipe as a 3D polyline with a diameter. setPointList rejects null and passes the
 * incoming list to GeometryUtils.alignToFirstPoint before storing it. It then keeps it as is or
 * copies it into a PointList3D, and fires a "pointlist changed" event carrying the old and new
 * lists.
 */
package com.miremex.objectmodel.elements.graphical.markup.fluid;

import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.graphical.IPolylineModel3D;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.GeometryUtils;
import com.miremex.ui.ShapePathBuilder;
import com.miremex.util.EngineClasses;

import java.util.List;

import org.eclipse.draw2d.geometry.PointList;

@EngineClasses({com.miremex.engine.markup.Pipe.class})
@Name(typeName = ModelElementType.PIPE)
public class Pipe extends AbstractFluidMarkup implements IPolylineModel3D {

	// Diameter of the pipe, default 8, laid out next to the inherited "Line Color" property.
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@Label(LabelsRepo.DIAMETER)
	@TopAdjacent("Line Color")
	@Property("Diameter")
	private double diameter = 8;

	// Edited through a plain point table, not the segment table used by Wall and BulkConveyorBelt.
	@Clone
	@Section(SectionName.POINTS_SECTION)
	@Widget(value = WidgetType.TABLE_POINTS)
	@OneElementSelection
	@NoReport
	@Property("pointlist changed")
	private PointList pointList = new PointList3D(new double[] {
			0, 0, 50,
			0, 50, 30,
			100, 30
	});

	@Clone
	private List<ShapePathBuilder> segments;

	public double getDiameter() {
		return diameter;
	}

	public void setDiameter(double diameter) {
		Double oldDiameter = this.diameter;
		this.diameter = diameter;

		// The event name must match the @Property string on diameter.
		firePropertyChange("Diameter", oldDiameter, diameter);
	}

    @Override
    public PointList getPointList() {
        return pointList;
    }

    @Override
    public void setPointList(PointList pointList) {
        if(pointList == null) {
            throw new IllegalArgumentException("Points must not be null!");
        }

		// Runs before the old list is captured, while this element still holds its previous
		// points.
		GeometryUtils.alignToFirstPoint(this, pointList);

		PointList oldPoints = this.pointList;

        // A PointList3D is stored as given; any other list is copied into a new PointList3D.
        if (pointList instanceof PointList3D) {
			this.pointList = pointList;
        } else {
			this.pointList = new PointList3D();
			this.pointList.addAll(pointList);
        }

		firePropertyChange("pointlist changed", oldPoints, this.pointList);
    }

	@Override
	public String getEngineShapeClassName() {
		return "Pipe";
	}
}
