/*
 * Describes a conveyor station for the model: its length, line and fill colors with
 * code-expression variants, line and fill materials, and a controller that links the element to a
 * library descriptor. Each setter for a @Property field stores the new value and then fires a
 * property change, so editors and listeners see the edit. Both constructors call
 * initLibraryController right after the superclass constructor. clone calls super.clone and then
 * gives the copy its own controller. Code generation uses getEngineShapeClassName, which returns
 * the simple name of the engine class listed in @EngineClasses.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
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
import com.miremex.objectmodel.support.propertysource.markup.ConveyorSimpleStationPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

@EngineClasses(value = com.miremex.engine.markup.ConveyorSimpleStation.class)
@Name(typeName = ModelElementType.STATION)
public class ConveyorSimpleStation extends AbstractMaterialMarkup implements IFillable, ILibraryControlledElement, IFillMaterialEnabled, ILineMaterialEnabled {

    /**
     * The "Length" property string must stay identical to the name setLength fires, so that
     * listeners keyed on the property see its changes. The default comes from a shared model
     * default value.
     */
    @Clone@Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    @TopAdjacent("Offset")
    @Label(LabelsRepo.LENGTH)
    @Property("Length")
    private UnitValue<Double, LengthUnits> length = ModelDefaultValues.DEFAULT_CONVEYOR_STATION_LENGTH;

    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @TopAdjacent("Fill Color")
    @Widget(dualWith = "Line Color Code", value = WidgetType.COLOR_EDITOR_DUAL)
    @Property(value = "Line Color", custom = true)
    @Label(LabelsRepo.LINE_COLOR)
    private Integer lineColor = -16777216;

    @Clone
    private MaterialEnum lineMaterial;
    
    /**
     * The code variant of lineColor. setLineColorCode stores it in the form formatInputCode gives,
     * and getLineColorCode returns it through formatOutputCode.
     */
    @CodeField
    @Clone
    @Property("Line Color Code")
    private String lineColorCode = "";

    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(dualWith = "Fill Color Code", value = WidgetType.COLOR_EDITOR_DUAL)
    @Label(LabelsRepo.FILL_COLOR)
    @Property(value = "Fill Color", custom = true)
    @Clone
    private Integer fillColor = ModelDefaultValues.DEFAULT_CONVEYOR_COLOR;
    
    @Clone
    private MaterialEnum fillMaterial;
    
    @CodeField
    @Clone
    @Property("Fill Color Code")
    private String fillColorCode = "";

    @ComplexProperty
    private LibraryElementController libraryController;

    /**
     * Both constructors call initLibraryController after the superclass constructor. Any new
     * constructor needs the same call so that the controller field is set up.
     */
    public ConveyorSimpleStation() {
        super();
        initLibraryController();
    }

    public ConveyorSimpleStation(String name) {
        super(name);
        initLibraryController();
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return com.miremex.engine.markup.ConveyorSimpleStation.class.getSimpleName();
    }

    public UnitValue<Double, LengthUnits> getLength() {
        return length;
    }

    public void setLength(UnitValue<Double, LengthUnits> length) {
        // The old value is read before the field is overwritten, so the event carries both the
        // previous length and the new one.
        UnitValue<Double, LengthUnits> oldLength = this.length;
        this.length = length;
        firePropertyChange("Length", oldLength, length);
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
        // The library descriptor is named by its fully qualified class name as a plain string.
        return "com.miremex.libraries.material_handling.ConveyorSimpleStationDescriptor";
    }

    @Override
    public String getInputGenericParameterName() {
        // Always returns "T". Crane's version of this method returns null instead.
        return "T";
    }

    @Override
    public ConveyorSimpleStation clone() {
        // The controller is handled after super.clone, on the copy returned by it.
        ConveyorSimpleStation result = (ConveyorSimpleStation) super.clone();
        cloneLibraryContoller(result);
        return result;
    }

    @Override
    protected AbstractModelElementPropertySource<?> createPropertySource() {
        return new ConveyorSimpleStationPropertySource(this);
    }

    @Override
    public Integer getLineColor() {
        return lineColor;
    }

    @Override
    public void setLineColor(Integer lineColor) {
        Integer oldLineColor = this.lineColor;
        this.lineColor = lineColor;
        firePropertyChange("Line Color", oldLineColor, lineColor);
    }

    @Override
    public MaterialEnum getLineMaterial() {
        return lineMaterial;
    }

    @Override
    public void setLineMaterial(MaterialEnum lineMaterial) {
        MaterialEnum oldLineMaterial = this.lineMaterial;
        this.lineMaterial = lineMaterial;
        firePropertyChange("Line Color", oldLineMaterial, lineMaterial);
    }

    @Override
    public String getLineColorCode() {
        return formatOutputCode(lineColorCode);
    }

    @Override
    public void setLineColorCode(String lineColorCode) {
        // Java evaluates the arguments left to right, so this.lineColorCode is read as the old
        // value before the inline assignment stores the formatted new value, which becomes the
        // third argument.
        firePropertyChange("Line Color Code", this.lineColorCode, this.lineColorCode = formatInputCode(lineColorCode));
    }

    @Override
    public Integer getFillColor() {
        return fillColor;
    }

    @Override
    public void setFillColor(Integer fillColor) {
        Integer oldFillColor = this.fillColor;
        this.fillColor = fillColor;
        firePropertyChange("Fill Color", oldFillColor, fillColor);
    }

    @Override
    public String getFillColorCode() {
        return formatOutputCode(fillColorCode);
    }

    @Override
    public void setFillColorCode(String fillColorCode) {
        // Stores the argument exactly as passed. Only the getter applies formatOutputCode, when
        // the value is read back.
        String oldFillColorCode = this.fillColorCode;
        this.fillColorCode = fillColorCode;
        firePropertyChange("Fill Color Code", oldFillColorCode, fillColorCode);
    }

    @Override
    public MaterialEnum getFillMaterial() {
        return fillMaterial;
    }

    @Override
    public void setFillMaterial(MaterialEnum fillMaterial) {
        MaterialEnum oldFillMaterial = this.fillMaterial;
        this.fillMaterial = fillMaterial;
        firePropertyChange("Fill Color", oldFillMaterial, fillMaterial);
    }
}
