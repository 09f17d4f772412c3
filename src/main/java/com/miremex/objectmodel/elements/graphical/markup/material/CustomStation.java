/*
 * Models a custom conveyor station as a closed polygon whose vertices are edited in a points table
 * and which is linked to a library descriptor through a LibraryElementController. Both
 * constructors do the same setup, so either one yields a station with its controller initialised
 * and the default custom-station fill color. Point edits go through setPointList, which always
 * stores a PointList3D and reports the change under "pointlist changed", the same name the field's
 * property annotation uses. clone() adds the controller step to the inherited copy.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.engine.markup.INode;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.geometry3d.PrecisionPointList;
import com.miremex.objectmodel.elements.graphical.IPolylineModel;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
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

@EngineClasses(value = com.miremex.engine.markup.ConveyorCustomStation.class, excludedParents = INode.class)
@Name(typeName = ModelElementType.CUSTOM_STATION)
public class CustomStation extends AbstractConveyorNode implements IPolylineModel, ILibraryControlledElement{

	@Clone
	@Section(SectionName.POINTS_SECTION)
	@Widget(WidgetType.TABLE_POINTS)
	@OneElementSelection
	@NoReport
	@Property("pointlist changed")
	private PointList pointList = new PrecisionPointList(new double[] { 0,0, 0,20, 40,20, 40,0});

	@ComplexProperty
	private LibraryElementController libraryController;

	public CustomStation() {
		super();
		// Runs before the fill color is set, in both constructors alike.
		initLibraryController();
		// set default colors
		setFillColor(ModelDefaultValues.DEFAULT_CUSTOM_STATION_FILL_COLOR);
	}

	public CustomStation(String name) {
		super(name);
		initLibraryController();
		// set default colors
		setFillColor(ModelDefaultValues.DEFAULT_CUSTOM_STATION_FILL_COLOR);
	}

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName()
    {
        // Yields "ConveyorCustomStation", the simple name of the engine class named in
        // @EngineClasses.
        return com.miremex.engine.markup.ConveyorCustomStation.class.getSimpleName();
    }


	@Override
	public PointList getPointList() {
		return pointList;
	}

	@Override
	public void setPointList(PointList pointList) {
		// A null list is rejected before anything is changed, so the stored list never becomes
		// null through this setter.
		if(pointList == null) throw new IllegalArgumentException("Points must not be null!");

		// Called with the incoming list before the list is stored or copied.
		GeometryUtils.alignToFirstPoint(this, pointList);
		PointList oldPointList = this.pointList; 
		// A PointList3D argument is stored as given. Any other PointList is copied point by point
		// into a new PointList3D, so the caller's plain list object is not kept.
		if(pointList instanceof PointList3D) 
			this.pointList = pointList;
		else
		{
			this.pointList = new PointList3D();
			this.pointList.addAll(pointList);
		}
		// The old list was captured before replacement, so listeners receive both the previous
		// list and the list actually stored.
		firePropertyChange("pointlist changed", oldPointList, this.pointList);
	}

	public boolean isClosed() {
		// Always reports a closed shape, whatever the number of points.
		return true;
	}
	
	@Override
	@Deprecated
	public void setLibraryController(LibraryElementController libraryController) {
		this.libraryController = libraryController;
	}
	
	@Override
	public LibraryElementController getLibraryController() {
		return libraryController;
	}

	@Override
	public String getFullLibraryClassName() {
		return "com.miremex.libraries.material_handling.ConveyorCustomStationDescriptor";
	}

	@Override
	public String getInputGenericParameterName() {
		return "T";
	}
	
	@Override
	public CustomStation clone() {
		CustomStation station = (CustomStation) super.clone();
		// The copy from super.clone() is passed to cloneLibraryContoller before it is returned, so
		// every clone goes through the controller step.
		cloneLibraryContoller(station);
		return station;
	}
}
