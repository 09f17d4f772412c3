/*
 * Elevator is a pedestrian markup element that holds an elevator's settings: doors configuration,
 * rotation, footprint width and depth, wall and platform colours with their colour codes and
 * materials, line width, cabin height and whether a shaft is drawn. Each setter saves the old
 * value, stores the new one, then fires a property change under the same name as that field's
 * @Property annotation, so the annotation-driven editor and listeners stay in step. Both
 * constructors run initLibraryController once the superclass is built. Wall and platform colours
 * are also exposed through ElevatorColorsProxy as line and fill colours. createPropertySource
 * hands the instance to ElevatorPropertySource.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElementImpl;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.ElevatorPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;

@Name(typeName = ModelElementType.ELEVATOR)
public class Elevator extends AbstractMarkup implements ILibraryControlledElementImpl, ElevatorColorsProxy {

	/**
	 * The no-argument constructor leaves naming to the superclass default but still runs
	 * initLibraryController, so both ways of building an Elevator get the same controller setup.
	 */
	public Elevator() {
		initLibraryController();
	}

	public Elevator(String name) {
		// The name goes to the superclass first, and initLibraryController runs only after that.
		super(name);
		initLibraryController();
	}

	@CodeGenMethod
	public String getEngineShapeClassName() {
		// This is a constant, not read from any field, so every Elevator reports the same engine
		// shape class name whatever its settings.
		return "Elevator";
	}

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.ELEVATOR_DOORS_CONFIGURATION_RADIO)
	@TopAdjacent("Generic Parameters Substitutes")
	@Property("Elevator doors configuration")
	@Label(LabelsRepo.DOORS_CONFIGURATION)
	private ElevatorDoorsConfiguration doorsConfiguration = ElevatorDoorsConfiguration.FRONT;

	/**
	 * Starts at 0 and is edited with a single-float angle widget; setRotation boxes old and new
	 * values for the event.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
	@TopAdjacent("y")
	@Label(LabelsRepo.ROTATION_DEG)
	@Property("Rotation")
	private float rotation = 0f;

	/**
	 * Defaults to a UnitValue of 2.0 metres; setWidth replaces the whole object rather than
	 * changing it in place.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.POSITIVE_DOUBLE_UNIT_EDITOR, widthPolicy = WidthPolicy.HALF)
	@LeftAdjacent("x")
	@Label(LabelsRepo.WIDTH)
	@Property("Width")
	private IUnitValue<Double, LengthUnits> width = new UnitValue<>(2.0, LengthUnits.METER);

	/**
	 * Same 2.0-metre default as width, so a new elevator has a square 2 x 2 metre footprint.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.POSITIVE_DOUBLE_UNIT_EDITOR, widthPolicy = WidthPolicy.HALF)
	@LeftAdjacent("y")
	@Label(LabelsRepo.DEPTH)
	@Property("Depth")
	private IUnitValue<Double, LengthUnits> depth = new UnitValue<>(2.0, LengthUnits.METER);

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@TopAdjacent("Platform Color")
	@Widget(value = WidgetType.DEFAULT_COLOR_COLOR_EDITOR_DUAL, dualWith = "Wall Color Code")
	@Property(value = "Wall Color", custom = true)
	@Label(LabelsRepo.WALL_COLOR)
	private Integer wallColor = ModelDefaultValues.DEFAULT_ELEVATOR_WALL_COLOR;

	/**
	 * Starts as an empty string; setWallColorCode stores the result of formatInputCode rather than
	 * the raw input.
	 */
	@CodeField
	@Clone
	@Property("Wall Color Code")
	private String wallColorCode = "";

	@Clone
	private MaterialEnum wallMaterial;

	/**
	 * Paired with platformColorCode in the same way wallColor is paired with wallColorCode.
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.DEFAULT_COLOR_COLOR_EDITOR_DUAL, dualWith = "Platform Color Code")
	@Property(value = "Platform Color", custom = true)
	@Label(LabelsRepo.PLATFORM_COLOR)
	private Integer platformColor = ModelDefaultValues.DEFAULT_ELEVATOR_PLATFORM_COLOR;

	@CodeField
	@Clone
	@Property("Platform Color Code")
	private String platformColorCode = "";

	/**
	 * Null until set, like wallMaterial, and reached through the proxy's fill-material methods.
	 */
	@Clone
	private MaterialEnum platformMaterial;

	/**
	 * A plain double that defaults to 1.0 and carries no length unit, unlike width, depth and
	 * cabinHeight.
	 */
	@Clone
	@TopAdjacent("Wall Color")
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE_FULL, widthPolicy = WidthPolicy.FULL)
	@Label(LabelsRepo.LINE_WIDTH)
	@Property("Line Width")
	private double lineWidth = 1.0;

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.POSITIVE_DOUBLE_UNIT_EDITOR, widthPolicy = WidthPolicy.FULL)
	@TopAdjacent("Line Width")
	@Label(LabelsRepo.CABIN_HEIGHT)
	@Property("Elevator Cabin Height")
	private IUnitValue<Double, LengthUnits> cabinHeight = new UnitValue<>(3.0, LengthUnits.METER);

	/**
	 * Defaults to true, so a new elevator draws its shaft until the checkbox is cleared.
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacent("Elevator Cabin Height")
	@Label(LabelsRepo.DRAW_SHAFT)
	@Property("Draw shaft")
	private boolean drawShaft = true;

	/**
	 * Has no initializer; it gets a value only through setLibraryController.
	 */
	@ComplexProperty
	private LibraryElementController libraryController;

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		// The old primitive value is boxed before the field is overwritten, so the event carries
		// the value as it was before the change.
		Float oldRotation = this.rotation;
		this.rotation = rotation;
		firePropertyChange("Rotation", oldRotation, Float.valueOf(rotation));
	}

	public IUnitValue<Double, LengthUnits> getWidth() {
		return width;
	}

	public void setWidth(IUnitValue<Double, LengthUnits> width) {
		IUnitValue<Double, LengthUnits> oldWidth = this.width;
		this.width = width;
		firePropertyChange("Width", oldWidth, width);
	}

	public IUnitValue<Double, LengthUnits> getDepth() {
		return depth;
	}

	public void setDepth(IUnitValue<Double, LengthUnits> depth) {
		IUnitValue<Double, LengthUnits> oldDepth = this.depth;
		this.depth = depth;
		firePropertyChange("Depth", oldDepth, depth);
	}

	@Override
	public Integer getWallColor() {
		return wallColor;
	}

	@Override
	public void setWallColor(Integer wallColor) {
		Integer oldWallColor = this.wallColor;
		this.wallColor = wallColor;
		firePropertyChange("Wall Color", oldWallColor, wallColor);
	}

	@Override
	public String getWallColorCode() {
		return wallColorCode;
	}

	@Override
	public void setWallColorCode(String code) {
		// Java evaluates arguments left to right, so the second argument reads the old code and
		// the third stores and passes the formatted new one; the event therefore gets (old, new)
		// without a temporary variable.
		firePropertyChange("Wall Color Code", wallColorCode, wallColorCode = formatInputCode(code));
	}

	@Override
	public MaterialEnum getWallMaterial() {
		return wallMaterial;
	}

	@Override
	public void setWallMaterial(MaterialEnum wallMaterial) {
		MaterialEnum oldWallMaterial = this.wallMaterial;
		this.wallMaterial = wallMaterial;
		firePropertyChange("Wall Color", oldWallMaterial, wallMaterial);
	}

	@Override
	public Integer getPlatformColor() {
		return platformColor;
	}

	@Override
	public void setPlatformColor(Integer platformColor) {
		Integer oldPlatformColor = this.platformColor;
		this.platformColor = platformColor;
		firePropertyChange("Platform Color", oldPlatformColor, platformColor);
	}

	@Override
	public String getPlatformColorCode() {
		return platformColorCode;
	}

	/**
	 * Like setWallColorCode, this stores the formatted code.
	 */
	@Override
	public void setPlatformColorCode(String platformColorCode) {
		String oldPlatformColorCode = this.platformColorCode;
		this.platformColorCode = formatInputCode(platformColorCode);
		firePropertyChange("Platform Color Code", oldPlatformColorCode, this.platformColorCode);
	}

	@Override
	public MaterialEnum getPlatformMaterial() {
		return platformMaterial;
	}

	@Override
	public void setPlatformMaterial(MaterialEnum platformMaterial) {
		MaterialEnum oldPlatformMaterial = this.platformMaterial;
		this.platformMaterial = platformMaterial;
		firePropertyChange("Platform Color", oldPlatformMaterial, platformMaterial);
	}

	public ElevatorDoorsConfiguration getDoorsConfiguration() {
		return doorsConfiguration;
	}

	public void setDoorsConfiguration(ElevatorDoorsConfiguration doorsConfiguration) {
		ElevatorDoorsConfiguration oldDoorsConfiguration = this.doorsConfiguration;
		this.doorsConfiguration = doorsConfiguration;
		firePropertyChange("Elevator doors configuration", oldDoorsConfiguration, doorsConfiguration);
	}

	public IUnitValue<Double, LengthUnits> getCabinHeight() {
		return cabinHeight;
	}

	public void setCabinHeight(IUnitValue<Double, LengthUnits> cabinHeight) {
		IUnitValue<Double, LengthUnits> oldCabinHeight = this.cabinHeight;
		this.cabinHeight = cabinHeight;
		firePropertyChange("Elevator Cabin Height", oldCabinHeight, cabinHeight);
	}

	public double getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(double lineWidth) {
		Double oldLineWidth = this.lineWidth;
		this.lineWidth = lineWidth;
		firePropertyChange("Line Width", oldLineWidth, Double.valueOf(lineWidth));
	}

	public boolean isDrawShaft() {
		return drawShaft;
	}

	public void setDrawShaft(boolean drawShaft) {
		Boolean oldDrawShaft = this.drawShaft;
		this.drawShaft = drawShaft;
		firePropertyChange("Draw shaft", oldDrawShaft, Boolean.valueOf(drawShaft));
	}

	@Override
	public AbstractModelElementPropertySource<?> createPropertySource() {
		// Each call makes a new ElevatorPropertySource wrapped around this element; nothing here
		// caches it.
		return new ElevatorPropertySource(this);
	}

	@Override
	public String getFullLibraryClassName() {
		// Only the fully qualified name is returned as a string; this method does not load or
		// check the class.
		return "com.miremex.libraries.pedestrian.ElevatorDescriptor";
	}

	@Override
	public LibraryElementController getLibraryController() {
		return libraryController;
	}

	/**
	 * The cast requires a LibraryElementController; any other LibraryElementController throws
	 * ClassCastException.
	 */
	@Override
	public void setLibraryController(LibraryElementController controller) {
		libraryController = (LibraryElementController) controller;
	}

	@Override
	public String getInputGenericParameterName() {
		// A fixed generic parameter name, the same for every instance.
		return "T";
	}

	public boolean showOnAllLevels() {
		// Always true, with no dependence on any field.
		return true;
	}

}
