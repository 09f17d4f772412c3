/*
 * Models a lift as a rotatable rectangular markup with metric width and depth, line and fill
 * colors, optional line and fill materials, and a platform drawing type. Each of these can be
 * edited through annotated properties. Each setter stores the new value and fires a property
 * change named after the field's @Property value, so editors and listeners react by that name.
 * Connections are not stored on the lift. getConnections and its incoming and outgoing variants
 * look them up on demand from the parent container and filter them by whether the lift is the
 * source or the target. Both constructors initialise the library controller, and clone() repeats
 * the controller step on the copy.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.IFillable;
import com.miremex.objectmodel.elements.graphical.ILineColorable;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.connections.IConnectable;
import com.miremex.objectmodel.elements.graphical.connections.IConnection;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.Network;
import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.miremex.objectmodel.elements.graphical.markup.road.Road;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.ILineMaterialEnabled;
import com.miremex.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.miremex.objectmodel.elements.units.LengthUnits;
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
import com.miremex.objectmodel.support.propertysource.markup.LiftMarkupPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.CollectionUtils;
import com.miremex.util.ColorTools;
import com.miremex.util.EngineClasses;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Predicate;
import java.util.stream.Collectors;

@Name(typeName = ModelElementType.LIFT)
@EngineClasses(com.miremex.engine.markup.Lift.class)
public class Lift extends AbstractMarkup implements IFillable, ILineColorable, IConnectable, ILibraryControlledElement, IFillMaterialEnabled, ILineMaterialEnabled
{
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
    @TopAdjacent("z")
    @Label(LabelsRepo.ROTATION_DEG)
    @Property("Rotation")
    private float rotation;

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.DOUBLE_UNIT_EDITOR, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("x")
    @Label(LabelsRepo.WIDTH)
    @Property("Width")
    private UnitValue<Double, LengthUnits> width = new UnitValue<>(1d, LengthUnits.METER);

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(value = WidgetType.DOUBLE_UNIT_EDITOR, widthPolicy = WidthPolicy.HALF)
    @LeftAdjacent("y")
    @Label(LabelsRepo.DEPTH)
    @Property("Depth")
    private UnitValue<Double, LengthUnits> depth = new UnitValue<>(1d, LengthUnits.METER);

    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @TopAdjacent("Fill Color")
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Line Color Code")
    @Property(value= "Line Color", custom = true)
    @Label(LabelsRepo.LINE_COLOR)
    private Integer lineColor = ColorTools.BLACK;

    @Clone
    private MaterialEnum lineMaterial;

    @CodeField
    @Clone
    @Property("Line Color Code")
    private String lineColorCode = "";

    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @TopAdjacent("LIFT_PLATFORM_TYPE")
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Fill Color Code")
    @Label(LabelsRepo.FILL_COLOR)
    @Property(value= "Fill Color", custom = true)
    @Clone
    private Integer fillColor = ColorTools.WHITE;

    @Clone
    private MaterialEnum fillMaterial;

    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(WidgetType.LIFT_PLATFORM_TYPE_COMBO)
    @Label(LabelsRepo.LIFT_PLATFORM_TYPE)
    @Property("LIFT_PLATFORM_TYPE")
    private LiftPlatformDrawingTypeEnum platformType = LiftPlatformDrawingTypeEnum.FLAT;

    @CodeField
    @Clone
    @Property("Fill Color Code")
    private String fillColorCode = "";
    
    @ComplexProperty
    private LibraryElementController libraryController;

    public Lift()
    {
        super();
        // Both constructors run this, so a lift built either way gets the same controller setup.
        initLibraryController();
    }

    public Lift(String name)
    {
        super(name);
        initLibraryController();
    }

    @Override
    public AbstractModelElement clone()
    {
        Lift cloned = (Lift)super.clone();
        // The inherited clone makes the copy, which is then passed to cloneLibraryContoller before
        // it is returned.
        cloneLibraryContoller(cloned);
        return cloned;
    }

    @Override
    public AbstractModelElementPropertySource<?> createPropertySource()
    {
        // Each call builds a new LiftMarkupPropertySource bound to this lift.
        return new LiftMarkupPropertySource(this);
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName()
    {
        // Matches the simple name of the engine class named in @EngineClasses.
        return "Lift";
    }


    public float getRotation()
    {
        return rotation;
    }

    public void setRotation(float rotation)
    {
        // The primitive old value is boxed, so the event carries Float objects for both the old
        // and the new rotation.
        Float oldRotation = this.rotation;
        this.rotation = rotation;
        firePropertyChange("Rotation", oldRotation, Float.valueOf(rotation));
    }

    public UnitValue<Double, LengthUnits> getWidth()
    {
        return width;
    }

    public void setWidth(UnitValue<Double, LengthUnits> width)
    {
        UnitValue<Double, LengthUnits> oldWidth = this.width;
        this.width = width;
        // There is no null check, so a null width is stored and reported like any other value.
        firePropertyChange("Width", oldWidth, width);
    }

    public UnitValue<Double, LengthUnits> getDepth()
    {
        return depth;
    }

    public void setDepth(UnitValue<Double, LengthUnits> depth)
    {
        UnitValue<Double, LengthUnits> oldDepth = this.depth;
        this.depth = depth;
        firePropertyChange("Depth", oldDepth, depth);
    }

    @Override
    public String getFullLibraryClassName()
    {
        return "com.miremex.libraries.material_handling.LiftDescriptor";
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

    @Override
    public String getInputGenericParameterName()
    {
        return "T";
    }

    public Collection<IConnection> getConnections(Predicate<? super IConnection> filter)
    {
        AbstractContainerElement container = ObjModelUtils.getParentContainer(this);
        // With no parent container there is nothing to search, so an empty immutable list is
        // returned rather than null.
        if (container == null)
        {
            return Collections.emptyList();
        }
        // ObjModelUtils.getConnectedElements receives the container and two class sets: one holds
        // Path, Conveyor, RailTrack and Road, and the other holds container types such as Level
        // and Network. Its result is narrowed by filter and collected into a new list.
        return ObjModelUtils.getConnectedElements(
                container,
                CollectionUtils.toSet(new Class[]{Path.class, Conveyor.class, RailTrack.class, Road.class}),
                CollectionUtils.toSet(new Class[]{ActiveObjectClass.class, Level.class, Network.class, ConveyorNetwork.class, Railyard.class, RoadNetwork.class})
        ).stream().filter(filter).collect(Collectors.toList());
    }

    public Collection<IConnection> getConnections()
    {
        // Matching is by identity, so a connection counts only if this exact object is its source
        // or target; a clone is not matched. A connection from the lift to itself appears once
        // here, but it appears in both the incoming and the outgoing results.
        return getConnections(connection -> connection.getSource() == this || connection.getTarget() == this);
    }

    @Override
    public Collection<IConnection> getIncomingConnections()
    {
        return getConnections(connection -> connection.getTarget() == this);
    }

    @Override
    public Collection<IConnection> getOutgoingConnections()
    {
        return getConnections(connection -> connection.getSource() == this);
    }

    @Override
    public Integer getLineColor()
    {
        return lineColor;
    }

    @Override
    public void setLineColor(Integer lineColor)
    {
        Integer oldLineColor = this.lineColor;
        this.lineColor = lineColor;
        firePropertyChange("Line Color", oldLineColor, lineColor);
    }

    @Override
    public MaterialEnum getLineMaterial()
    {
        return lineMaterial;
    }

    @Override
    public void setLineMaterial(MaterialEnum material)
    {
        MaterialEnum oldLineColor = this.lineMaterial;
        this.lineMaterial = material;
        // A material change is announced under "Line Color", the same name used for the color, so
        // listeners on that name see both kinds of change.
        firePropertyChange("Line Color", oldLineColor, material);
    }

    @Override
    public String getLineColorCode()
    {
        return formatOutputCode(lineColorCode);
    }

    @Override
    public void setLineColorCode(String code)
    {
        // Arguments are evaluated left to right. The old code is read first, then
        // formatInputCode(code) is stored and becomes the event's new value. For example, with an
        // empty stored code, the event carries "" as the old value and the formatted input as the
        // new value.
        firePropertyChange("Line Color Code", lineColorCode, lineColorCode = formatInputCode(code));
    }

    @Override
    public Integer getFillColor()
    {
        return fillColor;
    }

    @Override
    public void setFillColor(Integer fillColor)
    {
        Integer oldFillColor = this.fillColor;
        this.fillColor = fillColor;
        firePropertyChange("Fill Color", oldFillColor, fillColor);
    }

    @Override
    public String getFillColorCode()
    {
        return formatOutputCode(fillColorCode);
    }

    @Override
    public void setFillColorCode(String code)
    {
        // Uses the same read-then-assign pattern as setLineColorCode, applied to the fill code.
        firePropertyChange("Fill Color Code", fillColorCode, fillColorCode = formatInputCode(code));
    }

    @Override
    public MaterialEnum getFillMaterial()
    {
        return fillMaterial;
    }

    @Override
    public void setFillMaterial(MaterialEnum material)
    {
        MaterialEnum oldFillMaterial = this.fillMaterial;
        this.fillMaterial = material;
        // Reported under "Fill Color", in the same way that setLineMaterial uses its color
        // property name.
        firePropertyChange("Fill Color", oldFillMaterial, material);
    }

    public LiftPlatformDrawingTypeEnum getPlatformType()
    {
        return platformType;
    }

    public void setPlatformType(LiftPlatformDrawingTypeEnum platformType)
    {
        LiftPlatformDrawingTypeEnum oldType = this.platformType;
        this.platformType = platformType;
        // The event name is the property key "LIFT_PLATFORM_TYPE", which the fill color field also
        // names as its top neighbour.
        firePropertyChange("LIFT_PLATFORM_TYPE", oldType, platformType);
    }
}
