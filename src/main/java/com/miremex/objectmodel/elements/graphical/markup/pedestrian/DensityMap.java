package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.analysis.charts.IEngineDestroyableClass;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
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
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

/**
 * Design-time model of a density map; the engine class named in the annotation is the runtime
 * counterpart, and the getters below feed its generated code.
 */
@EngineClasses(com.miremex.engine.markup.DensityMap.class)
@Name(typeName =  ModelElementType.DENSITY_MAP)
public class DensityMap extends AbstractMarkup implements IEngineDestroyableClass {

	public DensityMap() {
		super();
	}
	
	public DensityMap(String name) {
		super(name);
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		// Returned as plain text for code generation, so it must match the simple name of the
		// engine class listed in the class annotation.
		return "DensityMap";
	}
	
	@Override
	public String getEngineDestroyMethodName() {
		// Names the engine method called when the runtime shape is destroyed; renaming that method
		// breaks this link without a compile error.
		return "onDestroy";
	}
	
	/**
	 * Returns the distance from the left to the right edge of the density map.
	 * 
	 * <p>
	 * Original data type:
	 * <ul>
	 * <li> double
	 * </ul>
	 */
	public double getWidth() {
		return width;
	}
	
	/**
	 * Returns the distance from the top to the bottom edge of the density map.
	 * 
	 * <p>
	 * Original data type:
	 * <ul>
	 * <li> double
	 * </ul>
	 */
	public double getHeight() {
		return height;
	}
	
	/**
	 * Sets the distance from the left to the right edge of the density map.
	 * 
	 * <p>
	 * Original data type:
	 * <ul>
	 * <li> double
	 * </ul>
	 */
	public void setWidth(double width) {
		double oldWidth = this.width;
		this.width = width;
		// The property name passed here must equal the @Property value of the field, or listeners
		// and the property sheet will not see the change.
		firePropertyChange("Width", oldWidth, width);
	}
	
	/**
	 * Sets the distance from the top to the bottom edge of the density map.
	 * 
	 * <p>
	 * Original data type:
	 * <ul>
	 * <li> double
	 * </ul>
	 */
	public void setHeight(double height) {
		double oldHeight = this.height;
		this.height = height;
		firePropertyChange("Height", oldHeight, height);
	}

	/**
	 * Returns a color scheme which is used to color the density map in simulation.
	 * 
	 */
	public DencityMapColorSchemeEnum getColorScheme() {
		return colorScheme;
	}

	/**
	 * Sets a color scheme which is used to color the density map in simulation.
	 * 
	 */
	public void setColorScheme(DencityMapColorSchemeEnum colorScheme) {
		 DencityMapColorSchemeEnum oldColorScheme = this.colorScheme;
		this.colorScheme = colorScheme;
		// The event name is the field's @Property name, not the method name; the Custom color
		// field's hide condition watches this exact name.
		firePropertyChange("Density Map Color Scheme", oldColorScheme, this.colorScheme);
	}
	
	/**
	 * Returns the critical density used for coloring to visually highlight the areas of high density.
	 * 
	 * <p>
	 * Original data type:
	 * <ul>
	 * <li> double
	 * </ul>
	 */
	public double getCriticalDensity() {
		return criticalDensity;
	}

	/**
	 * Sets the critical density used for coloring to visually highlight the areas of high density.
	 * 
	 * <p>
	 * Original data type:
	 * <ul>
	 * <li> double
	 * </ul>
	 */
	public void setCriticalDensity(double criticalDensity) {
		// Boxed so the old and new values reach firePropertyChange as objects; the new value is
		// autoboxed from the field.
		Double oldCriticalDensity = this.criticalDensity;
		this.criticalDensity = criticalDensity;
		firePropertyChange("Critical Density", oldCriticalDensity, this.criticalDensity);
	}

	/**
	 * Returns whether smooth attenuation should be used for updating the density map.
	 * 
	 * <p>
	 * Original data type:
	 * <ul>
	 * <li> boolean
	 * </ul>
	 */
	public boolean isEnableAttenuation() {
		return enableAttenuation;
	}

	/**
	 * Sets whether smooth attenuation should be used for updating the density map.
	 * 
	 * <p>
	 * Original data type:
	 * <ul>
	 * <li> boolean
	 * </ul>
	 */
	public void setEnableAttenuation(boolean enableAttenuation) {
		Boolean oldEnableAttenuation = this.enableAttenuation;
		this.enableAttenuation = enableAttenuation;
		// Old and new values are boxed as Boolean here.
		firePropertyChange("Enable Attenuation", oldEnableAttenuation, Boolean.valueOf(this.enableAttenuation));
	}

	/**
	 * Returns a type of the density map which defines the agents which are considered for the
	 * density map update.
	 * 
	 */
	public DensityMapTypeEnum getType() {
		return type;
	}

	/**
	 * Sets a type of the density map which defines the agents which are considered for the
	 * density map update.
	 * 
	 */
	public void setType(DensityMapTypeEnum type) {
		DensityMapTypeEnum oldType = this.type;
		this.type = type;
		firePropertyChange("Density Map Type", oldType, this.type);
	}

	public DensityMapBasisTypeEnum getBasedOn() {
		return basedOn;
	}

	public void setBasedOn(DensityMapBasisTypeEnum basedOn) {
		DensityMapBasisTypeEnum oldBasedOn = this.basedOn;
		this.basedOn = basedOn;
		firePropertyChange("Density Map Based On", oldBasedOn, this.basedOn);
	}
	
	/**
	 * Returns the transparency of the density map.
	 * 
	 * <p>
	 * Original data type:
	 * <ul>
	 * <li> double
	 * </ul>
	 */
	public double getTransparency() {
		return transparency;
	}

	/**
	 * Sets the transparency of the density map.
	 * 
	 * <p>
	 * Original data type:
	 * <ul>
	 * <li> double
	 * </ul>
	 */
	public void setTransparency(double transparency) {
		Double oldTransparency = this.transparency;
		this.transparency = transparency;
		firePropertyChange("Transparency", oldTransparency, this.transparency);
	}
	
	/**
	 * Returns the user's expression used for coloring the density map in simulation. It is only used when Custom color scheme is specified.
	 */
	public String getCustomColor() {
		// The stored text is in the internal code form set by formatInputCode, and is converted
		// back for output on each read.
		return formatOutputCode(customColor);
	}

	/**
	 * Sets the user's expression used for coloring the density map in simulation. It is only used when Custom color scheme is specified.
	 */
	public void setCustomColor(String customColor) {
		String oldCustomColor = this.customColor;
		// The incoming expression is normalized before it is stored and before listeners see it,
		// so the event carries the formatted value and not the raw argument.
		this.customColor = formatInputCode(customColor);
		firePropertyChange("Custom color", oldCustomColor, this.customColor);
	}
		
	/**
	 * Returns the simulation time window period which defines how much historical density data is taken into account for the density map update.
	 * @return one of the specified period enum.
	 */
	public DensityMapPeriod getPeriod() {
		return period;
	}

	/**
	 * Sets the simulation time window period which defines how much historical density data is taken into account for the density map update.
	 */
	public void setPeriod(DensityMapPeriod period) {
		// The Window Time and Enable Attenuation fields hide themselves based on this property's
		// event name, so the name must stay "Density Map Period".
		DensityMapPeriod oldPeriod = this.period;
		this.period = period;
		firePropertyChange("Density Map Period", oldPeriod, period);
	}
	
	/**
	 * Returns the simulation time window period which defines how much historical density data is taken into account for the density map update.
	 * It is only used when slidingWindow time window period is specified.
	 * @return simulation time property
	 */
	public UnitValue<Double, TimeUnits> getSlidingWindowTime() {
		return slidingWindowTime;
	}

	/**
	 * Sets the simulation time window period which defines how much historical density data is taken into account for the density map update.
	 * It is only used when slidingWindow time window period is specified.
	 */
	public void setSlidingWindowTime(UnitValue<Double, TimeUnits> timeWindowPeriod) {
		UnitValue<Double, TimeUnits> oldSlidingWindowTime = this.slidingWindowTime;
		this.slidingWindowTime = timeWindowPeriod;
		// The new value is stored by reference; a later change to the passed UnitValue shows up in
		// this map's setting.
		firePropertyChange("Density Map Window Time", oldSlidingWindowTime, timeWindowPeriod);
	}
	
	/**
	 * Returns a density value to be displayed in the density map over the simulation time period.
	 */
	public DensityMapDisplayedValue getDisplayedValue() {
		return displayedValue;
	}

	/**
	 * Sets a density value to be displayed in the density map over the simulation time period.
	 */
	public void setDisplayedValue(DensityMapDisplayedValue displayedValue) {
		DensityMapDisplayedValue oldDisplayedValue = this.displayedValue;
		this.displayedValue = displayedValue;
		firePropertyChange("Density Map Displayed Value", oldDisplayedValue, displayedValue);
	}


	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(widthPolicy=WidthPolicy.HALF, value = WidgetType.TEXT_EDITOR_DOUBLE)
	@LeftAdjacent(value = "x")
	@Property("Width")
	@Label(value = LabelsRepo.WIDTH)
	private double width = 10.;
	
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(widthPolicy=WidthPolicy.HALF, value = WidgetType.TEXT_EDITOR_DOUBLE)
	@LeftAdjacent(value = "y")
	@Property("Height")
	@Label(value = LabelsRepo.HEIGHT)
	private double height = 200.;
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DENSITY_MAP_TYPE_RADIO)
	@Property("Density Map Type")
	@Label(value = LabelsRepo.DENSITY_MAP_TYPE)
	@OneElementSelection
	private DensityMapTypeEnum type = DensityMapTypeEnum.PEDESTRIAN;

	// Whether the map counts agents over the space or along the network; read by DensityMapChecker.
	@Clone
	@Property("Density Map Based On")
	private DensityMapBasisTypeEnum basedOn = DensityMapBasisTypeEnum.SPACE;
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DENSITY_MAP_PERIOD_COMBO)
	@TopAdjacent(value = "Density Map Type")
	@Property("Density Map Period")
	@Label(value = LabelsRepo.DENSITY_MAP_PERIOD)
	@OneElementSelection
	private DensityMapPeriod period = DensityMapPeriod.COMPLETE;
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DOUBLE_UNIT_EDITOR)
	@TopAdjacent(value = "Density Map Period")
	@Property("Density Map Window Time")
	@Hide(conditions = @Condition(propertyName = "Density Map Period", values = HideDisableValue.DENSITY_MAP_COMPLETE_PERIOD))
	@Label(value = LabelsRepo.DENSITY_MAP_PERIOD_TIME)
	@OneElementSelection
	private UnitValue<Double, TimeUnits> slidingWindowTime = new UnitValue<Double, TimeUnits>(5., TimeUnits.MINUTE);
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DENSITY_MAP_VALUE_TYPE)
	@TopAdjacent(value = "Density Map Window Time")
	@Property("Density Map Displayed Value")
	@Label(value = LabelsRepo.DENSITY_MAP_DISPLAYED_VALUE)
	private DensityMapDisplayedValue displayedValue = DensityMapDisplayedValue.MAX;
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacent(value = "Density Map Displayed Value")
	@Hide(conditions = {@Condition(propertyName = "Density Map Period", values = HideDisableValue.DENSITY_MAP_SLIDING_WINDOW),
					    @Condition(propertyName = "Density Map Displayed Value", values = HideDisableValue.DENSITY_MAP_DISPLAYED_MEAN)})
	@Property("Enable Attenuation")
	@Label(value = LabelsRepo.ENABLE_ATTENUATION)
	private boolean enableAttenuation = true;
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.SCALE)
	@TopAdjacent(value = "Enable Attenuation")
	@Property("Transparency")
	@Label(value = LabelsRepo.TRANSPARENCY)
	private double transparency = 0.25;
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(widthPolicy=WidthPolicy.HALF, value = WidgetType.TEXT_EDITOR_DOUBLE)
	@TopAdjacent(value = "Transparency")
	@Property("Critical Density")
	@Label(value = LabelsRepo.CRITICAL_DENSITTY)
	private double criticalDensity = 1.5;
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DENSITY_MAP_COLOR_SCHEME_RADIO)
	@TopAdjacent(value = "Critical Density")
	@Property("Density Map Color Scheme")
	@Label(value = LabelsRepo.COLOR_SCHEME)
	@OneElementSelection
	private DencityMapColorSchemeEnum colorScheme = DencityMapColorSchemeEnum.LOGARITHMIC;
	
	@Clone
	@Widget(WidgetType.CODE_EDITOR)
	@Section(SectionName.GENERAL_SECTION)
	@TopAdjacent(value = "Density Map Color Scheme")
	@Property("Custom color")
	@Label(value = LabelsRepo.CUSTOM_COLOR)
	@Hide(conditions = {@Condition(propertyName = "Density Map Color Scheme", values = {HideDisableValue.LOGARITHMIC_COLOR_SCHEME, HideDisableValue.LINEAR_COLOR_SCHEME})})
	@CodeField
	private String customColor = "density > self.getCriticalDensity() * 0.7 ? red: transparent";
}
