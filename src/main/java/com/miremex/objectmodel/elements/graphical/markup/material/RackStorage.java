/*
 * Holds the editable configuration of a rack storage markup element and reports each change
 * through property change events. Each annotated field is bound to a property key. Hide, Disable
 * and TopAdjacent annotations tie an editor's visibility and order to the values of other keys,
 * and the dedicated setters fire events under those same keys. The element keeps at most one
 * stacker crane system child in the stackerCraneSystem field. setStackerCraneSystem,
 * addModelElement and removeModelElement all change that field, and getChildren, getTreeChildren
 * and getGraphicalChildren derive their results from it, with getChildren also joining in the
 * library controller.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.ILineColorable;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElementImpl;
import com.miremex.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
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
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementFactory;
import com.miremex.ui.ModelElementType;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rack storage markup element.
 */
@Name(typeName = ModelElementType.RACK_STORAGE)
public class RackStorage extends AbstractMarkup implements IFillable, ILineColorable, ILibraryControlledElementImpl, OMRackStorage, IFillMaterialEnabled {

    /**
     * Both constructors call initLibraryController, and setLibraryController can replace the
     * controller later. When it is non-null, getChildren appends it after the crane system, so
     * free-name lookups see it as a child.
     */
    @ComplexProperty
    private LibraryElementController libraryController;

    /**
     * Defaults to SELECTIVE. The RACK_TYPE key is named in the Hide conditions of the
     * configuration type, service type, fill color and tilt angle, so setRackType, which fires
     * RACK_TYPE, changes which of those editors are shown.
     */
    @Property("RACK_TYPE")
    @Label(LabelsRepo.RACK_TYPE)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.RACK_TYPE_COMBO)
    @TopAdjacent("IS_OBSTACLE_PROP")
    private RackTypeEnum rackType = RackTypeEnum.SELECTIVE;

    /**
     * Hidden while RACK_TYPE matches RACK_TYPE_GRAVITY. Its own key,
     * STORAGE_RACK_CONFIGURATION_TYPE, is named in the Hide conditions of flipped,
     * placeSingleRacksAtSides and oddRackAtTheLeft.
     */
    @Property("STORAGE_RACK_CONFIGURATION_TYPE")
    @Label(LabelsRepo.RACK_CONFIGURATION)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.RACK_STORAGE_CONFIGURATION_COMBO)
    @Hide(conditions = {@Condition(values = HideDisableValue.RACK_TYPE_GRAVITY, propertyName = "RACK_TYPE")})
    @TopAdjacent("RACK_TYPE")
    private RackConfigurationTypeEnum rackConfigurationType = RackConfigurationTypeEnum.BACK_TO_BACK;

    /**
     * Hidden while the configuration type matches RACK_CONFIGURATION_MIXED. Defaults to false.
     */
    @Property("STORAGE_FLIPPED")
    @Label(LabelsRepo.RACK_FLIPPED)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.CHECKBOX)
    @Hide(conditions = {@Condition(values = HideDisableValue.RACK_CONFIGURATION_MIXED, propertyName = "STORAGE_RACK_CONFIGURATION_TYPE")})
    @TopAdjacent("STORAGE_RACK_CONFIGURATION_TYPE")
    private boolean flipped = false;

    /**
     * Carries no Property, Clone or other metadata annotation, unlike its neighbours.
     * setSkuFlowType still fires STORAGE_SKU_FLOW_TYPE. Defaults to LIFO.
     */
    private RackSkuFlowTypeEnum skuFlowType = RackSkuFlowTypeEnum.LIFO;

    @Property("STORAGE_RACK_DEPTH")
    @Label(LabelsRepo.RACK_SLOT_DEPTH)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.POSITIVE_DOUBLE_UNIT_EDITOR)
    @TopAdjacent("STORAGE_FLIPPED")
    private IUnitValue<Double, LengthUnits> slotDepth = new UnitValue<>(1.0, LengthUnits.METER);

    /**
     * The STORAGE_UNITS_DEFINITION_TYPE key decides which editors are hidden. aisleWidth hides on
     * RACK_UNITS_EXPLICITLY, while numberOfUnits, oddRackAtTheLeft and width hide on
     * RACK_UNITS_BY_DIMENSIONS.
     */
    @Property("STORAGE_UNITS_DEFINITION_TYPE")
    @Label(LabelsRepo.RACK_UNITS_DEFINITION)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.RACK_UNITS_DEFINITION_RADIO)
    @TopAdjacent("STORAGE_RACK_DEPTH")
    private StorageUnitsDefinitionTypeEnum unitsDefinitionType = StorageUnitsDefinitionTypeEnum.NUMBER_OF_UNITS;

    /**
     * Hidden on RACK_UNITS_EXPLICITLY, the opposite value from the one that hides numberOfUnits
     * and width. Defaults to 2.0 metres.
     */
    @Property("STORAGE_RACK_AISLE_WIDTH")
    @Label(LabelsRepo.RACK_AISLE_WIDTH)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.POSITIVE_DOUBLE_UNIT_EDITOR)
    @Hide(conditions = {@Condition(values = HideDisableValue.RACK_UNITS_EXPLICITLY, propertyName = "STORAGE_UNITS_DEFINITION_TYPE")})
    @TopAdjacent("STORAGE_UNITS_DEFINITION_TYPE")
    private IUnitValue<Double, LengthUnits> aisleWidth = new UnitValue<>(2.0, LengthUnits.METER);

    /**
     * The parity of this count selects the flag that isSingleUnitFirst reads, and it also drives
     * the EVEN_RACK_UNITS and ODD_RACK_UNITS rule conditions on the next two fields. The default
     * of 4 is even, so placeSingleRacksAtSides is the flag used by default.
     */
    @Property("STORAGE_NUMBER_OF_UNITS")
    @Label(LabelsRepo.RACK_NUMBER_OF_UNITS)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @TopAdjacent("STORAGE_RACK_AISLE_WIDTH")
    @Hide(conditions = {@Condition(values = HideDisableValue.RACK_UNITS_BY_DIMENSIONS, propertyName = "STORAGE_UNITS_DEFINITION_TYPE")})
    private int numberOfUnits = 4;

    /**
     * Hidden for the single-bay configuration and governed by the EVEN_RACK_UNITS rule on
     * STORAGE_NUMBER_OF_UNITS. This matches isSingleUnitFirst, which reads this flag only when
     * numberOfUnits is even.
     */
    @Property("STORAGE_PLACE_SINGLE_UNITS")
    @Label(LabelsRepo.STORAGE_SINGLE_UNITS)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.CHECKBOX)
    @TopAdjacent("STORAGE_NUMBER_OF_UNITS")
    @Hide(conditions = {@Condition(values = HideDisableValue.RACK_CONFIGURATION_SINGLE_BAY, propertyName = "STORAGE_RACK_CONFIGURATION_TYPE")}, ruleConditions = @RuleCondition(propertyNames = "STORAGE_NUMBER_OF_UNITS", rules = RuleEnum.EVEN_RACK_UNITS))
    private boolean placeSingleRacksAtSides = false;

    /**
     * Read by isSingleUnitFirst only when numberOfUnits is odd, which matches the ODD_RACK_UNITS
     * rule here. It is also hidden when units are defined by dimensions or the configuration is
     * single bay. Defaults to true.
     */
    @Property("STORAGE_SINGLE_RACK")
    @Label(LabelsRepo.STORAGE_SINGLE_RACK)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.STORAGE_SINGLE_RACK_RADIO)
    @TopAdjacent("STORAGE_PLACE_SINGLE_UNITS")
    @Hide(conditions = {@Condition(values = HideDisableValue.RACK_UNITS_BY_DIMENSIONS, propertyName = "STORAGE_UNITS_DEFINITION_TYPE"),
            @Condition(values = HideDisableValue.RACK_CONFIGURATION_SINGLE_BAY, propertyName = "STORAGE_RACK_CONFIGURATION_TYPE")}, ruleConditions = @RuleCondition(propertyNames = "STORAGE_NUMBER_OF_UNITS", rules = RuleEnum.ODD_RACK_UNITS))
    private boolean oddRackAtTheLeft = true;

    /**
     * The STORAGE_BAYS_DEFINITION_TYPE key hides numberOfBays and height on
     * RACK_BAYS_BY_DIMENSIONS, and hides cellWidth on RACK_BAYS_EXPLICITLY.
     */
    @Property("STORAGE_BAYS_DEFINITION_TYPE")
    @Label(LabelsRepo.RACK_BAYS_DEFINITION)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.RACK_BAYS_DEFINITION_RADIO)
    @TopAdjacent("STORAGE_SINGLE_RACK")
    private StorageBaysDefinitionTypeEnum bayDefinitionType = StorageBaysDefinitionTypeEnum.NUMBER_OF_BAYS;

    /**
     * Hidden when bays are defined by dimensions. Defaults to 5.
     */
    @Property("STORAGE_NUMBER_OF_BAYS")
    @Label(LabelsRepo.RACK_NUMBER_OF_BAYS)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @Hide(conditions = {@Condition(values = HideDisableValue.RACK_BAYS_BY_DIMENSIONS, propertyName = "STORAGE_BAYS_DEFINITION_TYPE")})
    @TopAdjacent("STORAGE_BAYS_DEFINITION_TYPE")
    private int numberOfBays = 5;

    /**
     * Hidden on RACK_BAYS_EXPLICITLY, the opposite value from the one that hides numberOfBays.
     * Defaults to 1.0 metre.
     */
    @Property("RACK_CELL_WIDTH")
    @Label(LabelsRepo.RACK_CELL_WIDTH)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Hide(conditions = {@Condition(values = HideDisableValue.RACK_BAYS_EXPLICITLY, propertyName = "STORAGE_BAYS_DEFINITION_TYPE")})
    @Widget(WidgetType.POSITIVE_DOUBLE_UNIT_EDITOR)
    @TopAdjacent("STORAGE_NUMBER_OF_BAYS")
    private IUnitValue<Double, LengthUnits> cellWidth = new UnitValue<>(1.0, LengthUnits.METER);

    @Property("STORAGE_NUMBER_OF_CELLS_PER_SLOT")
    @Label(LabelsRepo.RACK_NUMBER_OF_CELLS)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @TopAdjacent("RACK_CELL_WIDTH")
    private int numberOfCellsPerSlot = 1;

    @Property("STORAGE_NUMBER_OF_SHELVES")
    @Label(LabelsRepo.RACK_NUMBER_OF_SHELVES)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @TopAdjacent("STORAGE_NUMBER_OF_CELLS_PER_SLOT")
    private int numberOfShelves = 1;

    @Property("STORAGE_SHELF_HEIGHT")
    @Label(LabelsRepo.RACK_SHELF_HEIGHT)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.POSITIVE_DOUBLE_UNIT_EDITOR)
    @TopAdjacent("STORAGE_NUMBER_OF_SHELVES")
    private IUnitValue<Double, LengthUnits> shelfHeight = new UnitValue<>(1.0, LengthUnits.METER);

    /**
     * Hidden for the drive-in, push-back and gravity rack types. Its key hides the FAKE entry when
     * it matches STORAGE_IS_SERVED_WITH_STACKER_CRANES. Defaults to EXTERNAL.
     */
    @Property("STORAGE_SERVICE_TYPE")
    @Label(LabelsRepo.RACK_SERVICE_TYPE)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.RACK_STORAGE_SERVICE_TYPE_RADIO)
    @TopAdjacent(value = "STORAGE_SHELF_HEIGHT")
    @Hide(conditions = {@Condition(values = {HideDisableValue.RACK_TYPE_DRIVE_IN, HideDisableValue.RACK_TYPE_PUSH_BACK, HideDisableValue.RACK_TYPE_GRAVITY}, propertyName = "RACK_TYPE")})
    private StorageServiceTypeEnum serviceType = StorageServiceTypeEnum.EXTERNAL;

    /**
     * No accessor in this class reads or writes fake. The field only carries the FAKE property
     * entry, which places the RACK_STORAGE_CREATE_NETWORK widget after STORAGE_SERVICE_TYPE in the
     * general section.
     */
    @Property(value = "FAKE")
    @Label(LabelsRepo.RACK_AUTO_PATHS)
    @Section(SectionName.GENERAL_SECTION)
    @Clone
    @Widget(WidgetType.RACK_STORAGE_CREATE_NETWORK)
    @Hide(conditions = {@Condition(values = HideDisableValue.STORAGE_IS_SERVED_WITH_STACKER_CRANES, propertyName = "STORAGE_SERVICE_TYPE")})
    @TopAdjacent(value = "STORAGE_SERVICE_TYPE")
    private boolean fake;

    /**
     * Its TopAdjacent names "z", a key not declared in this class. The position and size chain
     * then continues through width, height and the access zone.
     */
    @Property("STORAGE_RACK_ROTATION_PROP")
    @Label(LabelsRepo.RACK_ROTATION)
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Clone
    @Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
    @TopAdjacent(value = "z")
    private float rotation = 0;

    /**
     * Stored under STORAGE_RACK_WIDTH with the RACK_LENGTH label. Hidden when units are defined by
     * dimensions. Defaults to 6.0 metres.
     */
    @Property("STORAGE_RACK_WIDTH")
    @Label(LabelsRepo.RACK_LENGTH)
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Clone
    @Widget(WidgetType.POSITIVE_DOUBLE_UNIT_EDITOR)
    @Hide(conditions = {@Condition(values = HideDisableValue.RACK_UNITS_BY_DIMENSIONS, propertyName = "STORAGE_UNITS_DEFINITION_TYPE")})
    @TopAdjacent(value = "STORAGE_RACK_ROTATION_PROP")
    private IUnitValue<Double, LengthUnits> width = new UnitValue<>(6.0, LengthUnits.METER);

    /**
     * Stored under STORAGE_RACK_HEIGHT_PROP with the RACK_WIDTH label. Hidden when bays are
     * defined by dimensions. Defaults to 5.0 metres.
     */
    @Property("STORAGE_RACK_HEIGHT_PROP")
    @Label(LabelsRepo.RACK_WIDTH)
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Clone
    @Widget(WidgetType.POSITIVE_DOUBLE_UNIT_EDITOR)
    @Hide(conditions = {@Condition(values = HideDisableValue.RACK_BAYS_BY_DIMENSIONS, propertyName = "STORAGE_BAYS_DEFINITION_TYPE")})
    @TopAdjacent(value = "STORAGE_RACK_WIDTH")
    private IUnitValue<Double, LengthUnits> height = new UnitValue<>(5.0, LengthUnits.METER);

    /**
     * The key is STORAGE_LEFT_PASSAGE, and setAccessZone fires under that key. Defaults to 4.0
     * metres.
     */
    @Property(value = "STORAGE_LEFT_PASSAGE")
    @Label(LabelsRepo.RACK_ACCESS_ZONE)
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Clone
    @Widget(value = WidgetType.RACK_STORAGE_ACCESS_ZONE_DOUBLE_UNIT_EDITOR)
    @TopAdjacent(value = "STORAGE_RACK_HEIGHT_PROP")
    private IUnitValue<Double, LengthUnits> accessZone = new UnitValue<>(4.0, LengthUnits.METER);

    /**
     * topPassage and bottomPassage carry no annotations, unlike the other lengths. Their setters
     * fire STORAGE_TOP_PASSAGE and STORAGE_BOTTOM_PASSAGE. Both default to 0.0 metres.
     */
    private IUnitValue<Double, LengthUnits> topPassage = new UnitValue<>(0.0, LengthUnits.METER);
    private IUnitValue<Double, LengthUnits> bottomPassage = new UnitValue<>(0.0, LengthUnits.METER);

    /**
     * Edited together with "Fill Color Code" through dualWith. Hidden for drive-in racks. Starts
     * at the default pallet rack color.
     */
    @Property(value = "Fill Color", custom = true)
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Fill Color Code")
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Clone
    @Hide(conditions = @Condition(values = HideDisableValue.RACK_TYPE_DRIVE_IN, propertyName = "RACK_TYPE"))
    @Label(LabelsRepo.SHELVES_COLOR)
    private Integer fillColor = ModelDefaultValues.DEFAULT_PALLET_RACK_COLOR;
    /**
     * Starts as null. setFillMaterial reports its changes under the "Fill Color" key, the same key
     * setFillColor uses.
     */
    @Clone
    private MaterialEnum fillMaterial;

    /**
     * Holds the result of formatInputCode as applied in setFillColorCode. Starts empty.
     */
    @Clone
    @Property(value = "Fill Color Code")
    @CodeField
    private String fillColorCode = "";

    /**
     * Hidden for selective and drive-in racks. It follows "Fill Color" in the shape and line color
     * section. Defaults to 0.
     */
    @Clone
    @Property(value = "Angle")
    @Widget(value = WidgetType.RACK_STORAGE_TILT_ANGLE_EDITOR)
    @TopAdjacent("Fill Color")
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Label(LabelsRepo.RACK_TILT_ANGLE)
    @Hide(conditions = {@Condition(values = {HideDisableValue.RACK_TYPE_SELECTIVE, HideDisableValue.RACK_TYPE_DRIVE_IN}, propertyName = "RACK_TYPE")})
    private double tiltAngle = 0;

    /**
     * Paired with "Line Color Code" through dualWith. Starts at the default markup color.
     */
    @Property(value = "Line Color")
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
    @TopAdjacent("Angle")
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Clone
    @Label(LabelsRepo.FRAME_COLOR)
    private Integer lineColor = ModelDefaultValues.DEFAULT_MARKUP_COLOR;

    @Clone
    @Property(value = "Line Color Code")
    @CodeField
    private String lineColorCode = "";

    /**
     * Defaults to true.
     */
    @Clone
    @Property(value = "Storage simplified animation")
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.RACK_SIMPLIFIED_ANIMATION_RADIO)
    @Label(LabelsRepo.OCCUPIED_CELLS_ANIMATION)
    @TopAdjacent("Line Color")
    private boolean simplifiedAgentAnimation = true;

    /**
     * Hidden when "Shape Draw Mode", a key declared outside this class, matches
     * SHAPE_DRAW_MODE_DRAW_2D. While it is false, the Disable condition on baysBetweenLegs
     * applies.
     */
    @Clone
    @Property(value = "Storage Draw Legs")
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Label(LabelsRepo.DRAW_LEGS)
    @Widget(WidgetType.CHECKBOX)
    @Hide(conditions = @Condition(values = HideDisableValue.SHAPE_DRAW_MODE_DRAW_2D, propertyName = "Shape Draw Mode"))
    @TopAdjacent("Storage simplified animation")
    private boolean drawLegs = true;

    /**
     * Shares the 2D hide rule with drawLegs and is disabled while "Storage Draw Legs" is false.
     * Defaults to 2.
     */
    @Clone
    @Property(value = "Storage Cells between Legs")
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Label(LabelsRepo.BAYS_BETWEEN_LEGS)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @Hide(conditions = @Condition(values = HideDisableValue.SHAPE_DRAW_MODE_DRAW_2D, propertyName = "Shape Draw Mode"))
    @Disable(conditions = @Condition(values = HideDisableValue.BOOLEAN_FALSE, propertyName = "Storage Draw Legs"))
    @TopAdjacent("Storage Draw Legs")
    private int baysBetweenLegs = 2;

    /**
     * The field is final, so setPathPositions replaces its contents in place instead of assigning
     * a new map. getPathPositions exposes it only as a read-only view.
     */
    @Clone
    @Property("STORAGE_RACK_PATH_POSITIONS")
    private final Map<Integer, Double> pathPositions = new HashMap<>();

    /**
     * The single child slot, where null means no crane system. In this class only addModelElement
     * and removeModelElement assign it.
     */
    private StackerCraneSystem stackerCraneSystem = null;

    /**
     * Holds the formatInputCode result from setVisibleCode. Starts empty.
     */
    @Clone
    @Property(value = "Visible Code")
    @CodeField
    private String visibleCode = "";

    /**
     * Both constructors call initLibraryController. The named one first passes the name to the
     * superclass constructor.
     */
    public RackStorage() {
        initLibraryController();
    }

    public RackStorage(String name) {
        super(name);
        initLibraryController();
    }

    @Override
    public String getEngineShapeClassName() {
        // The engine shape name returned as a fixed literal.
        return "RackStorage";
    }

    @Override
    public String getFullLibraryClassName() {
        // The fully qualified class name is returned as a fixed string.
        return "com.miremex.libraries.modules.rack_system_module.StorageDescriptor";
    }

    @Override
    public LibraryElementController getLibraryController() {
        return libraryController;
    }

    @Override
    public void setLibraryController(LibraryElementController controller) {
        // The argument is cast to LibraryElementController, so any other
        // LibraryElementController implementation throws ClassCastException.
        libraryController = (LibraryElementController) controller;
    }

    @Override
    public String getInputGenericParameterName() {
        // Always returns null for this element.
        return null;
    }

    public int getNumberOfShelves() {
        return numberOfShelves;
    }

    public void setNumberOfShelves(int numberOfShelves) {
        // The old value is boxed before the field is overwritten, so the event carries the
        // previous value. The other setters follow the same capture, assign, fire order.
        Integer oldNumberOfShelves = this.numberOfShelves;
        this.numberOfShelves = numberOfShelves;
        firePropertyChange("STORAGE_NUMBER_OF_SHELVES", oldNumberOfShelves, Integer.valueOf(numberOfShelves));
    }

    public IUnitValue<Double, LengthUnits> getShelfHeight() {
        return shelfHeight;
    }

    public void setShelfHeight(IUnitValue<Double, LengthUnits> shelfHeight) {
        IUnitValue oldShelfHeight = this.shelfHeight;
        this.shelfHeight = shelfHeight;
        firePropertyChange("STORAGE_SHELF_HEIGHT", oldShelfHeight, shelfHeight);
    }

    public int getNumberOfBays() {
        return numberOfBays;
    }

    public void setNumberOfBays(int numberOfBays) {
        Integer oldNumberOfBays = this.numberOfBays;
        this.numberOfBays = numberOfBays;
        firePropertyChange("STORAGE_NUMBER_OF_BAYS", oldNumberOfBays, Integer.valueOf(numberOfBays));
    }

    public int getNumberOfCellsPerSlot() {
        return numberOfCellsPerSlot;
    }

    public void setNumberOfCellsPerSlot(int numberOfCellsPerSlot) {
        Integer oldNumberOfCellsPerSlot = this.numberOfCellsPerSlot;
        this.numberOfCellsPerSlot = numberOfCellsPerSlot;
        firePropertyChange("STORAGE_NUMBER_OF_CELLS_PER_SLOT", oldNumberOfCellsPerSlot, Integer.valueOf(numberOfCellsPerSlot));
    }

    public int getNumberOfUnits() {
        return numberOfUnits;
    }

    public void setNumberOfUnits(int numberOfUnits) {
        Integer oldNumberOfUnits = this.numberOfUnits;
        this.numberOfUnits = numberOfUnits;
        firePropertyChange("STORAGE_NUMBER_OF_UNITS", oldNumberOfUnits, Integer.valueOf(numberOfUnits));
    }

    public IUnitValue<Double, LengthUnits> getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(IUnitValue<Double, LengthUnits> cellWidth) {
        IUnitValue oldCellWidth = this.cellWidth;
        this.cellWidth = cellWidth;
        firePropertyChange("RACK_CELL_WIDTH", oldCellWidth, cellWidth);
    }

    public IUnitValue<Double, LengthUnits> getSlotDepth() {
        return slotDepth;
    }

    public void setSlotDepth(IUnitValue<Double, LengthUnits> slotDepth) {
        IUnitValue oldSlotDepth = this.slotDepth;
        this.slotDepth = slotDepth;
        firePropertyChange("STORAGE_RACK_DEPTH", oldSlotDepth, slotDepth);
    }

    public IUnitValue<Double, LengthUnits> getAisleWidth() {
        return aisleWidth;
    }

    public void setAisleWidth(IUnitValue<Double, LengthUnits> aisleWidth) {
        IUnitValue oldAisleWidth = this.aisleWidth;
        this.aisleWidth = aisleWidth;
        firePropertyChange("STORAGE_RACK_AISLE_WIDTH", oldAisleWidth, aisleWidth);
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        // Boxed as a Float so it can be passed as the event's old value.
        Float oldRotation = this.rotation;
        this.rotation = rotation;
        firePropertyChange("STORAGE_RACK_ROTATION_PROP", oldRotation, Float.valueOf(rotation));
    }

    public StorageBaysDefinitionTypeEnum getBayDefinitionType() {
        return bayDefinitionType;
    }

    public void setBayDefinitionType(StorageBaysDefinitionTypeEnum bayDefinitionType) {
        StorageBaysDefinitionTypeEnum oldBayDefinitionType = this.bayDefinitionType;
        this.bayDefinitionType = bayDefinitionType;
        firePropertyChange("STORAGE_BAYS_DEFINITION_TYPE", oldBayDefinitionType, bayDefinitionType);
    }

    public StorageUnitsDefinitionTypeEnum getUnitsDefinitionType() {
        return unitsDefinitionType;
    }

    public void setUnitsDefinitionType(StorageUnitsDefinitionTypeEnum unitsDefinitionType) {
        StorageUnitsDefinitionTypeEnum oldUnitsDefinitionType = this.unitsDefinitionType;
        this.unitsDefinitionType = unitsDefinitionType;
        firePropertyChange("STORAGE_UNITS_DEFINITION_TYPE", oldUnitsDefinitionType, unitsDefinitionType);
    }

    public void setAccessZone(IUnitValue<Double, LengthUnits> accessZone) {
        IUnitValue oldAccessZone = this.accessZone;
        this.accessZone = accessZone;
        firePropertyChange("STORAGE_LEFT_PASSAGE", oldAccessZone, accessZone);
    }

    public IUnitValue<Double, LengthUnits> getAccessZone() {
        return accessZone;
    }

    public IUnitValue<Double, LengthUnits> getTopPassage() {
        return topPassage;
    }

    public IUnitValue<Double, LengthUnits> getBottomPassage() {
        return bottomPassage;
    }

    public void setTopPassage(IUnitValue<Double, LengthUnits> topPassage) {
        IUnitValue oldTopPassage = this.topPassage;
        this.topPassage = topPassage;
        firePropertyChange("STORAGE_TOP_PASSAGE", oldTopPassage, topPassage);
    }

    public void setBottomPassage(IUnitValue<Double, LengthUnits> bottomPassage) {
        IUnitValue oldBottomPassage = this.bottomPassage;
        this.bottomPassage = bottomPassage;
        firePropertyChange("STORAGE_BOTTOM_PASSAGE", oldBottomPassage, bottomPassage);
    }

    public IUnitValue<Double, LengthUnits> getWidth() {
        return width;
    }

    public void setWidth(IUnitValue<Double, LengthUnits> width) {
        IUnitValue oldWidth = this.width;
        this.width = width;
        firePropertyChange("STORAGE_RACK_WIDTH", oldWidth, width);
    }

    public IUnitValue<Double, LengthUnits> getHeight() {
        return height;
    }

    public void setHeight(IUnitValue<Double, LengthUnits> height) {
        IUnitValue oldHeight = this.height;
        this.height = height;
        firePropertyChange("STORAGE_RACK_HEIGHT_PROP", oldHeight, height);
    }

    public RackTypeEnum getRackType() {
        return rackType;
    }

    public void setRackType(RackTypeEnum rackType) {
        RackTypeEnum oldRackType = this.rackType;
        this.rackType = rackType;
        firePropertyChange("RACK_TYPE", oldRackType, rackType);
    }

    public RackConfigurationTypeEnum getRackConfigurationType() {
        return rackConfigurationType;
    }

    public void setRackConfigurationType(RackConfigurationTypeEnum rackConfigurationType) {
        RackConfigurationTypeEnum oldRackConfigurationType = this.rackConfigurationType;
        this.rackConfigurationType = rackConfigurationType;
        firePropertyChange("STORAGE_RACK_CONFIGURATION_TYPE", oldRackConfigurationType, rackConfigurationType);
    }

    public void setLineColor(Integer lineColor) {
        Integer oldLineColor = this.lineColor;
        this.lineColor = lineColor;
        firePropertyChange("Line Color", oldLineColor, this.lineColor);
    }

    public void setLineColorCode(String code) {
        String oldLineColorCode = this.lineColorCode;
        // The stored value is the formatted code, not the raw argument, and the event carries that
        // formatted value.
        this.lineColorCode = formatInputCode(code);
        firePropertyChange("Line Color Code", oldLineColorCode, this.lineColorCode);
    }

    public void setFillColor(Integer fillColor) {
        Integer oldFillColor = this.fillColor;
        this.fillColor = fillColor;
        firePropertyChange("Fill Color", oldFillColor, this.fillColor);
    }

    public void setFillMaterial(MaterialEnum fillMaterial) {
        MaterialEnum oldFillMaterial = this.fillMaterial;
        this.fillMaterial = fillMaterial;
        // Fires under "Fill Color", not under a key of its own, so any listener on that key also
        // sees material changes.
        firePropertyChange("Fill Color", oldFillMaterial, this.fillMaterial);
    }

    public void setFillColorCode(String code) {
        String oldFillColorCode = this.fillColorCode;
        this.fillColorCode = formatInputCode(code);
        firePropertyChange("Fill Color Code", oldFillColorCode, this.fillColorCode);
    }

    public Integer getFillColor() {
        return fillColor;
    }

    public MaterialEnum getFillMaterial() {
        return fillMaterial;
    }

    public String getFillColorCode() {
        return fillColorCode;
    }

    public Integer getLineColor() {
        return lineColor;
    }

    public String getLineColorCode() {
        return lineColorCode;
    }

    public RackSkuFlowTypeEnum getSkuFlowType() {
        return skuFlowType;
    }

    public void setSkuFlowType(RackSkuFlowTypeEnum skuFlowType) {
        RackSkuFlowTypeEnum oldSkuFlowType = this.skuFlowType;
        this.skuFlowType = skuFlowType;
        firePropertyChange("STORAGE_SKU_FLOW_TYPE", oldSkuFlowType, skuFlowType);
    }

    public Map<Integer, Double> getPathPositions() {
        // Wraps the live map, so the returned view reflects later setPathPositions calls, and
        // writes through the view throw UnsupportedOperationException.
        return Collections.unmodifiableMap(pathPositions);
    }

    public void setPathPositions(Map<Integer, Double> positions) {
        // The copy is taken before the clear, so the event's old value keeps the previous entries.
        // The new value passed is the live field map itself.
        HashMap oldPositions = new HashMap<>(pathPositions);
        pathPositions.clear();
        // Because clear runs first, a null argument leaves the map empty and then throws
        // NullPointerException from putAll.
        pathPositions.putAll(positions);
        firePropertyChange("STORAGE_RACK_PATH_POSITIONS", oldPositions, pathPositions);
    }

    public boolean isSingleUnitFirst() {
        // Parity picks the flag. With 4 units, 4 % 2 is 0, so placeSingleRacksAtSides is returned.
        // With 5 units, oddRackAtTheLeft is returned.
        return numberOfUnits % 2 == 0 ? placeSingleRacksAtSides : oddRackAtTheLeft;
    }

    /**
     * Writes the same parity-selected flag that isSingleUnitFirst reads, but assigns it directly,
     * so no property change event is fired. With 3 units, oddRackAtTheLeft is the field set.
     */
    public void setSingleUnitFirst(boolean placeSingleRacksAtSides) {
        if (numberOfUnits % 2 == 0) {
            this.placeSingleRacksAtSides = placeSingleRacksAtSides;
        } else {
            oddRackAtTheLeft = placeSingleRacksAtSides;
        }
    }

    public boolean isPlaceSingleRacksAtSides() {
        return placeSingleRacksAtSides;
    }

    public void setPlaceSingleRacksAtSides(boolean placeSingleRacksAtSides) {
        Boolean oldPlaceSingleRacksAtSides = this.placeSingleRacksAtSides;
        this.placeSingleRacksAtSides = placeSingleRacksAtSides;
        firePropertyChange("STORAGE_PLACE_SINGLE_UNITS", oldPlaceSingleRacksAtSides, Boolean.valueOf(placeSingleRacksAtSides));
    }

    public boolean isOddRackAtTheLeft() {
        return oddRackAtTheLeft;
    }

    public void setOddRackAtTheLeft(boolean oddRackAtTheLeft) {
        Boolean oldOddRackAtTheLeft = this.oddRackAtTheLeft;
        this.oddRackAtTheLeft = oddRackAtTheLeft;
        firePropertyChange("STORAGE_SINGLE_RACK", oldOddRackAtTheLeft, Boolean.valueOf(oddRackAtTheLeft));
    }

    public boolean isDrawLegs() {
        return drawLegs;
    }

    public void setDrawLegs(boolean drawLegs) {
        Boolean oldDrawLegs = this.drawLegs;
        this.drawLegs = drawLegs;
        firePropertyChange("Storage Draw Legs", oldDrawLegs, Boolean.valueOf(drawLegs));
    }

    public int getBaysBetweenLegs() {
        return baysBetweenLegs;
    }

    public void setBaysBetweenLegs(int baysBetweenLegs) {
        Integer oldBaysBetweenLegs = this.baysBetweenLegs;
        this.baysBetweenLegs = baysBetweenLegs;
        firePropertyChange("Storage Cells between Legs", oldBaysBetweenLegs, Integer.valueOf(baysBetweenLegs));
    }

    public double getTiltAngle() {
        return tiltAngle;
    }

    public void setTiltAngle(double tiltAngle) {
        Double oldTiltAngle = this.tiltAngle;
        this.tiltAngle = tiltAngle;
        firePropertyChange("Angle", oldTiltAngle, Double.valueOf(tiltAngle));
    }

    public boolean isSimplifiedAgentAnimation() {
        return simplifiedAgentAnimation;
    }

    public void setSimplifiedAgentAnimation(boolean simplifiedAgentAnimation) {
        Boolean oldSimplifiedAgentAnimation = this.simplifiedAgentAnimation;
        this.simplifiedAgentAnimation = simplifiedAgentAnimation;
        firePropertyChange("Storage simplified animation", oldSimplifiedAgentAnimation, Boolean.valueOf(simplifiedAgentAnimation));
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setFlipped(boolean flipped) {
        Boolean oldFlipped = this.flipped;
        this.flipped = flipped;
        firePropertyChange("STORAGE_FLIPPED", oldFlipped, Boolean.valueOf(flipped));
    }

    @Override
    public StorageServiceTypeEnum getServiceType() {
        return serviceType;
    }

    public void setServiceType(StorageServiceTypeEnum serviceType) {
        StorageServiceTypeEnum oldServiceType = this.serviceType;
        this.serviceType = serviceType;
        firePropertyChange("STORAGE_SERVICE_TYPE", oldServiceType, serviceType);
    }

    public void setStackerCraneSystem(OMStackerCraneSystem system) {
        // A null argument detaches the current crane system. If none is attached,
        // removeModelElement returns false and nothing changes.
        if (system == null) {
            removeModelElement(stackerCraneSystem);
            return;
        }
        // The argument must be an AbstractModelElement for this cast. addModelElement then throws
        // IllegalArgumentException for anything that is not a StackerCraneSystem, or for the
        // instance already attached.
        addModelElement((AbstractModelElement) system);
    }

    public OMStackerCraneSystem getStackerCraneSystem() {
        return stackerCraneSystem;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Returns null rather than an empty array when there is no crane system.
        return stackerCraneSystem == null ? null : new ITreeNode[]{(ITreeNode) stackerCraneSystem};
    }

    @Override
    public void addModelElement(AbstractModelElement element) {
        // A StackerCraneSystem is the only element type accepted. Any other type falls through to
        // the exception below.
        if (element instanceof StackerCraneSystem) {
            // The comparison is by identity, so adding the attached instance a second time is
            // rejected.
            if (stackerCraneSystem == element) {
                throw new IllegalArgumentException("Child already exists in this container");
            }
            StackerCraneSystem system = (StackerCraneSystem) element;
            // The new system is linked to this storage before the old one is removed. Listeners
            // therefore see "Child removed" for the old system first, then "Child added" for the
            // new one.
            system.setStorage(this);
            if (stackerCraneSystem != null) {
                removeModelElement(stackerCraneSystem);
            }
            // This read happens after the old system was removed, so the local is always null. For
            // example, with A attached, adding B clears the field while removing A, and "Child
            // added" then reports null to B.
            final OMStackerCraneSystem stackerCraneSystem = this.stackerCraneSystem;
            this.stackerCraneSystem = system;
            firePropertyChange("Child added", stackerCraneSystem, system);
            return;
        }
        // Reached for any element that is not a StackerCraneSystem, including null.
        throw new IllegalArgumentException("Element cannot be added to container: " + element);
    }

    @Override
    public boolean removeModelElement(AbstractModelElement element) {
        // The match is by identity. The null check makes removeModelElement(null) return false
        // when no system is attached.
        if (stackerCraneSystem == element && stackerCraneSystem != null) {
            final OMStackerCraneSystem stackerCraneSystem = this.stackerCraneSystem;
            this.stackerCraneSystem = null;
            firePropertyChange("Child removed", stackerCraneSystem, null);
            return true;
        }
        return false;
    }

    /**
     * Any StackerCraneSystem other than the attached one, compared by identity, is accepted, as
     * addModelElement does.
     */
    public boolean acceptAsChild(AbstractModelElement element) {
        // instanceof is false for null, so null returns false here.
        if (element instanceof StackerCraneSystem && stackerCraneSystem != element) {
            return true;
        }
        return false;
    }

    @Override
    public String getFreeElementName(String baseName) {
        // Passes getChildren, so both the crane system and the library controller, when present,
        // are the elements the factory checks names against.
        return ModelElementFactory.getFreeElementName2(baseName, getChildren());
    }

    @Override
    public List<String> getFreeElementNames(String baseName, int count) {
        return ModelElementFactory.getFreeElementNames(baseName, count, getChildren());
    }

    public Collection<? extends AbstractGraphicalElement> getGraphicalChildren() {
        // Holds at most one element, and is empty when no crane system is attached.
        return stackerCraneSystem == null ? Collections.emptyList() : Collections.singletonList(stackerCraneSystem);
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        LibraryElementController libraryController = getLibraryController();
        // A raw List is used so the crane system list and the library controller list can be
        // joined below.
        List list = stackerCraneSystem == null ? Collections.EMPTY_LIST : Collections.singletonList(stackerCraneSystem);
        // When a library controller is present, the result joins the crane system list with a
        // single-element controller list, crane system first. Otherwise the result is the crane
        // system list alone.
        return libraryController != null ? new JointCollection<>(list, Collections.singletonList(libraryController)) : list;
    }

    public String getVisibleCode() {
        return visibleCode;
    }

    public void setVisibleCode(String code) {
        String oldVisibleCode = this.visibleCode;
        this.visibleCode = formatInputCode(code);
        firePropertyChange("Visible Code", oldVisibleCode, this.visibleCode);
    }

    @Override
    protected com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource<?> createPropertySource() {
        // Each call builds a new RackStoragePropertySource around this element.
        return new com.miremex.objectmodel.support.propertysource.markup.RackStoragePropertySource(this);
    }
}
