/*
 * Describes a jib crane for the model: jib angle, trolley location, jib length, crane height, an
 * optional blocked zone, a style, and cabin and body colors with code-expression variants. The
 * fields carry editor metadata. The @Hide conditions read other properties through their @Property
 * strings, so the blocked-zone angles show only when the zone is enabled, and the cabin color is
 * hidden for the industrial style. Each setter for a @Property field fires a change under that
 * same string. Both constructors set up the library controller, and clone gives the copy its own
 * controller.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.engine.markup.JibCrane;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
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

@Name(typeName = ModelElementType.CRANE)
@EngineClasses(value = {JibCrane.class, com.miremex.engine.markup.Crane.class})
public class Crane extends AbstractMarkup implements ILibraryControlledElement {

    // The jib angle starts at 0. The @TopAdjacent strings in this class point to other fields'
    // @Property names, forming a chain: CRANE_JIB_LENGTH, then CRANE_HEIGHT, CRANE_JIB_ANGLE,
    // TROLLEY_LOCATION, CRANE_BLOCKED_ZONE_ENABLED, CRANE_BLOCKED_ZONE_START_ANGLE and
    // CRANE_BLOCKED_ZONE_ANGLE.
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ROTATION_EDITOR_SINGLE_DOUBLE)
    @TopAdjacent("CRANE_HEIGHT")
    @Label(LabelsRepo.JIB_ANGLE)
    @Property("CRANE_JIB_ANGLE")
    private double jibAngle = 0d;

    // The trolley location defaults to 3 meters, which is half of the 6 meter default jib length.
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    @TopAdjacent("CRANE_JIB_ANGLE")
    @Label(LabelsRepo.TROLLEY_LOCATION)
    @Property("TROLLEY_LOCATION")
    private UnitValue<Double, LengthUnits> trolleyLocation = new UnitValue<Double, LengthUnits>(3d, LengthUnits.METER);

    // Defaults to false. The next two angle fields test this property, using the string
    // "CRANE_BLOCKED_ZONE_ENABLED", in their @Hide conditions.
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacent("TROLLEY_LOCATION")
    @Label(LabelsRepo.BLOCKED_ZONE_ENABLED)
    @Property("CRANE_BLOCKED_ZONE_ENABLED")
    private boolean blockedZoneEnabled = false;

    // While blockedZoneEnabled is false, which is its default, this field and the zone angle are
    // hidden. They start at 135 and 90.
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ROTATION_EDITOR_SINGLE_DOUBLE)
    @TopAdjacent("CRANE_BLOCKED_ZONE_ENABLED")
    @Hide(conditions = {@Condition(propertyName = "CRANE_BLOCKED_ZONE_ENABLED", values = {HideDisableValue.BOOLEAN_FALSE})})
    @Label(LabelsRepo.BLOCKED_ZONE_START_ANGLE)
    @Property("CRANE_BLOCKED_ZONE_START_ANGLE")
    private double blockedZoneStartAngle = 135d;

    // Uses a dedicated blocked-zone angle editor rather than the single rotation editor used for
    // the start angle.
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.CRANE_BLOCKED_ZONE_ANGLE_EDITOR)
    @TopAdjacent("CRANE_BLOCKED_ZONE_START_ANGLE")
    @Hide(conditions = {@Condition(propertyName = "CRANE_BLOCKED_ZONE_ENABLED", values = {HideDisableValue.BOOLEAN_FALSE})})
    @Label(LabelsRepo.BLOCKED_ZONE_ANGLE)
    @Property("CRANE_BLOCKED_ZONE_ANGLE")
    private double blockedZoneAngle = 90d;

    // Heads the @TopAdjacent chain. Its own @TopAdjacent names "z", which is not a property
    // declared in this class.
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    @TopAdjacent("z")
    @Label(LabelsRepo.JIB_LENGTH)
    @Property("CRANE_JIB_LENGTH")
    private UnitValue<Double, LengthUnits> jibLength = new UnitValue<Double, LengthUnits>(6d, LengthUnits.METER);

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    @TopAdjacent("CRANE_JIB_LENGTH")
    @Label(LabelsRepo.CRANE_HEIGHT)
    @Property("CRANE_HEIGHT")
    private UnitValue<Double, LengthUnits> craneHeight = new UnitValue<Double, LengthUnits>(6d, LengthUnits.METER);

    // A new crane starts with the industrial style. Because the cabin color's @Hide lists
    // INDUSTRIAL_JIB_CRANE for CRANE_STYLE, the cabin color is hidden until the style is changed.
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(WidgetType.JIB_CRANE_STYLE_COMBO)
    @Label(LabelsRepo.CRANE_STYLE)
    @Property("CRANE_STYLE")
    private JibCraneType type = JibCraneType.industrial;

    // dualWith must equal the cabinColorCode field's @Property string exactly, character for
    // character. setCabinColorCode fires its change under that same string.
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(dualWith = "\ufffdrane cabin color code", value = WidgetType.COLOR_EDITOR_DUAL)
    @Hide(conditions = {@Condition(propertyName = "CRANE_STYLE", values = {HideDisableValue.INDUSTRIAL_JIB_CRANE})})
    @TopAdjacent("CRANE_STYLE")
    @Label(LabelsRepo.CABIN_COLOR)
    @Property("CRANE_CABIN_COLOR_PROP")
    private Integer cabinColor = ModelDefaultValues.DEFAULT_CRANE_CABIN_COLOR;

    // The code variant of cabinColor. It is stored in the form formatInputCode gives and read back
    // through formatOutputCode.
    @CodeField
    @Clone
    @Property("\ufffdrane cabin color code")
    private String cabinColorCode = "";

    // Paired through dualWith with the colorCode property. The string must match that field's
    // @Property and the name setColorCode fires.
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(dualWith = "\ufffdrane color code", value = WidgetType.COLOR_EDITOR_DUAL)
    @TopAdjacent("CRANE_CABIN_COLOR_PROP")
    @Label(LabelsRepo.CRANE_COLOR)
    @Property("CRANE_COLOR_PROP")
    private Integer color = ModelDefaultValues.DEFAULT_CRANE_COLOR;

    @CodeField
    @Clone
    @Property("\ufffdrane color code")
    private String colorCode = "";

    // Carries no @Clone. clone() handles it through cloneLibraryContoller on the copy instead.
    @ComplexProperty
    private LibraryElementController libraryController;

    // Both constructors call initLibraryController after the superclass constructor. Any new
    // constructor needs the same call.
    public Crane() {
        super();
        initLibraryController();
    }

    public Crane(String name) {
        super(name);
        initLibraryController();
    }

    @Override
    public AbstractModelElement clone() {
        Crane result = (Crane) super.clone();
        cloneLibraryContoller(result);
        return result;
    }

    public JibCraneType getType() {
        return type;
    }

    // Fires CRANE_STYLE, the property that the cabin color's hide condition reads.
    public void setType(JibCraneType type) {
        JibCraneType oldValue = this.type;
        this.type = type;
        firePropertyChange("CRANE_STYLE", oldValue, type);
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return JibCrane.class.getSimpleName();
    }

    public double getBlockedZoneStartAngle() {
        return blockedZoneStartAngle;
    }

    public void setBlockedZoneStartAngle(double blockedZoneStartAngle) {
        // The old primitive value is boxed before it is overwritten, so the event carries both the
        // old and the new value as objects.
        Double oldValue = this.blockedZoneStartAngle;
        this.blockedZoneStartAngle = blockedZoneStartAngle;
        firePropertyChange("CRANE_BLOCKED_ZONE_START_ANGLE", oldValue, blockedZoneStartAngle);
    }

    public double getBlockedZoneAngle() {
        return blockedZoneAngle;
    }

    public void setBlockedZoneAngle(double blockedZoneAngle) {
        Double oldValue = this.blockedZoneAngle;
        this.blockedZoneAngle = blockedZoneAngle;
        firePropertyChange("CRANE_BLOCKED_ZONE_ANGLE", oldValue, blockedZoneAngle);
    }

    public double getJibAngle() {
        return jibAngle;
    }

    public void setJibAngle(double jibAngle) {
        Double oldValue = this.jibAngle;
        this.jibAngle = jibAngle;
        firePropertyChange("CRANE_JIB_ANGLE", oldValue, jibAngle);
    }

    public UnitValue<Double, LengthUnits> getJibLength() {
        return jibLength;
    }

    public void setJibLength(UnitValue<Double, LengthUnits> jibLength) {
        UnitValue<Double, LengthUnits> oldValue = this.jibLength;
        this.jibLength = jibLength;
        firePropertyChange("CRANE_JIB_LENGTH", oldValue, jibLength);
    }

    public UnitValue<Double, LengthUnits> getTrolleyLocation() {
        return trolleyLocation;
    }

    public void setTrolleyLocation(UnitValue<Double, LengthUnits> trolleyLocation) {
        UnitValue<Double, LengthUnits> oldValue = this.trolleyLocation;
        this.trolleyLocation = trolleyLocation;
        firePropertyChange("TROLLEY_LOCATION", oldValue, trolleyLocation);
    }

    public UnitValue<Double, LengthUnits> getCraneHeight() {
        return craneHeight;
    }

    public void setCraneHeight(UnitValue<Double, LengthUnits> height) {
        // The parameter is named height, but the event is fired under "CRANE_HEIGHT", matching the
        // field's @Property.
        UnitValue<Double, LengthUnits> oldValue = this.craneHeight;
        this.craneHeight = height;
        firePropertyChange("CRANE_HEIGHT", oldValue, height);
    }

    public boolean isBlockedZoneEnabled() {
        return blockedZoneEnabled;
    }

    public void setBlockedZoneEnabled(boolean blockedZoneEnabled) {
        Boolean oldValue = this.blockedZoneEnabled;
        this.blockedZoneEnabled = blockedZoneEnabled;
        firePropertyChange("CRANE_BLOCKED_ZONE_ENABLED", oldValue, blockedZoneEnabled);
    }

    public Integer getCabinColor() {
        return cabinColor;
    }

    public void setCabinColor(Integer cabinColor) {
        Integer oldValue = this.cabinColor;
        this.cabinColor = cabinColor;
        firePropertyChange("CRANE_CABIN_COLOR_PROP", oldValue, cabinColor);
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        Integer oldValue = this.color;
        this.color = color;
        firePropertyChange("CRANE_COLOR_PROP", oldValue, color);
    }

    public String getCabinColorCode() {
        return formatOutputCode(cabinColorCode);
    }

    public void setCabinColorCode(String craneColorPropCode) {
        // The event reports the stored form after formatInputCode, not the raw argument.
        // getCabinColorCode then applies formatOutputCode when the value is read.
        String oldValue = this.cabinColorCode;
        this.cabinColorCode = formatInputCode(craneColorPropCode);
        firePropertyChange("\ufffdrane cabin color code", oldValue, cabinColorCode);
    }

    public String getColorCode() {
        return formatOutputCode(colorCode);
    }

    public void setColorCode(String craneColorPropCode) {
        // Same flow as the cabin code: the old value is captured, the formatted input is stored,
        // and then the change fires under the colorCode property string.
        String oldValue = this.colorCode;
        this.colorCode = formatInputCode(craneColorPropCode);
        firePropertyChange("\ufffdrane color code", oldValue, colorCode);
    }

    @Override
    @Deprecated
    public void setLibraryController(LibraryElementController libraryController) {
        // Replaces the controller directly and fires no property change.
        this.libraryController = libraryController;
    }

    @Override
    public LibraryElementController getLibraryController() {
        return libraryController;
    }

    @Override
    public String getFullLibraryClassName() {
        // The library descriptor is given as a fully qualified class name string.
        return "com.miremex.libraries.material_handling.JibCraneDescriptor";
    }

    @Override
    public String getInputGenericParameterName() {
        // Returns null, whereas ConveyorSimpleStation returns "T".
        return null;
    }
}
