/*
 * Models a bulk conveyor belt as a 3D polyline with a width and optional stands drawn from a
 * chosen Z level. Segment bookkeeping is delegated to a SegmentModelImpl built over the initial
 * point list and given the old and new lists on each setPointList. The constructor swaps the fluid
 * default colour for the conveyor colour through setLineColor. Every setter fires a change under
 * the same string as its field's @Property, so the two must stay identical.
 */
package com.miremex.objectmodel.elements.graphical.markup.fluid;

import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.graphical.IPolylineModel3D;
import com.miremex.objectmodel.elements.graphical.markup.ISegmentModel;
import com.miremex.objectmodel.elements.graphical.markup.IStandDrawable;
import com.miremex.objectmodel.elements.graphical.markup.SegmentModelImpl;
import com.miremex.objectmodel.elements.graphical.shapes.IControlPoints;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ShapePathBuilder;
import com.miremex.util.EngineClasses;

import java.util.List;

import org.eclipse.draw2d.geometry.PointList;

@EngineClasses({com.miremex.engine.markup.BulkConveyorBelt.class})
@Name(typeName = ModelElementType.BULK_CONVEYOR_BELT)
public class BulkConveyorBelt extends AbstractFluidMarkup implements IPolylineModel3D, ISegmentModel,
		IStandDrawable, IControlPoints {

	// Width in the same units as the point coordinates, default 10.
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@Label(LabelsRepo.WIDTH)
	@TopAdjacent("Line Color")
	@Property("Width")
	private double width = 10;

	// Six default points given as x, y, z triples.
	@Clone
	@Section(SectionName.POINTS_SECTION)
	@Widget(value = WidgetType.TABLE_POINTS_WITH_STRAIT_SEGMENTS)
	@OneElementSelection
	@NoReport
	@Property("pointlist changed")
	protected PointList pointList = new PointList3D(new double[] {
			0, 0, 23.7,
			-7.9, 25, 0,
			50, 0, 25,
			0, 75, 0,
			120, -40, 95,
			-40, 80, -30,
	});

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.CHECKBOX)
	@TopAdjacent("Width")	
	@Label(LabelsRepo.DRAW_STANDS)
	@Property(value = "Draw stands")
	private boolean drawStands = true;

	// Hidden in the property sheet while "Draw stands" is false.
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE)	
	@TopAdjacent("Draw stands")
	@Label(LabelsRepo.STANDS_LEVEL)
	@Hide(conditions = {@Condition(propertyName = "Draw stands", values = HideDisableValue.BOOLEAN_FALSE)})
	@Property(value = "... from Z level")
	private double standsLevel = 0;

	// Java runs field initialisers in textual order, so pointList must stay declared above this
	// field; otherwise the segment model would receive null.
	@Clone
	private SegmentModelImpl segmentModel = new SegmentModelImpl(pointList);

	@Clone
	@Property("Conrol Points")
	boolean controlPoints = false;

	// Fires a "Line Color" change during construction, replacing the inherited pipe default.
	public BulkConveyorBelt() {
		setLineColor(ModelDefaultValues.DEFAULT_FLUID_CONVEYOR_COLOR);
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		Double oldWidth = this.width;
		this.width = width;

		firePropertyChange("Width", oldWidth, width);
	}

	@Override
	public PointList getPointList() {
		return pointList;
	}

	@Override
	public void setPointList(PointList pointList) {
		if (pointList == null) {
			throw new IllegalArgumentException("Points must not be null!");
		}

		PointList oldPoints = this.pointList;
		if (pointList instanceof PointList3D) {
			this.pointList = pointList;
		} else {
			this.pointList = new PointList3D();
			this.pointList.addAll(pointList);
		}

		// Called with the old list and the argument as given, before the event, so listeners see
		// updated segments; for a plain list this is not the PointList3D copy just stored.
		segmentModel.updateSegmets(oldPoints, pointList);

		firePropertyChange("pointlist changed", oldPoints, this.pointList);
	}

	// Segments live only in the segment model; this class keeps no copy of its own.
	@Override
	public List<ShapePathBuilder> getSegments() {
		return segmentModel.getSegments();
	}

	@Override
	public String getEngineShapeClassName() {
		// Matches the simple name of the engine class listed in @EngineClasses.
		return "BulkConveyorBelt";
	}

	@Override
	public boolean isControlPoints() {
		return controlPoints;
	}

	@Override
	public void setControlPoints(boolean controlPoints) {
		Boolean oldControlPoints = this.controlPoints;

		this.controlPoints = controlPoints;

		firePropertyChange("Conrol Points", oldControlPoints, this.controlPoints);
	}

	@Override
	public boolean isDrawStands() {
		return drawStands;
	}

	@Override
	public void setDrawStands(boolean drawStands) {
		Boolean oldDrawStands = this.drawStands;

		this.drawStands = drawStands;

		firePropertyChange("Draw stands", oldDrawStands, drawStands);
	}

	@Override
	public double getStandsLevel() {
		return standsLevel;
	}

	@Override
	public void setStandsLevel(double standsLevel) {
		Double oldZLevel = this.standsLevel;

		this.standsLevel = standsLevel;

		// The event name must match the @Property string on standsLevel.
		firePropertyChange("... from Z level", oldZLevel, standsLevel);
	}
}
