/*
 * Models a road network as a markup container whose children can only be Road or RoadJunction
 * elements, and holds the settings shared across the network: driving direction, lane width,
 * background color and material, the style and color of the lines dividing lanes and directions,
 * and two display flags. Each setter stores the new value and then fires a property change under
 * the same string used in that field's @Property annotation, so the property source created here
 * and other listeners can match each event to its field. When the network is cloned,
 * cloneChildRelations passes each cloned Road or RoadJunction to CloneSupport. getTrafficLights
 * looks up the enclosing active object class on every call and keeps only the lights that point at
 * this exact network.
 */
package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkupAggregator;
import com.miremex.objectmodel.elements.graphical.markup.MarkupAggregator;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.elements.util.ModelUtilities;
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
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.RoadNetworkPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CloneSupport;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@EngineClasses(com.miremex.engine.markup.RoadNetwork.class)
@Name(typeName = ModelElementType.ROAD_NETWORK)
public class RoadNetwork extends AbstractMarkupAggregator<AbstractMarkup> implements MarkupAggregator
{
	/**
	 * Computed once from the engine class and holding its fully qualified name;
	 * getEngineShapeClassName returns it unchanged.
	 */
	public static final String ENGINE_SHAPE_CLASS_NAME = com.miremex.engine.markup.RoadNetwork.class.getName();

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DRIVING_DIRECTION_RADIO)
	@Label(LabelsRepo.DRIVING_DIRECTION)
	@TopAdjacent("Level")
	@Property("Driving Direction")
	private RoadDrivingDirectionEnum drivingDirection = ModelDefaultValues.DEFALUT_DRIVING_DIRECTION;

	/**
	 * Lane width carries its length unit and defaults to the shared model value; the setter
	 * replaces the whole UnitValue object and does not change it in place.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@TopAdjacent("Driving Direction")
	@Widget(WidgetType.DOUBLE_UNIT_EDITOR)
	@Label(LabelsRepo.LANE_WIDTH)
	@Property("Lane width")
	private UnitValue<Double, LengthUnits> laneWidth = ModelDefaultValues.DEFAULT_ROAD_LANE_WIDTH;


	/**
	 * Unlike the other properties here, this one is marked custom = true and uses a
	 * color-and-material widget; the material itself is stored separately in
	 * roadBackgroundMaterial.
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.COLOR_MAERIAL_EDITOR_SINGLE)
	@Label(LabelsRepo.ROAD_BACKGROUND_COLOR)
	@Property(value = "Road Background Color", custom = true)        //NOI18N
	private Integer roadBackgroundColor = ModelDefaultValues.DEFAULT_ROAD_BACKGROUND_COLOR;

	/**
	 * Has no initializer and no property annotations, so it stays null until
	 * setRoadBackgroundMaterial is called; any reader must allow for null.
	 */
	@Clone
	private MaterialEnum roadBackgroundMaterial;


	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@TopAdjacent("Road Background Color")
	@Widget(WidgetType.ROAD_LINE_STYLE_COMBO)
	@Label(LabelsRepo.LANES_DELIMITING_LINE_STYLE)
	@Property("Lanes Delimiting Line Style")
	private RoadLineStyleEnum lanesDelimitingLineStyle = ModelDefaultValues.DEFAULT_LANES_DELIMITING_LINE_STYLE;

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@TopAdjacent("Lanes Delimiting Line Style")
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Label(LabelsRepo.LANES_DELIMITING_LINE_COLOR)
	@Property("Lanes Delimiting Line Color")
	private Integer lanesDelimitingLineColor = ModelDefaultValues.DEFAULT_LANES_DELIMITING_LINE_COLOR;


	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@TopAdjacent("Lanes Delimiting Line Color")
	@Widget(WidgetType.ROAD_LINE_STYLE_COMBO)
	@Label(LabelsRepo.DIRECTIONS_DELIMITING_LINE_STYLE)
	@Property("Directions Delimiting Line Style")
	private RoadLineStyleEnum directionsDelimitingLineStyle = ModelDefaultValues.DEFAULT_DIRECTIONS_DELIMITING_LINE_STYLE;

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@TopAdjacent("Directions Delimiting Line Style")
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Label(LabelsRepo.DIRECTIONS_DELIMITING_LINE_COLOR)
	@Property("Directions Delimiting Line Color")
	private Integer directionsDelimitingLineColor = ModelDefaultValues.DEFAULT_DIRECTIONS_DELIMITING_LINE_COLOR;


	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@TopAdjacent("Show label")
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.SHOW_LANE_CONNECTORS)
	@Property("IS_SHOW_LANE_CONNECTORS")
	private boolean isShowLaneConnectors = true;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@TopAdjacent("IS_SHOW_LANE_CONNECTORS")
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.SIGNAL_STATE_ANIMATION_VISIBLE)
	@Property("IS_SIGNAL_STATE_ANIMATION_VISIBLE")
	private boolean isSignalStateAnimationVisible = true;

	/**
	 * All defaults come from field initializers, so both constructors only delegate to the
	 * aggregator base.
	 */
	public RoadNetwork()
	{
		super();
	}

	public RoadNetwork(String name)
	{
		super(name);
	}

	/**
	 * Each call builds a new RoadNetworkPropertySource bound to this network.
	 */
	@Override
	protected AbstractModelElementPropertySource<?> createPropertySource()
	{
		return new RoadNetworkPropertySource(this);
	}


	public boolean isShowLaneConnectors()
	{
		return isShowLaneConnectors;
	}

	/**
	 * The old value is read before the field is overwritten so the event carries both values, and
	 * listeners are notified only after the new value is in place.
	 */
	public void setShowLaneConnectors(boolean isShowLaneConnectors)
	{
		Boolean oldShowLaneConnectors = this.isShowLaneConnectors;
		this.isShowLaneConnectors = isShowLaneConnectors;
		firePropertyChange("IS_SHOW_LANE_CONNECTORS", oldShowLaneConnectors, isShowLaneConnectors);
	}

	public boolean isSignalStateAnimationVisible()
	{
		return isSignalStateAnimationVisible;
	}

	public void setSignalStateAnimationVisible(boolean isSignalStateAnimationVisible)
	{
		Boolean oldSignalStateAnimationVisible = this.isSignalStateAnimationVisible;
		this.isSignalStateAnimationVisible = isSignalStateAnimationVisible;
		firePropertyChange("IS_SIGNAL_STATE_ANIMATION_VISIBLE", oldSignalStateAnimationVisible,
				isSignalStateAnimationVisible);
	}


	@CodeGenMethod
	@Override
	public String getEngineShapeClassName()
	{
		return ENGINE_SHAPE_CLASS_NAME;
	}

	/**
	 * Decides which children the container accepts: only Road and RoadJunction instances pass. Any
	 * other markup, including another RoadNetwork, is refused, and so is null, because instanceof
	 * fails on it.
	 */
	@Override
	protected boolean isAcceptedAsChild(AbstractModelElement element)
	{
		return element instanceof Road || element instanceof RoadJunction;
	}

	/**
	 * Called with an element and the map from originals to their clones. The two checks are
	 * independent: a Road has its stoplines handled and a RoadJunction its lane connectors, and
	 * for any other element nothing is called.
	 */
	@Override
	protected void cloneChildRelations(AbstractModelElement element, Map<AbstractModelElement, AbstractModelElement> clonedElemetnsMap)
	{
		if (element instanceof Road)
		{
			CloneSupport.addFixedRoadStoplines(clonedElemetnsMap, (Road) element);
		}
		if (element instanceof RoadJunction)
		{
			CloneSupport.addFixedLaneConnectors(clonedElemetnsMap, (RoadJunction) element);
		}
	}


	public RoadDrivingDirectionEnum getDrivingDirection()
	{
		return drivingDirection;
	}

	/**
	 * Null is stored and reported like any other value; no check is made.
	 */
	public void setDrivingDirection(RoadDrivingDirectionEnum drivingDirection)
	{
		RoadDrivingDirectionEnum oldDrivingDirection = this.drivingDirection;
		this.drivingDirection = drivingDirection;
		firePropertyChange("Driving Direction", oldDrivingDirection, drivingDirection);
	}

	public UnitValue<Double, LengthUnits> getLaneWidth()
	{
		return laneWidth;
	}

	public void setLaneWidth(UnitValue<Double, LengthUnits> laneWidth)
	{
		UnitValue<Double, LengthUnits> oldLaneWidth = this.laneWidth;
		this.laneWidth = laneWidth;
		firePropertyChange("Lane width", oldLaneWidth, laneWidth);
	}


	public Integer getRoadBackgroundColor()
	{
		return roadBackgroundColor;
	}

	public void setRoadBackgroundColor(Integer roadBackgroundColor)
	{
		Integer oldRoadBackgroundColor = this.roadBackgroundColor;
		this.roadBackgroundColor = roadBackgroundColor;
		firePropertyChange("Road Background Color", oldRoadBackgroundColor, roadBackgroundColor);
	}


	public MaterialEnum getRoadBackgroundMaterial()
	{
		return roadBackgroundMaterial;
	}

	public void setRoadBackgroundMaterial(MaterialEnum roadBackgroundMaterial)
	{
		MaterialEnum oldRoadBackgroundMaterial = this.roadBackgroundMaterial;
		this.roadBackgroundMaterial = roadBackgroundMaterial;
		firePropertyChange("Road Background Color", oldRoadBackgroundMaterial, roadBackgroundMaterial);
	}


	public RoadLineStyleEnum getLanesDelimitingLineStyle()
	{
		return lanesDelimitingLineStyle;
	}

	public void setLanesDelimitingLineStyle(RoadLineStyleEnum lanesDelimitingLineStyle)
	{
		RoadLineStyleEnum oldLanesDelimitingLineStyle = this.lanesDelimitingLineStyle;
		this.lanesDelimitingLineStyle = lanesDelimitingLineStyle;
		firePropertyChange("Lanes Delimiting Line Style", oldLanesDelimitingLineStyle, lanesDelimitingLineStyle);
	}


	public Integer getLanesDelimitingLineColor()
	{
		return lanesDelimitingLineColor;
	}

	public void setLanesDelimitingLineColor(Integer lanesDelimitingLineColor)
	{
		Integer oldLanesDelimitingLineColor = this.lanesDelimitingLineColor;
		this.lanesDelimitingLineColor = lanesDelimitingLineColor;
		firePropertyChange("Lanes Delimiting Line Color", oldLanesDelimitingLineColor, lanesDelimitingLineColor);
	}


	public RoadLineStyleEnum getDirectionsDelimitingLineStyle()
	{
		return directionsDelimitingLineStyle;
	}

	public void setDirectionsDelimitingLineStyle(RoadLineStyleEnum directionsDelimitingLineStyle)
	{
		RoadLineStyleEnum oldDirectionsDelimitingLineStyle = this.directionsDelimitingLineStyle;
		this.directionsDelimitingLineStyle = directionsDelimitingLineStyle;
		firePropertyChange("Directions Delimiting Line Style", oldDirectionsDelimitingLineStyle,
				directionsDelimitingLineStyle);
	}


	public Integer getDirectionsDelimitingLineColor()
	{
		return directionsDelimitingLineColor;
	}

	public void setDirectionsDelimitingLineColor(Integer directionsDelimitingLineColor)
	{
		Integer oldDirectionsDelimitingLineColor = this.directionsDelimitingLineColor;
		this.directionsDelimitingLineColor = directionsDelimitingLineColor;
		firePropertyChange("Directions Delimiting Line Color", oldDirectionsDelimitingLineColor,
				directionsDelimitingLineColor);
	}

	/**
	 * Looks up the parent active object class on every call and does not cache it, so the result
	 * follows later moves of the network. With no parent it returns an empty list. Otherwise it
	 * keeps the lights whose getRoadNetwork() is this very instance, compared by identity and not
	 * by equals: if two of four lights point here, the list has two elements. The result is a new
	 * list wrapped as unmodifiable.
	 */
	public List<TrafficLight> getTrafficLights()
	{
		ActiveObjectClass parentAoc = ModelUtilities.getParentAoc(this);
		if (parentAoc == null)
		{
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(parentAoc.getTrafficLights().stream()
				.filter(tl -> tl.getRoadNetwork() == this)
				.collect(Collectors.toList()));
	}

}
