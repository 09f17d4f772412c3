/*
 * Holds the editable settings of a pallet-rack storage element and links it to the engine class
 * PalletRack. The settings cover footprint sizes, aisle depths, rotation, cell layout, levels,
 * colours, leg drawing and the two connection endpoints. Most fields carry metadata annotations
 * that place them in a property section. Those annotations refer to one another by @Property
 * string: @TopAdjacent sets the order, and @Hide, @Disable and @Dependency name the property they
 * react to. The setters keep these strings usable by storing the new value and then calling
 * firePropertyChange with the old and new values under the same name. StorageTypeEnum reads
 * isAisleBelow from this class to pick an engine constant.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.engine.markup.PalletRack;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.ILineColorable;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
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
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.StoragePropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;
import com.miremex.util.MathTools;

@EngineClasses(PalletRack.class)
@Name(typeName = ModelElementType.STORAGE)
public class Storage extends AbstractNetworkElement implements IFillable, ILineColorable, IConnection, IFillMaterialEnabled {

    /**
     * Both constructors only delegate to AbstractNetworkElement, so every field starts from the
     * initial value in its declaration below.
     */
    public Storage() {
        super();
    }

    public Storage(String name) {
        super(name);
    }

    @Override
    public String getEngineShapeClassName() {
        return "PalletRack";
    }

    @Override
    public AbstractModelElementPropertySource<?> createPropertySource() {
        // Builds a new StoragePropertySource bound to this element on each call, so no property
        // source is cached here.
        return new StoragePropertySource(this);
    }

    @Clone
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Property("Width")
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @TopAdjacent("z")
    @Label(LabelsRepo.LENGTH)
    private double width = 100;

    public double getWidth() {
        return width;
    }

    @Clone
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Property("Height")
    @Widget(value = WidgetType.STORAGE_DEPTH_TEXT_EDITOR)
    @TopAdjacent("Width")
    @Label(LabelsRepo.STORAGE_DEPTH)
    @Dependency("Storage Type")
    private double height = 20;

    public double getHeight() {
        return height;
    }

    public double getLevelHeight() {
        return levelHeight;
    }

    public int getNumberOfLevels() {
        return numberOfLevels;
    }

    @Override
    public Integer getFillColor() {
        return fillColor;
    }

    @Override
    public MaterialEnum getFillMaterial() {
        return this.fillMaterial;
    }

    /**
     * Returns the stored code after it passes through formatOutputCode. The returned string can
     * therefore differ from the stored field, which setFillColorCode filled from formatInputCode.
     */
    @Override
    public String getFillColorCode() {
        return formatOutputCode(this.fillColorCode);
    }

    @Override
    public Integer getLineColor() {
        return lineColor;
    }

    @Override
    public String getLineColorCode() {
        return formatOutputCode(this.lineColorCode);
    }

    public void setWidth(double width) {
        double oldWidth = this.width;
        this.width = width;
        firePropertyChange("Width", oldWidth, width);
    }

    public void setHeight(double height) {
        double oldHeight = this.height;
        this.height = height;
        firePropertyChange("Height", oldHeight, height);
    }

    public float getRotation() {
        return rotation;
    }

    /**
     * The stored rotation is whatever MathTools.normalizeAngle makes of the argument, not the raw
     * angle.
     */
    public void setRotation(float angle) {
        float rotation = this.rotation;
        this.rotation = MathTools.normalizeAngle(angle);
        firePropertyChange("Rotation", rotation, angle);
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
        this.firePropertyChange("Connection Source", oldSource, this.source);
    }

    @Override
    public void setTarget(IConnectable target) {
        IConnectable oldTarget = this.target;
        this.target = target;
        this.firePropertyChange("Connection Target", oldTarget, this.target);
    }

    public StorageCellsDefinitionTypeEnum getCellsDefinitionType() {
        return cellsDefinitionType;
    }

    public void setCellsDefinitionType(StorageCellsDefinitionTypeEnum cellsDefinitionType) {
        StorageCellsDefinitionTypeEnum oldCellsDefinitionType = this.cellsDefinitionType;
        this.cellsDefinitionType = cellsDefinitionType;
        this.firePropertyChange("Storage Cell Definition Type", oldCellsDefinitionType, this.cellsDefinitionType);
    }

    public int getNumberOfCells() {
        return numberOfCells;
    }

    public void setNumberOfCells(int numberOfCells) {
        double previous = this.numberOfCells;
        this.numberOfCells = numberOfCells;
        this.firePropertyChange("Storage Number of Cells", Double.valueOf(previous), Integer.valueOf(this.numberOfCells));
    }

    public double getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(double cellWidth) {
        double oldCellWidth = this.cellWidth;
        this.cellWidth = cellWidth;
        this.firePropertyChange("Storage Cell Width", oldCellWidth, this.cellWidth);
    }

    public int getNumberOfDeepPositions() {
        return numberOfDeepPositions;
    }

    public void setNumberOfDeepPositions(int numberOfDeepPositions) {
        Integer previous = this.numberOfDeepPositions;
        this.numberOfDeepPositions = numberOfDeepPositions;
        this.firePropertyChange("Storage Number of Deep Positions", previous, Integer.valueOf(this.numberOfDeepPositions));
    }

    public double getAisleHeight() {
        return aisleHeight;
    }

    public void setAisleHeight(double aisleHeight) {
        double oldAisleHeight = this.aisleHeight;
        this.aisleHeight = aisleHeight;
        firePropertyChange("Storage Aisle Height", oldAisleHeight, aisleHeight);
    }

    public StorageTypeEnum getType() {
        return type;
    }

    public void setType(StorageTypeEnum type) {
        StorageTypeEnum oldType = this.type;
        this.type = type;
        this.firePropertyChange("Storage Type", oldType, this.type);
    }

    public double getRightHeight() {
        return rightHeight;
    }

    public void setRightHeight(double rightHeight) {
        double oldRightHeight = this.rightHeight;
        this.rightHeight = rightHeight;
        this.firePropertyChange("Storage Right Height", oldRightHeight, rightHeight);
    }

    public double getRightAisleHeight() {
        return rightAisleHeight;
    }

    public void setRightAisleHeight(double rightAisleHeight) {
        double oldRightAisleHeight = this.rightAisleHeight;
        this.rightAisleHeight = rightAisleHeight;
        this.firePropertyChange("Storage Right Aisle Height", oldRightAisleHeight, rightAisleHeight);
    }

    public StorageDirectionEnum getDirection() {
        return direction;
    }

    public void setDirection(StorageDirectionEnum direction) {
        StorageDirectionEnum oldDirection = this.direction;
        this.direction = direction;
        this.firePropertyChange("Storage Direction", oldDirection, this.direction);
    }

    @Override
    public void setLineColor(Integer value) {
        Integer oldLineColor = this.lineColor;
        this.lineColor = value;
        firePropertyChange("Line Color", oldLineColor, this.lineColor);
    }

    /**
     * The code is normalised by formatInputCode before it is stored and compared in the event. The
     * getter applies formatOutputCode on the way out.
     */
    @Override
    public void setLineColorCode(String code) {
        String lineColorCode = this.lineColorCode;
        this.lineColorCode = formatInputCode(code);
        firePropertyChange("Line Color Code", lineColorCode, this.lineColorCode);
    }

    @Override
    public void setFillColor(Integer fillColor) {
        Integer oldFillColor = this.fillColor;
        this.fillColor = fillColor;
        firePropertyChange("Fill Color", oldFillColor, this.fillColor);
    }

    @Override
    public void setFillMaterial(MaterialEnum fillMaterial) {
        MaterialEnum oldFillMaterial = this.fillMaterial;
        this.fillMaterial = fillMaterial;
        firePropertyChange("Fill Color", oldFillMaterial, this.fillMaterial);
    }

    @Override
    public void setFillColorCode(String code) {
        String fillColorCode = this.fillColorCode;
        this.fillColorCode = formatInputCode(code);
        firePropertyChange("Fill Color Code", fillColorCode, this.fillColorCode);
    }

    public void setLevelHeight(double levelHeight) {
        Double previous = this.levelHeight;
        this.levelHeight = levelHeight;
        this.firePropertyChange("Storage Level Height", previous, Double.valueOf(this.levelHeight));
    }

    public void setNumberOfLevels(int numberOfLevels) {
        Integer previous = this.numberOfLevels;
        this.numberOfLevels = numberOfLevels;
        this.firePropertyChange("Storage Number of Levels", previous, Integer.valueOf(this.numberOfLevels));
    }

    /**
     * StorageTypeEnum.oneAisle reads this to choose its engine constant. True gives the
     * right-aisle constant and false gives the left one.
     */
    public boolean isAisleBelow() {
        return aisleBelow;
    }

    public void setAisleBelow(boolean aisleBelow) {
        Boolean previous = this.aisleBelow;
        this.aisleBelow = aisleBelow;
        this.firePropertyChange("Aisle Below", previous, Boolean.valueOf(this.aisleBelow));
    }

    public boolean isDrawLegs() {
        return drawLegs;
    }

    public void setDrawLegs(boolean drawLegs) {
        Boolean previous = this.drawLegs;
        this.drawLegs = drawLegs;
        this.firePropertyChange("Storage Draw Legs", previous, Boolean.valueOf(this.drawLegs));
    }

    public int getCellsBetweenLegs() {
        return cellsBetweenLegs;
    }

    public void setCellsBetweenLegs(int cellsBetweenLegs) {
        Integer previous = this.cellsBetweenLegs;
        this.cellsBetweenLegs = cellsBetweenLegs;
        this.firePropertyChange("Storage Cells between Legs", previous, Integer.valueOf(this.cellsBetweenLegs));
    }

    @Clone
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Property("Storage Right Height")
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @TopAdjacent("Height")
    @Label(LabelsRepo.RIGHT_STORAGE_DEPTH)
    @Hide(conditions = {@Condition(
            propertyName = "Storage Type",
            values = {
                    HideDisableValue.STORAGE_TYPE_TWO_AISLES,
                    HideDisableValue.STORAGE_TYPE_ONE_AISLE
            }
    )})
    private double rightHeight = 20;

    @Clone
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Property("Storage Aisle Height")
    @Widget(value = WidgetType.STORAGE_AISLE_DEPTH_TEXT_EDITOR)
    @TopAdjacent("Storage Right Height")
    @Label(LabelsRepo.AISLE_DEPTH)
    @Dependency("Storage Type")
    private double aisleHeight = 40;

    @Clone
    private boolean aisleBelow = true;

    @Clone
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Property("Storage Right Aisle Height")
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @TopAdjacent("Storage Aisle Height")
    @Label(LabelsRepo.RIGHT_AISLE_DEPTH)
    @Hide(conditions = {@Condition(
            propertyName = "Storage Type",
            values = {
                    HideDisableValue.STORAGE_TYPE_TWO_STORAGES,
                    HideDisableValue.STORAGE_TYPE_ONE_AISLE
            }
    )})
    private double rightAisleHeight = 40;


    /**
     * The angle in degrees according to its label. It closes the position and size chain by
     * following "Storage Right Aisle Height".
     */
    @Clone
    @Section(value = SectionName.POSITION_AND_SIZE_SECTION)
    @Property("Rotation")
    @Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
    @TopAdjacent("Storage Right Aisle Height")
    @Label(LabelsRepo.ROTATION_DEG)
    private float rotation = 0;

    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Property("Storage Number of Cells")
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @TopAdjacent("Storage Cell Definition Type")
    @Label(LabelsRepo.NUMBER_OF_CELLS)
    @Hide(conditions = {@Condition(
            propertyName = "Storage Cell Definition Type",
            values = HideDisableValue.STORAGE_CELLS_DEF_BASED
    )})
    private int numberOfCells = 5;

    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Property("Storage Cell Width")
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @TopAdjacent("Storage Number of Cells")
    @Label(LabelsRepo.CELL_WIDTH)
    @Hide(conditions = {@Condition(
            propertyName = "Storage Cell Definition Type",
            values = HideDisableValue.STORAGE_CELLS_DEF_EXPLICITLY
    )})
    private double cellWidth = 20;

    /**
     * Defaults to 1 and sits between the cell width and the number of levels in the general
     * section.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Property("Storage Number of Deep Positions")
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @TopAdjacent("Storage Cell Width")
    @Label(LabelsRepo.NUMBER_OF_DEEP_POSITIONS)
    private int numberOfDeepPositions = 1;

    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Property("Storage Cell Definition Type")
    @Widget(WidgetType.STORAGE_CELLS_DEFINITION_RADIO)
    @TopAdjacent("Storage Direction")
    @Label(LabelsRepo.NUMBER_OF_CELLS_IS)
    private StorageCellsDefinitionTypeEnum cellsDefinitionType = StorageCellsDefinitionTypeEnum.NUMBER_OF_CELLS;

    @Property("Connection Source")
    private IConnectable source;

    @Property("Connection Target")
    private IConnectable target;

    /**
     * Defaults to oneAisle and heads the general chain after "IS_OBSTACLE_PROP", a property name
     * this class does not declare itself. StorageTypeEnum turns this value into the engine
     * constant.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Property("Storage Type")
    @Widget(value = WidgetType.STORAGE_TYPE_COMBO)
    @TopAdjacent("IS_OBSTACLE_PROP")
    @Label(LabelsRepo.TYPE)
    private StorageTypeEnum type = StorageTypeEnum.oneAisle;

    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Property("Storage Direction")
    @Widget(value = WidgetType.STORAGE_DIRECTION_RADIO)
    @TopAdjacent("Storage Type")
    @Label(LabelsRepo.DIRECTION)
    @Hide(conditions = {@Condition(
            propertyName = "Storage Type",
            values = {
                    HideDisableValue.STORAGE_TYPE_ONE_AISLE,
                    HideDisableValue.STORAGE_TYPE_TWO_STORAGES
            }
    )})
    private StorageDirectionEnum direction = StorageDirectionEnum.noDirection;

    /**
     * Defaults to a single level. The level height that follows it in the chain defaults to 50.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Property("Storage Number of Levels")
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @TopAdjacent("Storage Number of Deep Positions")
    @Label(LabelsRepo.NUMBER_OF_LEVELS)
    private int numberOfLevels = 1;

    @Clone
    @Section(value = SectionName.GENERAL_SECTION)
    @Property("Storage Level Height")
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @TopAdjacent("Storage Number of Levels")
    @Label(LabelsRepo.LEVEL_HEIGHT)
    private double levelHeight = 50;

    /**
     * Paired through dualWith with "Line Color Code", so the colour value and its code string
     * appear in one dual editor. Its default is ModelDefaultValues.DEFAULT_MARKUP_COLOR.
     */
    @Clone
    @Section(value = SectionName.SHAPE_LINE_COLOR_SECTION)
    @Property("Line Color")
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
    @TopAdjacent("Fill Color")
    @Label(LabelsRepo.LINE_COLOR)
    private Integer lineColor = ModelDefaultValues.DEFAULT_MARKUP_COLOR;

    @CodeField
    @Clone
    @Property("Line Color Code")
    protected String lineColorCode = "";

    @Clone
    @Section(value = SectionName.SHAPE_LINE_COLOR_SECTION)
    @Property(value = "Fill Color", custom = true)
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Fill Color Code")
    @Label(LabelsRepo.FILL_COLOR)
    private Integer fillColor = ModelDefaultValues.DEFAULT_PALLET_RACK_COLOR;

    @Clone
    private MaterialEnum fillMaterial;

    /**
     * The code half of the fill colour dual editor. It is stored already passed through
     * formatInputCode.
     */
    @CodeField
    @Clone
    @Property("Fill Color Code")
    private String fillColorCode = "";

    @Clone
    @Section(value = SectionName.SHAPE_LINE_COLOR_SECTION)
    @Property(value = "Storage Draw Legs")
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.DRAW_LEGS)
    @TopAdjacent("Line Color")
    @Hide(conditions = {
            @Condition(
                    propertyName = "Shape Draw Mode",
                    values = {HideDisableValue.SHAPE_DRAW_MODE_DRAW_2D}
            )
    })
    private boolean drawLegs = true;

    /**
     * Defaults to 2. It follows "Storage Draw Legs" and is disabled by that property's false
     * value. It is hidden by the same 2D draw-mode condition as drawLegs.
     */
    @Clone
    @Section(value = SectionName.SHAPE_LINE_COLOR_SECTION)
    @Property(value = "Storage Cells between Legs")
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @Label(LabelsRepo.CELLS_BETWEEN_LEGS)
    @TopAdjacent("Storage Draw Legs")
    @Disable(conditions = {@Condition(
            propertyName = "Storage Draw Legs",
            values = HideDisableValue.BOOLEAN_FALSE
    )})
    @Hide(conditions = {@Condition(
            propertyName = "Shape Draw Mode",
            values = {HideDisableValue.SHAPE_DRAW_MODE_DRAW_2D}
    )})
    private int cellsBetweenLegs = 2;
}
