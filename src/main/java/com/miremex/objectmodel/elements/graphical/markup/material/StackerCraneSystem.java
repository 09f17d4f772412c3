/*
 * A stacker crane system element in the model: it holds an ordered set of StackerCrane children
 * and a set of annotated properties for sizes, mast type, colours and input/output setup. Each
 * property setter records the old value, assigns the new one and fires a change event named by the
 * field's @Property key. All child handling (add, remove, order, free names) goes through one
 * OrderableContainerBehavior. Its parent link doubles as the rack storage it belongs to, and
 * getChildren reports the library controller next to the cranes.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.IUnitValue;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElementImpl;
import com.miremex.objectmodel.elements.graphical.markup.OrderableContainerBehavior;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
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

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Registered under the STACKER_CRANE_SYSTEM element type; the storage accessors required by
 * OMStackerCraneSystem are mapped onto the generic parent link rather than a separate field.
 */
@Name(typeName = ModelElementType.STACKER_CRANE_SYSTEM)
public class StackerCraneSystem
        extends AbstractMarkup
        implements
        ILibraryControlledElementImpl,
        OMStackerCraneSystem {

    /**
     * Set up by initLibraryController in both constructors and replaceable through
     * setLibraryController; getChildren checks it for null before exposing it as a child.
     */
    @ComplexProperty
    private LibraryElementController libraryController;

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.STACKER_CRANE_SYSTEM_RAIL_OFFSET_DOUBLE_UNIT_EDITOR)
    @Label(LabelsRepo.STACKER_CRANE_RAIL_OFFSET)
    @Property("STACKER_CRANE_RAIL_OFFSET")
    private IUnitValue<Double, LengthUnits> railOffset = new UnitValue<>(3.0, LengthUnits.METER);

    /**
     * Declared as depending on the rail offset key and placed right after it; it defaults to 0.0
     * metres, so with the defaults the crane sits 3.0 metres from nothing but the rail offset.
     */
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.STACKER_CRANE_SYSTEM_CRANE_OFFSET_DOUBLE_UNIT_EDITOR)
    @TopAdjacent("STACKER_CRANE_RAIL_OFFSET")
    @Label(LabelsRepo.STACKER_CRANE_CRANE_OFFSET)
    @Dependency("STACKER_CRANE_RAIL_OFFSET")
    @Property("STACKER_CRANE_CRANE_OFFSET")
    private IUnitValue<Double, LengthUnits> craneOffset = new UnitValue<>(0.0, LengthUnits.METER);

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.STACKER_CRANE_SYSTEM_BASE_LENGTH_DOUBLE_UNIT_EDITOR)
    @TopAdjacent("STACKER_CRANE_CRANE_OFFSET")
    @Label(LabelsRepo.STACKER_CRANE_BASE_LENGTH)
    @Property("STACKER_CRANE_BASE_LENGTH")
    private IUnitValue<Double, LengthUnits> baseLength = new UnitValue<>(2.0, LengthUnits.METER);

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.STACKER_CRANE_SYSTEM_INITIAL_LIFT_HEIGHT_DOUBLE_UNIT_EDITOR)
    @TopAdjacent("STACKER_CRANE_BASE_LENGTH")
    @Label(LabelsRepo.STACKER_CRANE_INITIAL_LIFT_HEIGHT)
    @Property("STACKER_CRANE_INITIAL_LIFT_HEIGHT")
    private IUnitValue<Double, LengthUnits> initialLiftHeight = new UnitValue<>(0.0, LengthUnits.METER);

    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(WidgetType.STACKER_CRANE_MAST_TYPE_RADIO)
    @Label(LabelsRepo.STACKER_CRANE_MAST_TYPE)
    @Property("STACKER_CRANE_MAST_TYPE")
    private StackerCraneMastTypeEnum craneType = StackerCraneMastTypeEnum.SINGLE;

    /**
     * Colours are boxed Integer values taken from ModelDefaultValues, so setters can store null as
     * well as a colour value.
     */
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @TopAdjacent("STACKER_CRANE_MAST_TYPE")
    @Label(LabelsRepo.FRAME_COLOR)
    @Property("STACKER_CRANE_FRAME_COLOR")
    private Integer frameColor = ModelDefaultValues.DEFAULT_STACKER_CRANE_FRAME_COLOR;

    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @TopAdjacent("STACKER_CRANE_FRAME_COLOR")
    @Label(LabelsRepo.TROLLEY_COLOR)
    @Property("STACKER_CRANE_TROLLEY_COLOR")
    private Integer trolleyColor = ModelDefaultValues.DEFAULT_STACKER_CRANE_TROLLEY_COLOR;

    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @TopAdjacent("STACKER_CRANE_TROLLEY_COLOR")
    @Label(LabelsRepo.STACKER_CRANE_RAIL_COLOR)
    @Property("STACKER_CRANE_RAIL_COLOR")
    private Integer railColor = ModelDefaultValues.DEFAULT_STACKER_CRANE_RAIL_COLOR;

    @Clone
    @Section(SectionName.STACKER_CRANES_INPUT_OUTPUT_SYSTEM_SECTION)
    @Widget(WidgetType.STACKER_CRANE_IO_SYSTEM_TYPE_RADIO)
    @Label(LabelsRepo.STACKER_CRANE_IO_SYSTEM_TYPE)
    @Property("STACKER_CRANE_IO_SYSTEM_TYPE")
    private StackerCraneIOSystemTypeEnum inputOutputSystemType = StackerCraneIOSystemTypeEnum.CONVEYOR;

    @Clone
    @Section(SectionName.STACKER_CRANES_INPUT_OUTPUT_SYSTEM_SECTION)
    @Widget(WidgetType.STACKER_CRANE_IO_SYSTEM_LOCATION_COMBO)
    @TopAdjacent("STACKER_CRANE_IO_SYSTEM_TYPE")
    @Label(LabelsRepo.STACKER_CRANE_INPUT_SYSTEM_LOCATION)
    @Property("STACKER_CRANE_INPUT_SYSTEM_LOCATION")
    private StackerCraneIOSystemLocationEnum inputSystemLocation = StackerCraneIOSystemLocationEnum.FRONT_RIGHT;

    @Clone
    @Section(SectionName.STACKER_CRANES_INPUT_OUTPUT_SYSTEM_SECTION)
    @Widget(WidgetType.STACKER_CRANE_IO_SYSTEM_LOCATION_COMBO)
    @TopAdjacent("STACKER_CRANE_INPUT_SYSTEM_LOCATION")
    @Label(LabelsRepo.STACKER_CRANE_OUTPUT_SYSTEM_LOCATION)
    @Property("STACKER_CRANE_OUTPUT_SYSTEM_LOCATION")
    private StackerCraneIOSystemLocationEnum outputSystemLocation = StackerCraneIOSystemLocationEnum.BACK_LEFT;

    @Clone
    @Section(SectionName.STACKER_CRANES_INPUT_OUTPUT_SYSTEM_SECTION)
    @Widget(WidgetType.STACKER_CRANE_SYSTEM_CREATE_POINT_NODES)
    @Hide(
            conditions = {@Condition(
                    propertyName = "STACKER_CRANE_IO_SYSTEM_TYPE",
                    values = HideDisableValue.STACKER_CRANE_IO_SYSTEM_IS_CONVEYOR
            )}
    )
    @TopAdjacent("STACKER_CRANE_OUTPUT_SYSTEM_LOCATION")
    @Label(LabelsRepo.STACKER_CRANE_CREATE_POINT_NODES)
    @Property("FAKE")
    private boolean fake;

    /**
     * Hidden while the IO type condition matches STACKER_CRANE_IO_SYSTEM_IS_POINT_NODE, and placed
     * directly after the FAKE field.
     */
    @Clone
    @Section(SectionName.STACKER_CRANES_INPUT_OUTPUT_SYSTEM_SECTION)
    @Widget(WidgetType.STACKER_CRANE_SYSTEM_CREATE_CONVEYORS)
    @Hide(
            conditions = {@Condition(
                    propertyName = "STACKER_CRANE_IO_SYSTEM_TYPE",
                    values = HideDisableValue.STACKER_CRANE_IO_SYSTEM_IS_POINT_NODE
            )}
    )
    @TopAdjacent("FAKE")
    @Label(LabelsRepo.STACKER_CRANE_CREATE_CONVEYORS)
    @Property("FAKE1")
    private boolean fake1;

    /**
     * Only instances of StackerCrane pass the predicate. This behavior owns the children list
     * and its order, and the add, remove, order and naming methods below all go through it.
     */
    private OrderableContainerBehavior<StackerCrane> orderableContainerBehavior = new OrderableContainerBehavior<>(
            this, StackerCrane.class::isInstance
    );

    /**
     * initLibraryController runs after the superclass constructor, so the base element is fully
     * built before the controller is set up.
     */
    public StackerCraneSystem() {
        super();
        initLibraryController();
    }

    /**
     * Same order as the no-argument constructor, with the name passed to the superclass first.
     */
    public StackerCraneSystem(String name) {
        super(name);
        initLibraryController();
    }


    @Override
    public String getEngineShapeClassName() {
        // Constant identifier, independent of any instance state.
        return "StackerCraneSystem";
    }

    @Override
    public String getFullLibraryClassName() {
        // Plain string, so renaming or moving the descriptor class is not caught by the compiler
        // and must be updated here by hand.
        return "com.miremex.libraries.material_handling.StackerCraneSystemDescriptor";
    }

    @Override
    public LibraryElementController getLibraryController() {
        return libraryController;
    }

    @Override
    public void setLibraryController(LibraryElementController controller) {
        // Replaces the controller without firing a property change; getChildren picks up the new
        // one on its next call.
        this.libraryController = (LibraryElementController)controller;
    }

    @Override
    public String getInputGenericParameterName() {
        // Always null for this element.
        return null;
    }

    @Override
    public OMRackStorage getStorage() {
        // Precondition: a non-null parent must be an OMRackStorage, otherwise the cast throws
        // ClassCastException.
        return getParent() == null ? null : (OMRackStorage) getParent();
    }

    @Override
    public void setStorage(OMRackStorage storage) {
        // The given storage must also be an AbstractModelElement, or the cast throws
        // ClassCastException; a null storage is passed on to setParent as null.
        setParent((AbstractModelElement) storage);
    }

    public StackerCraneMastTypeEnum getCraneType() {
        return craneType;
    }

    /**
     * The old value is read before assignment so the event carries both, for example SINGLE as old
     * and the new mast type as new.
     */
    public void setCraneType(StackerCraneMastTypeEnum craneType) {
        StackerCraneMastTypeEnum oldCraneType = this.craneType;
        this.craneType = craneType;
        firePropertyChange("STACKER_CRANE_MAST_TYPE", oldCraneType, craneType);
    }

    public Integer getFrameColor() {
        return frameColor;
    }

    public void setFrameColor(Integer frameColor) {
        Integer oldFrameColor = this.frameColor;
        this.frameColor = frameColor;
        firePropertyChange("STACKER_CRANE_FRAME_COLOR", oldFrameColor, frameColor);
    }

    public Integer getTrolleyColor() {
        return trolleyColor;
    }

    public void setTrolleyColor(Integer trolleyColor) {
        Integer oldTrolleyColor = this.trolleyColor;
        this.trolleyColor = trolleyColor;
        firePropertyChange("STACKER_CRANE_TROLLEY_COLOR", oldTrolleyColor, trolleyColor);
    }

    public Integer getRailColor() {
        return railColor;
    }

    public void setRailColor(Integer railColor) {
        Integer oldRailColor = this.railColor;
        this.railColor = railColor;
        firePropertyChange("STACKER_CRANE_RAIL_COLOR", oldRailColor, railColor);
    }

    public IUnitValue<Double, LengthUnits> getRailOffset() {
        return railOffset;
    }

    /**
     * Stores the given object as is; the crane offset field declares a dependency on this
     * property's key.
     */
    public void setRailOffset(IUnitValue<Double, LengthUnits> railOffset) {
        IUnitValue<Double, LengthUnits> oldRailOffset = this.railOffset;
        this.railOffset = railOffset;
        firePropertyChange("STACKER_CRANE_RAIL_OFFSET", oldRailOffset, railOffset);
    }

    public IUnitValue<Double, LengthUnits> getCraneOffset() {
        return craneOffset;
    }

    public void setCraneOffset(IUnitValue<Double, LengthUnits> craneOffset) {
        IUnitValue<Double, LengthUnits> oldCraneOffset = this.craneOffset;
        this.craneOffset = craneOffset;
        firePropertyChange("STACKER_CRANE_CRANE_OFFSET", oldCraneOffset, craneOffset);
    }

    public IUnitValue<Double, LengthUnits> getBaseLength() {
        return baseLength;
    }

    public void setBaseLength(IUnitValue<Double, LengthUnits> baseLength) {
        IUnitValue<Double, LengthUnits> oldBaseLength = this.baseLength;
        this.baseLength = baseLength;
        firePropertyChange("STACKER_CRANE_BASE_LENGTH", oldBaseLength, baseLength);
    }

    public IUnitValue<Double, LengthUnits> getInitialLiftHeight() {
        return initialLiftHeight;
    }

    public void setInitialLiftHeight(IUnitValue<Double, LengthUnits> initialLiftHeight) {
        IUnitValue<Double, LengthUnits> oldInitialLiftHeight = this.initialLiftHeight;
        this.initialLiftHeight = initialLiftHeight;
        firePropertyChange("STACKER_CRANE_INITIAL_LIFT_HEIGHT", oldInitialLiftHeight, initialLiftHeight);
    }

    @Override
    public void addModelElement(AbstractModelElement element) {
        // The behavior adds the element first, then a StackerCrane gets its back-link to this
        // system; any other element type gets no back-link.
        this.orderableContainerBehavior.addModelElement(element);
        if(element instanceof StackerCrane) {
            StackerCrane stackerCrane = (StackerCrane) element;
            stackerCrane.setStackerCraneSystem(this);
        }
    }

    @Override
    public boolean removeModelElement(AbstractModelElement element) {
        // The result is exactly what the behavior reports for this element.
        return orderableContainerBehavior.removeModelElement(element);
    }

    public boolean acceptAsChild(AbstractModelElement element) {
        // Decided by the behavior, whose predicate is StackerCrane.class::isInstance, so an
        // element of any other class gives false.
        return orderableContainerBehavior.acceptAsChild(element);
    }

    public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements() {
        // Returns the same list from the behavior as getStackerCranes, typed for the animation
        // layer.
        return orderableContainerBehavior.getChildren();
    }

    @Override
    public AbstractModelElement getFollowingElement(AbstractModelElement element) {
        // Uses the order kept by the behavior, which insertBefore and moveBefore change.
        return orderableContainerBehavior.getFollowingElement(element);
    }

    public void insertBefore(AbstractModelElement target, AbstractModelElement elementToInsert) {
        // Places a new element ahead of target in the behavior's order.
        orderableContainerBehavior.insertBefore(target, elementToInsert);
    }

    public void moveBefore(AbstractModelElement target, AbstractModelElement elementToMove) {
        // Reorders an existing child so it comes before target.
        this.orderableContainerBehavior.moveBefore(target, elementToMove);
    }

    public List<StackerCrane> getStackerCranes() {
        // The behavior's own child list in its current order, without the library controller.
        return orderableContainerBehavior.getChildren();
    }

    @Override
    public String getFreeElementName(String baseName) {
        // Name generation is delegated, so candidates are checked against this system's children.
        return orderableContainerBehavior.getFreeElementName(baseName);
    }

    @Override
    public List<String> getFreeElementNames(String baseName, int count) {
        // Asks the behavior for count free names built from baseName in one call.
        return orderableContainerBehavior.getFreeElementNames(baseName, count);
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        // With a controller present, the result joins the crane list with a one-element list
        // holding the controller, so two cranes give three children; with no controller it is the
        // crane list itself.
        List<StackerCrane> children = orderableContainerBehavior.getChildren();
        LibraryElementController controller = getLibraryController();
        if(controller != null) {
            return new JointCollection<>(children, Collections.singletonList(controller));
        }

        return children;
    }

    public StackerCraneIOSystemTypeEnum getInputOutputSystemType() {
        return inputOutputSystemType;
    }

    public void setInputOutputSystemType(StackerCraneIOSystemTypeEnum inputOutputSystemType) {
        StackerCraneIOSystemTypeEnum oldInputOutputSystemType = this.inputOutputSystemType;
        this.inputOutputSystemType = inputOutputSystemType;
        firePropertyChange("STACKER_CRANE_IO_SYSTEM_TYPE", oldInputOutputSystemType, inputOutputSystemType);
    }

    public StackerCraneIOSystemLocationEnum getInputSystemLocation() {
        return inputSystemLocation;
    }

    /**
     * Same old-then-new event pattern as the other setters, under the input location key.
     */
    public void setInputSystemLocation(StackerCraneIOSystemLocationEnum inputSystemLocation) {
        StackerCraneIOSystemLocationEnum oldInputSystemLocation = this.inputSystemLocation;
        this.inputSystemLocation = inputSystemLocation;
        firePropertyChange("STACKER_CRANE_INPUT_SYSTEM_LOCATION", oldInputSystemLocation, inputSystemLocation);
    }

    public StackerCraneIOSystemLocationEnum getOutputSystemLocation() {
        return outputSystemLocation;
    }

    /**
     * Output location defaults to BACK_LEFT, while input defaults to FRONT_RIGHT.
     */
    public void setOutputSystemLocation(StackerCraneIOSystemLocationEnum outputSystemLocation) {
        StackerCraneIOSystemLocationEnum oldOutputSystemLocation = this.outputSystemLocation;
        this.outputSystemLocation = outputSystemLocation;
        firePropertyChange("STACKER_CRANE_OUTPUT_SYSTEM_LOCATION", oldOutputSystemLocation, outputSystemLocation);
    }

    @Override
    protected com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource<?> createPropertySource() {
        // Each call builds a new property source bound to this instance.
        return new com.miremex.objectmodel.support.propertysource.markup.StackerCraneSystemPropertySource(this);
    }
}
