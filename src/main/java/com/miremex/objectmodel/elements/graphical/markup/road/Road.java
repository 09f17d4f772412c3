/*
 * A road element for the markup layer. It holds a 3D polyline of points, lane counts for each
 * direction, and delimiter width, color and material settings, plus a source and a target endpoint
 * that tie it to other connectables such as junctions. Child markup, including stoplines, lives in
 * an ordered container that takes only road markup. Each setter fires a property-change event
 * under the name given in the matching @Property, which the @Hide and @TopAdjacent conditions also
 * refer to. Point list changes update the segment model before the event fires. Cloning copies
 * children except stoplines bound to a junction.
 */
package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.geometry3d.PointList3D;
import com.miremex.objectmodel.elements.graphical.IPolylineModel3D;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.ISegmentModel;
import com.miremex.objectmodel.elements.graphical.markup.OrderableContainerBehavior;
import com.miremex.objectmodel.elements.graphical.markup.SegmentModelImpl;
import com.miremex.objectmodel.elements.graphical.shapes.IControlPoints;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.LengthUnits;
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
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.RoadPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.ui.ShapePathBuilder;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.CollectionUtils;
import com.miremex.util.EngineClasses;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;

@EngineClasses(com.miremex.engine.markup.Road.class)
@Name(typeName = ModelElementType.ROAD)
public class Road extends AbstractMarkup implements IOrderableContainer, 
    IPolylineModel3D, IConnectable, IConnection, ISegmentModel, IRoadElement, 
    IControlPoints {
    
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CHECKBOX_ORTHOGONAL)
	@Label(LabelsRepo.ONE_WAY)
	@Property("Path bidirection")
	private boolean bidirectional = true;

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.ONE_MAX_SPINNER)
	@Label(LabelsRepo.FORWARD_LANES_COUNT)
	@TopAdjacent("Path bidirection")
    @Property("Forward Lanes Count")
	private int forwardLanesCount = 2;

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.ONE_MAX_SPINNER)
	@Label(LabelsRepo.BACKWARD_LANES_COUNT)
	@TopAdjacent("Forward Lanes Count")
	@Hide(conditions = @Condition(propertyName = "Path bidirection", values = HideDisableValue.BOOLEAN_FALSE))
    @Property("Backward Lanes Count")
	private int backwardLanesCount = 2;

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DOUBLE_UNIT_EDITOR)
	@Label(LabelsRepo.DELIMITER_WIDTH)
	@TopAdjacent("Backward Lanes Count")
	@Hide(conditions = @Condition(propertyName = "Path bidirection", values = HideDisableValue.BOOLEAN_FALSE))
    @Property("Delimiter Width")
	private UnitValue<Double, LengthUnits>  delimiterWidth = ModelDefaultValues.DEFAULT_ROAD_DELEMITER_WIDTH;

	/**
	 * Marked custom = true, unlike the other properties. It is stored as an Integer, so it can
	 * hold null, while the default comes from ModelDefaultValues.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.COLOR_MAERIAL_EDITOR_SINGLE)
	@Label(LabelsRepo.ROAD_DELIMITER_COLOR)
	@TopAdjacent("Delimiter Width")
	@Hide(conditions = @Condition(propertyName = "Path bidirection", values = HideDisableValue.BOOLEAN_FALSE))
    @Property(value = "Road Delimiter Color", custom = true)
	private Integer roadDelimiterColor = ModelDefaultValues.DEFAULT_ROAD_DELIMITER_COLOR;

	@Clone
	private MaterialEnum roadDelimiterMaterial;

	@Clone
	@Section(SectionName.POINTS_SECTION)
	@Widget(WidgetType.TABLE_POINTS_WITH_STRAIT_SEGMENTS)
	@OneElementSelection
	@NoReport
	@Property("pointlist changed")
	protected PointList pointList = new PointList3D(new double[] {
			0.0, 0.0, 17.8, 0.0, 25.0, 0.0, 30.0, 0.0, 5.0, 0.0, 53.7, 0.0, 120.0, 50.0,  
			96.3, 50.0, 145.0, 50.0, 150.0, 50.0, 125.0, 50.0, 150.0, 50.0 });

	/**
	 * Field order matters here. pointList is declared above, so it is already set when this
	 * initializer runs, and the segment model starts from the default points. Moving this field
	 * above pointList would hand it a null list.
	 */
	@Clone
	private final SegmentModelImpl segmentModel = new SegmentModelImpl(this.pointList);	
		
	/**
	 * The property name "Conrol Points" is matched letter for letter by the event fired in
	 * setControlPoints. Changing one without the other breaks listeners.
	 */
	@Clone
	@Property("Conrol Points")
	boolean controlPoints = false;
	
	@Property("Connection Source")
	private IConnectable source;
	
	
	@Property("Connection Target")
	private IConnectable target;
	
	/**
	 * The single ordered child store. Child management, the animation layer and the tree view all
	 * read from it, so one list backs all three.
	 */
	private final OrderableContainerBehavior<AbstractMarkup> behavior = new OrderableContainerBehavior<>(this);

	@Override
	public Collection<AbstractMarkup> getChildren() {
		return behavior.getChildren();
	}

	@Override
	public void addModelElement(AbstractModelElement modelElement) {
		behavior.addModelElement(modelElement);
	}

	@Override
	public boolean removeModelElement(AbstractModelElement modelElement) {
		return behavior.removeModelElement(modelElement);
	}

	@Override
	public String getFreeElementName(String baseName) {
		return behavior.getFreeElementName(baseName);
	}

	@Override
	public List<String> getFreeElementNames(String baseName, int count) {
		return behavior.getFreeElementNames(baseName, count);
	}

	/**
	 * Only AbstractRoadMarkup subtypes reach the container's own check. Any other element is
	 * refused here before the container is asked.
	 */
	@Override
	public boolean acceptAsChild(AbstractModelElement child) {
		if (child instanceof AbstractRoadMarkup) {
			return behavior.acceptAsChild(child);
		}
		return false;
	}

	@Override
	public AbstractModelElement getFollowingElement(AbstractModelElement child) {
		return behavior.getFollowingElement(child);
	}

	@Override
	public void insertBefore(AbstractModelElement element, AbstractModelElement beforeElement) {
		behavior.insertBefore(element, beforeElement);
	}

	@Override
	public void moveBefore(AbstractModelElement element, AbstractModelElement beforeElement) {
		behavior.moveBefore(element, beforeElement);
	}

	/**
	 * Returns the same children as getChildren, so anything added through addModelElement also
	 * shows on the animation layer.
	 */
	@Override
	public List<AbstractMarkup> getAnimationLayerElements() {
		return behavior.getChildren();
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Copies the children into a new array. Rearranging the returned tree nodes does not
		// change the container.
		return behavior.getChildren().toArray(new ITreeNode[0]);
	}

    public Road(String name) {
        super(name);
    }

    public Road() {
    }

    @Override
    public PointList getPointList() {
        return pointList;
    }
    
    

    /**
     * Rejects null. A PointList3D is stored as is, and any other PointList is copied into a fresh
     * PointList3D, so the field's invariant holds. The segment model is updated before the event
     * fires, so listeners that call getSegments see segments for the new points.
     */
    @Override
    public void setPointList(PointList newPointList) {
        if (newPointList == null) {
            throw new IllegalArgumentException("Points must not be null!");
        }
        PointList oldVal = this.pointList;
        if (newPointList instanceof PointList3D) {
            this.pointList = newPointList;
        } else {
            this.pointList = new PointList3D();
            this.pointList.addAll(newPointList);
        }
		segmentModel.updateSegmets(oldVal, newPointList);
        firePropertyChange("pointlist changed", oldVal, pointList);
    }
    
	@Override
	public List<ShapePathBuilder> getSegments() {
		// Reflects the last point list passed through setPointList, because that method is what
		// updates the segment model.
		return segmentModel.getSegments();
	}
	
    @Override
    public boolean isControlPoints() {
        return controlPoints;
    }

    @Override
    public void setControlPoints(final boolean showTangentLines) {
        Boolean oldVal = this.controlPoints;
        this.controlPoints = showTangentLines;
        firePropertyChange("Conrol Points", oldVal, controlPoints);
    }
	    
    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        return new RoadPropertySource(this);
    }
    
    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        // The returned string matches the engine class named in @EngineClasses. @CodeGenMethod
        // marks it for use in code generation.
        return "Road";
    }

    public UnitValue<Double, LengthUnits> getDelimiterWidth() {
        return delimiterWidth;
    }

    public void setDelimiterWidth(final UnitValue<Double, LengthUnits> delimiterWidth) {
        UnitValue<Double, LengthUnits> oldVal = this.delimiterWidth;
        this.delimiterWidth = delimiterWidth;
        firePropertyChange("Delimiter Width", oldVal, this.delimiterWidth);
    }
    
    public int getForwardLanesCount() {
        return forwardLanesCount;
    }

    public void setForwardLanesCount(final int forwardLanesCount) {
        double oldVal = this.forwardLanesCount;
        this.forwardLanesCount = forwardLanesCount;
        firePropertyChange("Forward Lanes Count", oldVal, this.forwardLanesCount);
    }
    
    public int getBackwardLanesCount() {
        return backwardLanesCount;
    }

    public void setBackwardLanesCount(final int backwardLanesCount) {
        double oldVal = this.backwardLanesCount;
        this.backwardLanesCount = backwardLanesCount;
        firePropertyChange("Backward Lanes Count", oldVal, this.backwardLanesCount);
    }

    /**
     * May return null, since the field is an Integer.
     */
    public Integer getRoadDelimiterColor() {
        return roadDelimiterColor;
    }

    public void setRoadDelimiterColor(Integer roadDelimiterColor) {
        var oldVal = this.roadDelimiterColor;
        this.roadDelimiterColor = roadDelimiterColor;
        firePropertyChange("Road Delimiter Color", oldVal, this.roadDelimiterColor);
    }

    public MaterialEnum getRoadDelimiterMaterial() {
        return roadDelimiterMaterial;
    }

    public void setRoadDelimiterMaterial(MaterialEnum roadDelimiterMaterial) {
        var oldVal = this.roadDelimiterMaterial;
        this.roadDelimiterMaterial = roadDelimiterMaterial;
        firePropertyChange("Road Delimiter Color", oldVal, this.roadDelimiterMaterial);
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
        var oldVal = this.source;
        this.source = source;
        firePropertyChange("Connection Source", oldVal, this.source);
    }

    @Override
    public void setTarget(IConnectable target) {
        var oldVal = this.target;
        this.target = target;
        firePropertyChange("Connection Target", oldVal, this.target);
    }

    public boolean isBidirectional() {
        return bidirectional;
    }

    public void setBidirectional(boolean bidirectional) {
        var oldVal = this.bidirectional;
        this.bidirectional = bidirectional;
        firePropertyChange("Path bidirection", oldVal, this.bidirectional);
    }

    /**
     * The road acts as the connection itself, through source and target, so it reports no
     * connections of its own in either direction.
     */
    @Override
    public Collection<IConnection> getIncomingConnections() {
        return Collections.emptySet();
    }

    @Override
    public Collection<IConnection> getOutgoingConnections() {
        return Collections.emptySet();
    }

    /**
     * Returns the stoplines of this road.
     *
     * @return unmodifiable list of stoplines
     */
    public List<RoadStopline> getStopLines() {
        // Stoplines are kept among the ordinary children. They are picked out by type at each
        // call, so the list follows later child changes only when called again.
        return Collections.unmodifiableList(CollectionUtils.filterByType(getChildren(), RoadStopline.class));
    }
    
    @Override
    public AbstractModelElement clone() {
        // Fields come from the superclass clone. Children are then rebuilt one by one: each is
        // cloned and passed through addModelElement on the copy, so the copy's children go through
        // its own container.
        Road i = (Road) super.clone();
        for (AbstractModelElement child : behavior.getChildren()) {
        	if (child instanceof RoadStopline && ((RoadStopline) child).getJunction() != null) {
         		continue; // stoplines bound to a junction are not copied with the road
        	}
        	
        	AbstractModelElement cloneCild = child.clone();     
            i.addModelElement(cloneCild);
        }
        return i;
    }
}
