/*
 * Models a conveyor as a polyline markup element that is also a connection between two
 * IConnectable ends and an orderable container of material markup children. Its point list feeds a
 * SegmentModelImpl, so point list changes must go through setPointList to keep the segments in
 * step with the shape. Child handling is delegated to an OrderableContainerBehavior, while an
 * optional LibraryElementController is added only to the getChildren result and handled separately
 * on clone. Most setters store the new value and then fire a property change whose name is the
 * matching @Property key, which is how listeners tell which property moved.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.engine.markup.ConveyorPath;
import com.miremex.engine.markup.IPath;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.graphical.IPolylineModel3D;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.graphical.markup.ISegmentModel;
import com.miremex.objectmodel.elements.graphical.markup.IStandDrawable;
import com.miremex.objectmodel.elements.graphical.markup.OrderableContainerBehavior;
import com.miremex.objectmodel.elements.graphical.markup.SegmentModelImpl;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadStopline;
import com.miremex.objectmodel.elements.graphical.shapes.IControlPoints;
import com.miremex.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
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
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.ConveyorPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ShapePathBuilder;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.CollectionUtils;
import com.miremex.util.EngineClasses;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;

@EngineClasses(
    value = ConveyorPath.class,
    excludedParents = IPath.class
)
@Name(
    typeName = ModelElementType.CONVEYOR
)
public class Conveyor extends AbstractMarkup implements IOrderableContainer, IPolylineModel3D, IConnectable, IConnection, 
		ILibraryControlledElement, ISegmentModel, IStandDrawable, IMaterialElement, IControlPoints, ILineMaterialEnabled {

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
	@Label(LabelsRepo.LINE_COLOR)
	@Disable(
			conditions = @Condition(
					propertyName = "Path Type",
					values = { 
							HideDisableValue.PATH_TYPE_ROAD,
							HideDisableValue.PATH_TYPE_RAILROAD,
							HideDisableValue.PATH_TYPE_CONVEYOR
							})
			)
	@Property(
			value = "Line Color",
			custom = true
			)
	protected Integer lineColor = ModelDefaultValues.DEFAULT_CONVEYOR_COLOR;

	/**
	 * Stored in the form produced by formatInputCode and read back through formatOutputCode; it
	 * starts as an empty string.
	 */
	@CodeField
	@Clone
	@Property("Line Color Code")
	protected String lineColorCode = "";

	@Clone
	protected MaterialEnum lineMaterial;
	
	/**
	 * Placed in the position and size section directly after the "z" property, with a length unit
	 * carried alongside the number.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.DOUBLE_UNIT_EDITOR)
	@Label(LabelsRepo.WIDTH)
	@TopAdjacent("z")
	@Property("Width")
	private UnitValue<Double, LengthUnits> width = ModelDefaultValues.DEFAULT_PATH_WIDTH;
	
	/**
	 * Default shape used until setPointList replaces it; it is built as a PointList3D, and
	 * setPointList keeps that true for every later list.
	 */
	@Clone
	@Section(SectionName.POINTS_SECTION)
	@Widget(WidgetType.TABLE_POINTS_WITH_STRAIT_SEGMENTS)
	@OneElementSelection
	@NoReport
	@Property("pointlist changed")
	protected PointList pointList = new PointList3D(new double[] {
		0.0, 0.0, 17.8, 0.0, 25.0, 0.0, 30.0,
		0.0, 5.0, 0.0, 53.7, 0.0, 120.0, 50.0,
		96.3, 50.0, 145.0, 50.0, 150.0, 50.0, 125.0,
		50.0, 150.0, 50.0});
	/**
	 * Built from the default pointList, which works only because pointList is declared above this
	 * field and so is already set when this initializer runs; later lists reach the segment model
	 * through updateSegmets in setPointList.
	 */
	@Clone
	private final SegmentModelImpl segmentModel = new SegmentModelImpl(this.pointList);
	
	/**
	 * Starts true, so stands are drawn unless the box is cleared; the "... from Z level" property
	 * below is shown only while this is true.
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacent("Line Color")
	@Label(LabelsRepo.DRAW_STANDS)
	@Property("Draw stands")
	private boolean drawStands = true;
	
	/**
	 * Hidden while "Draw stands" is false; with no initializer it starts at 0.0.
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_DOUBLE)
	@TopAdjacent("Draw stands")
	@Label(LabelsRepo.STANDS_LEVEL)
	@Hide(
    	    conditions = @Condition(
    	        propertyName = "Draw stands",
    	        values = { HideDisableValue.BOOLEAN_FALSE }
    	        )
    	    )
	@Property("... from Z level")
	private double standsLevel;
	
	/**
	 * The property key is spelled "Conrol Points" and setControlPoints fires under the same
	 * spelling, so the two strings must change together.
	 */
	@Clone
    @Property("Conrol Points")
	boolean controlPoints = false;
	
	/**
	 * Both connection ends start null and change only through setSource and setTarget, each of
	 * which fires a change event with the old and new end.
	 */
	@Property("Connection Source")
	private IConnectable source;
    
    @Property("Connection Target")
	private IConnectable target;

	/**
	 * Owns the ordered child list; the container methods below forward to it, apart from the extra
	 * checks in getChildren and acceptAsChild.
	 */
	private final OrderableContainerBehavior<AbstractMarkup> behavior = new OrderableContainerBehavior<>(this);
	@Override
	public Collection<? extends AbstractModelElement> getChildren()
	{
		// The behavior's children are joined with the library controller as one extra element when
		// a controller exists; e.g. two children plus a controller give three elements, while with
		// no controller the behavior's collection is returned as is.
		Collection c = behavior.getChildren();
		LibraryElementController lec = getLibraryController();
		return (lec != null) ? new JointCollection(c, Collections.singletonList(lec)) : c;
	}

	@Override
	public void addModelElement(AbstractModelElement modelElement)
	{
		behavior.addModelElement(modelElement);
	}

	@Override
	public boolean removeModelElement(AbstractModelElement modelElement)
	{
		return behavior.removeModelElement(modelElement);
	}

	/**
	 * Used to generate free (not duplicated by sibling) name of new model element
	 *
	 * @param startName  start name to modify
	 * @return free name
	 */
	@Override
	public String getFreeElementName(String startName)
	{
		return behavior.getFreeElementName(startName);
	}


	@Override
	public List<String> getFreeElementNames(String startName, int nameCount)
	{
		return behavior.getFreeElementNames(startName, nameCount);
	}

	@Override
	public boolean acceptAsChild(AbstractModelElement child)
	{
		// Only AbstractMaterialMarkup children reach the behavior's own acceptance check; any
		// other element is refused here.
		if (child instanceof AbstractMaterialMarkup) {
			return behavior.acceptAsChild(child);
		} else
		 {
			return false;
		}
	}

	@Override
	public AbstractModelElement getFollowingElement(AbstractModelElement child)
	{
		return behavior.getFollowingElement(child);
	}

	@Override
	public void insertBefore(AbstractModelElement child1, AbstractModelElement child2)
	{
		behavior.insertBefore(child1, child2);
	}

	@Override
	public void moveBefore(AbstractModelElement child1, AbstractModelElement child2)
	{
		behavior.moveBefore(child1, child2);
	}

	/**
	 * Unlike getChildren, this returns only the behavior's children and leaves the library
	 * controller out.
	 */
	@Override
	public List<AbstractMarkup> getAnimationLayerElements()
	{
		return behavior.getChildren();
	}

	@Override
	public ITreeNode[] getTreeChildren()
	{
		// The tree shows the behavior's children only, so the library controller never appears as
		// a tree node.
		return behavior.getChildren().toArray(new ITreeNode[0]);
	}
    
	/**
	 * Creates new model element.
	 * @param uuid - id passed to the superclass
	 */
	public Conveyor(String uuid) {
		super(uuid);
		// Both constructors end by calling initLibraryController, so a new conveyor gets its
		// controller set up whichever constructor is used.
		initLibraryController();
	}
	
	/**
	 * Creates new model element.
	 */
	public Conveyor() {
		initLibraryController();
	}


	@Override
	public PointList getPointList() {
		return this.pointList;
	}

	@Override
	public void setPointList(PointList newPointList) {
		// A null list is rejected before any state changes.
		if (newPointList == null) {
			throw new IllegalArgumentException("Points must not be null!");
		} else {
			// The previous list is kept so it can be passed to the segment update and to the
			// change event.
			PointList oldPointList = this.pointList;
			// A PointList3D is stored as the same object the caller passed; any other PointList is
			// copied point by point into a new PointList3D, so the field always holds a
			// PointList3D.
			if (newPointList instanceof PointList3D) {
				this.pointList = newPointList;
			} else {
				this.pointList = new PointList3D();
				this.pointList.addAll(newPointList);
			}
			
			// Runs before firePropertyChange, so the segment model has already been updated when
			// the change event is sent.
			this.segmentModel.updateSegmets(oldPointList, newPointList);
			firePropertyChange("pointlist changed", oldPointList, this.pointList);
		}
	}

	@Override
	public List<ShapePathBuilder> getSegments() {
        return segmentModel.getSegments();
	}

	@Override
	public boolean isControlPoints() {
		return this.controlPoints;
	}

	@Override
	public void setControlPoints(boolean controlPoints) {
		Boolean oldControlPoints = this.controlPoints;
		this.controlPoints = controlPoints;
		this.firePropertyChange("Conrol Points", oldControlPoints, this.controlPoints);
		
	}

	@SuppressWarnings("deprecation")
	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		// Returns the simple class name of the engine path, whereas ConveyorNetwork returns a
		// fully qualified name.
		return ConveyorPath.class.getSimpleName();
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

    /**
     * Always empty: this conveyor's links are held in its own source and target fields, not in
     * connection lists.
     */
    @Override
    public Collection<IConnection> getIncomingConnections() {
        return Collections.emptySet();
    }

    @Override
    public Collection<IConnection> getOutgoingConnections() {
        return Collections.emptySet();
    }
    
    public List<RoadStopline> getStopLines() {
        // Scans getChildren, so the library controller is among the candidates;
        // CollectionUtils.filterByType is applied for RoadStopline and the result is wrapped as an
        // unmodifiable list.
        return Collections.unmodifiableList(CollectionUtils.filterByType(getChildren(), RoadStopline.class));
    }
    
    @Override
	public AbstractModelElement clone() {
		// Each child held by the behavior is cloned and added to the copy through addModelElement,
		// then cloneLibraryContoller handles the library controller on the copy, since the
		// controller is not one of the behavior's children.
		Conveyor conveyorClone = (Conveyor) super.clone();
		for (AbstractModelElement child : behavior.getChildren()) {
			conveyorClone.addModelElement(child.clone());
		}
       
		cloneLibraryContoller(conveyorClone);
		
		return conveyorClone;
    }

	@Override
	public Integer getLineColor() {
		return this.lineColor;
	}

	@Override
	public void setLineColor(Integer lineColor) {
		Integer oldLineColor = this.lineColor;
		this.lineColor = lineColor;
		firePropertyChange("Line Color", oldLineColor, lineColor);
	}

	@Override
	public String getLineColorCode() {
		return formatOutputCode(this.lineColorCode);
	}

	@Override
	public void setLineColorCode(String code) {
		String oldLineColorCode = this.lineColorCode;
		this.lineColorCode = formatInputCode(code);
		firePropertyChange("Line Color Code", oldLineColorCode, this.lineColorCode);
	}
	
	@Override
	public MaterialEnum getLineMaterial() {
		return this.lineMaterial;
	}

	@Override
	public void setLineMaterial(MaterialEnum lineMaterial) {
		MaterialEnum oldLineMaterial = this.lineMaterial;
		this.lineMaterial = lineMaterial;
		firePropertyChange("Line Color", oldLineMaterial, lineMaterial);		
	}
	
	public UnitValue<Double, LengthUnits> getWidth() {
		return this.width;
	}

	public void setWidth(UnitValue<Double, LengthUnits> width) {
		UnitValue<Double, LengthUnits> oldWidth = this.width;
		this.width = width;
		firePropertyChange("Width", oldWidth, width);
	}

	@Override
	public AbstractModelElementPropertySource<?> createPropertySource() {
		// Each call builds a new ConveyorPropertySource bound to this conveyor.
		return new ConveyorPropertySource(this);
	}

	@Override
	@Deprecated
	public void setLibraryController(
			LibraryElementController libraryElementController) {
		// Assigns the controller without firing a change event, unlike every other setter in this
		// class.
		this.libraryController = libraryElementController;
	}

	/**
	 * Marked as a complex property; getChildren and clone both treat it apart from the ordinary
	 * children.
	 */
	@ComplexProperty
	private LibraryElementController libraryController;
	
	@Override
	public LibraryElementController getLibraryController() {
	    return libraryController;
	}

	@Override
	public String getFullLibraryClassName() {
		return "com.miremex.libraries.material_handling.ConveyorPathDescriptor";
	}

	@Override
	public String getInputGenericParameterName() {
		return "T";
	}

	public boolean isBidirectional() {
	    return false;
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
		Double oldStandsLevel = this.standsLevel;
		this.standsLevel = standsLevel;
		firePropertyChange("... from Z level", oldStandsLevel, standsLevel);
	}	
}
