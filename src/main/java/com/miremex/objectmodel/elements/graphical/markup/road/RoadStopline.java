/*
 * Represents a stop line on a road: it records the lane numbers it spans, an optional junction,
 * and sign flags for the start of a speed limit (with its value), the end of a speed limit, and
 * yield. Its road is not stored but is read from its parent on each call. Both constructors set up
 * a library controller, getFullLibraryClassName names the library descriptor, and clone passes the
 * copy to cloneLibraryContoller after the base copy is made. Setters fire changes under their
 * @Property strings.
 */
package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.engine.markup.StopLine;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.units.SpeedUnits;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

@EngineClasses(StopLine.class)
@Name(typeName = ModelElementType.STOP_LINE)
public class RoadStopline extends AbstractRoadMarkup
		implements ILibraryControlledElement, ITrafficLightLine
{
	/**
	 * The lane defaults are 2 and 0. The setters accept any int and do not check that the values
	 * lie within the road's lanes or that left and right are in order.
	 */
	@Clone
	@Property("Left Lane")
	private int leftLane = 2;

	@Clone
	@Property("Right Lane")
	private int rightLane = 0;

	/**
	 * Unlike the other cloned fields, this reference is flagged with cloneReference = false.
	 * getJunction overrides an inherited declaration to return it.
	 */
	@Clone(cloneReference = false)
	@Property("STOP_LINE_JUNCTION")
	private RoadJunction junction;

	@Clone
	@Section(SectionName.SIGNS_SECTION)
	@Widget(WidgetType.CHECKBOX_WITH_COLONS_WHEN_SELECTED)
	@Label(LabelsRepo.SPEED_LIMIT_SIGN)
	@Property("STOP_LINE_START_SPEED_LIMIT_SIGN")
	private boolean startSpeedLimitSign = false;

	@Clone
	@Section(SectionName.SIGNS_SECTION)
	@Widget(WidgetType.DOUBLE_UNIT_EDITOR)
	@LeftAdjacent("STOP_LINE_START_SPEED_LIMIT_SIGN")
	@Hide(conditions = {@Condition(propertyName = "STOP_LINE_START_SPEED_LIMIT_SIGN",
			values = HideDisableValue.BOOLEAN_FALSE)})
	@Property("STOP_LINE_SPEED_LIMIT_VALUE")
	private UnitValue<Double, SpeedUnits> speedLimitValue = new UnitValue<>(40d, SpeedUnits.KPH);

	@Clone
	@Section(SectionName.SIGNS_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.END_OF_SPEED_LIMIT_SIGN)
	@TopAdjacent("STOP_LINE_START_SPEED_LIMIT_SIGN")
	@Property("STOP_LINE_END_OF_SPEED_LIMIT_SIGN")
	private boolean endOfSpeedLimitSign = false;

	@Clone
	@Section(SectionName.SIGNS_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.YIELD_SIGN)
	@TopAdjacent("STOP_LINE_END_OF_SPEED_LIMIT_SIGN")
	@Property("STOP_LINE_YIELD_SIGN")
	private boolean yieldSign = false;

	/**
	 * Set up by initLibraryController in each constructor and replaced through
	 * setLibraryController, which, unlike the other setters, fires no property change.
	 */
	@ComplexProperty
	private LibraryElementController libraryController;


	/**
	 * Both constructors call initLibraryController after super, so every instance built through
	 * them has gone through controller setup.
	 */
	public  RoadStopline()
	{
		super();
		initLibraryController();
	}

	public RoadStopline(String name)
	{
		super(name);
		initLibraryController();
	}

	/**
	 * Returns the short engine type name "StopLine" as a literal, not a qualified class name.
	 */
	@CodeGenMethod
	@Override
	public String getEngineShapeClassName()
	{
		return "StopLine";
	}


	public int getLeftLane()
	{
		return leftLane;
	}

	public void setLeftLane(int leftLane)
	{
		int oldLeftLane = this.leftLane;
		this.leftLane = leftLane;
		firePropertyChange("Left Lane", oldLeftLane, leftLane);
	}

	public int getRightLane()
	{
		return rightLane;
	}

	public void setRightLane(int rightLane)
	{
		int oldRightLane = this.rightLane;
		this.rightLane = rightLane;
		firePropertyChange("Right Lane", oldRightLane, rightLane);
	}

	@Override
	public RoadJunction getJunction()
	{
		return junction;
	}

	public void setJunction(RoadJunction junction)
	{
		RoadJunction oldJunction = this.junction;
		this.junction = junction;
		firePropertyChange("STOP_LINE_JUNCTION", oldJunction, junction);
	}


	public boolean isStartSpeedLimitSign()
	{
		return startSpeedLimitSign;
	}

	public void setStartSpeedLimitSign(boolean startSpeedLimitSign)
	{
		Boolean oldStartSpeedLimitSign = this.startSpeedLimitSign;
		this.startSpeedLimitSign = startSpeedLimitSign;
		firePropertyChange("STOP_LINE_START_SPEED_LIMIT_SIGN", oldStartSpeedLimitSign, startSpeedLimitSign);
	}

	public UnitValue<Double, SpeedUnits> getSpeedLimitValue()
	{
		return speedLimitValue;
	}

	public void setSpeedLimitValue(UnitValue<Double, SpeedUnits> speedLimitValue)
	{
		UnitValue<Double, SpeedUnits> oldSpeedLimitValue = this.speedLimitValue;
		this.speedLimitValue = speedLimitValue;
		firePropertyChange("STOP_LINE_SPEED_LIMIT_VALUE", oldSpeedLimitValue, speedLimitValue);
	}

	public boolean isYieldSign()
	{
		return yieldSign;
	}

	public void setYieldSign(boolean yieldSign)
	{
		Boolean oldYieldSign = this.yieldSign;
		this.yieldSign = yieldSign;
		firePropertyChange("STOP_LINE_YIELD_SIGN", oldYieldSign, yieldSign);
	}

	public boolean isEndOfSpeedLimitSign()
	{
		return endOfSpeedLimitSign;
	}

	public void setEndOfSpeedLimitSign(boolean endOfSpeedLimitSign)
	{
		Boolean oldEndOfSpeedLimitSign = this.endOfSpeedLimitSign;
		this.endOfSpeedLimitSign = endOfSpeedLimitSign;
		firePropertyChange("STOP_LINE_END_OF_SPEED_LIMIT_SIGN", oldEndOfSpeedLimitSign, endOfSpeedLimitSign);
	}

	/**
	 * Derived, not stored: returns the parent when it is a Road, and null when the line is
	 * detached or sits under any other element.
	 */
	@Override
	public Road getRoad()
	{
		AbstractModelElement parent = getParent();
		return (parent instanceof Road) ? (Road) parent : null;
	}

	@Override
	public String getFullLibraryClassName()
	{
		return "com.miremex.libraries.modules.markup_descriptors.StopLineDescriptor";
	}

	@Override
	public LibraryElementController getLibraryController()
	{
		return libraryController;
	}

	@Override
	public void setLibraryController(LibraryElementController libraryController)
	{
		this.libraryController = libraryController;
	}

	/**
	 * Returns null: stop lines supply no input generic parameter name.
	 */
	@Override
	public String getInputGenericParameterName()
	{
		return null;
	}

	/**
	 * super.clone makes the copy, then cloneLibraryContoller(res) handles its controller; without
	 * that step the copy keeps whatever controller super.clone gave it.
	 */
	@Override
	public RoadStopline clone()
	{
		RoadStopline res = (RoadStopline) super.clone();
		cloneLibraryContoller(res);
		return res;
	}

}
