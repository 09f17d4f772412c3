/*
 * Models an overhead crane as an editable markup element that owns an ordered list of bridge
 * children and may hold one library controller. Scalar settings such as rotation, sizes, style and
 * colors are kept in annotated fields. Each of their setters fires a property change under the
 * same key as the field's @Property value. All child work (adding, removing, ordering, naming) is
 * passed to an OrderableContainerBehavior. addModelElement also points each added bridge back at
 * this crane. getChildren reports the bridges plus the controller, while the tree and
 * animation-layer views expose only the bridges.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.LibraryElementController;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.ILibraryControlledElement;
import com.miremex.objectmodel.elements.graphical.markup.OrderableContainerBehavior;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Dependency;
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
import com.miremex.objectmodel.support.propertysource.markup.OverheadCranePropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Lists two engine classes, but getEngineShapeClassName returns only the simple name of the first,
 * not the shared Crane class.
 */
@Name(typeName = ModelElementType.OVERHEAD_CRANE)
@EngineClasses({ com.miremex.engine.markup.OverheadCrane.class, com.miremex.engine.markup.Crane.class })
public class OverheadCrane extends AbstractMarkup implements IOrderableContainer, ILibraryControlledElement {

    // Set up by initLibraryController, which both constructors call, and copied by
    // cloneLibraryContoller in clone. When it is null, getChildren returns the bridge list alone.
    @ComplexProperty
    private LibraryElementController libraryController;

    // Owns the ordered bridge list and is created with this crane as owner. Every child-related
    // override below forwards to it.
    private OrderableContainerBehavior<OverheadCraneBridge> orderableContainerBehavior = new OrderableContainerBehavior<>(this);

    // The TopAdjacent values of the following fields each name the previous field's Property key
    // (Rotation, Length, Width, CRANE_HEIGHT, BRIDGE_WIDTH). Renaming one key therefore also means
    // updating the next field's TopAdjacent.
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.ANGLE_EDITOR_SINGLE_FLOAT)
    @TopAdjacent("z")
    @Label(LabelsRepo.ROTATION_DEG)
    @Property("Rotation")
    private float rotation = 0;

    // Defaults to 20 m; setRunwayLength fires under the key Length, which must keep matching this
    // Property value.
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    @TopAdjacent("Rotation")
    @Label(LabelsRepo.RUNWAY_LENGTH)
    @Property("Length")
    private UnitValue<Double, LengthUnits> runwayLength = new UnitValue<>(20d, LengthUnits.METER);

    // Defaults to 10 m, as does craneHeight below, whose key CRANE_HEIGHT is the TopAdjacent
    // target of bridgeWidth.
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    @TopAdjacent("Length")
    @Label(LabelsRepo.CRANE_WIDTH)
    @Property("Width")
    private UnitValue<Double, LengthUnits> craneWidth = new UnitValue<>(10d, LengthUnits.METER);

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    @TopAdjacent("Width")
    @Label(LabelsRepo.CRANE_HEIGHT)
    @Property("CRANE_HEIGHT")
    private UnitValue<Double, LengthUnits> craneHeight = new UnitValue<>(10d, LengthUnits.METER);

    // Defaults to 1 m, with the gap below at 0.5 m; OverheadCraneBridge has no width or gap field
    // of its own.
    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    @TopAdjacent("CRANE_HEIGHT")
    @Label(LabelsRepo.BRIDGE_WIDTH)
    @Property("BRIDGE_WIDTH")
    private UnitValue<Double, LengthUnits> bridgeWidth = new UnitValue<>(1d, LengthUnits.METER);

    @Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.DOUBLE_UNIT_EDITOR)
    @TopAdjacent("BRIDGE_WIDTH")
    @Property("BRIDGE_SAFETY_GAP")
    @Label(LabelsRepo.BRIDGE_SAFETY_GAP)
    private UnitValue<Double, LengthUnits> bridgeSafetyGap = new UnitValue<>(0.5d, LengthUnits.METER);

    // Defaults to gantry of OverheadCraneType, while girderType below defaults to doubleTie.
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(WidgetType.OVERHEAD_CRANE_STYLE_COMBO)
    @Label(LabelsRepo.CRANE_STYLE)
    @Property("CRANE_STYLE")
    private OverheadCraneType type = OverheadCraneType.gantry;

    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(WidgetType.OVERHEAD_CRANE_GIRDER_COMBO)
    @Label(LabelsRepo.CRANE_GIRDER_STYLE)
    @TopAdjacent("CRANE_STYLE")
    @Property("GIRDER_TYPE")
    private OverheadCraneGirderType girderType = OverheadCraneGirderType.doubleTie;

    // The dualWith value must equal the Property key of trolleyColorCode exactly, pairing this
    // integer color with its code field. The same pairing links color and colorCode below.
    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "\ufffdrane trolley color code")
    @TopAdjacent("GIRDER_TYPE")
    @Label(LabelsRepo.TROLLEY_COLOR)
    @Property("CRANE_TROLLEY_COLOR_PROP")
    private Integer trolleyColor = ModelDefaultValues.DEFAULT_CRANE_TROLLEY_COLOR;

    // Starts empty. It is stored in the form produced by formatInputCode and read back through
    // formatOutputCode.
    @CodeField
    @Clone
    @Property("\ufffdrane trolley color code")
    private String trolleyColorCode = "";

    @Clone
    @Section(SectionName.SHAPE_LINE_COLOR_SECTION)
    @Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "\ufffdrane color code")
    @TopAdjacent("CRANE_TROLLEY_COLOR_PROP")
    @Label(LabelsRepo.CRANE_COLOR)
    @Property("CRANE_COLOR_PROP")
    private Integer color = ModelDefaultValues.DEFAULT_CRANE_COLOR;

    @CodeField
    @Clone
    @Property("\ufffdrane color code")
    private String colorCode = "";

    // Derived rather than stored, so it has no field or setter. It lists the child added and
    // removed events as dependencies, because its value moves only when the bridge list does.
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.OVERHEAD_BRIDGES_NUM_LEFT_SPINNER)
    @TopAdjacent("IS_OBSTACLE_PROP")
    @Label(LabelsRepo.NUM_OF_BRIDGES)
    @Dependency({"Child added", "Child removed"})
    @Property(value = "OVERHEAD_CRANE_NUMBER_OF_BRIDGES", custom = true)
    public int getNumberOfBridges() {
        // Counts bridges only; the library controller, though returned by getChildren, is not
        // included.
        return getBridges().size();
    }

    // Both constructors call initLibraryController, so controller setup runs whichever one is
    // used.
    public OverheadCrane() {
        initLibraryController();
    }

    public OverheadCrane(String name) {
        super(name);
        initLibraryController();
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return com.miremex.engine.markup.OverheadCrane.class.getSimpleName();
    }

    // Source for getNumberOfBridges and getTreeChildren; returns what the behavior returns.
    public List<OverheadCraneBridge> getBridges() {
        return orderableContainerBehavior.getChildren();
    }

    public Integer getTrolleyColor() {
        return trolleyColor;
    }

    public void setTrolleyColor(Integer trolleyColor) {
        // Keeps the old value so the event can report both old and new colors.
        Integer oldValue = this.trolleyColor;
        this.trolleyColor = trolleyColor;
        firePropertyChange("CRANE_TROLLEY_COLOR_PROP", oldValue, this.trolleyColor);
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        Integer oldValue = this.color;
        this.color = color;
        firePropertyChange("CRANE_COLOR_PROP", oldValue, this.color);
    }

    public String getTrolleyColorCode() {
        // Passes the stored code through formatOutputCode instead of returning the raw field.
        return formatOutputCode(trolleyColorCode);
    }

    public void setTrolleyColorCode(String value) {
        value = formatInputCode(value);
        // Java evaluates arguments left to right, so the old code is read before the assignment in
        // the third argument replaces it. The event therefore carries the old and the new value.
        firePropertyChange("\ufffdrane trolley color code", this.trolleyColorCode, this.trolleyColorCode = value);
    }

    public String getColorCode() {
        return formatOutputCode(colorCode);
    }

    public void setColorCode(String value) {
        value = formatInputCode(value);
        firePropertyChange("\ufffdrane color code", this.colorCode, this.colorCode = value);
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        // Boxes the old float, so the event carries Float objects under the Rotation key.
        Float oldValue = this.rotation;
        this.rotation = rotation;
        firePropertyChange("Rotation", oldValue, this.rotation);
    }

    public OverheadCraneType getType() {
        return type;
    }

    public void setType(OverheadCraneType type) {
        OverheadCraneType oldValue = this.type;
        this.type = type;
        firePropertyChange("CRANE_STYLE", oldValue, this.type);
    }

    public UnitValue<Double, LengthUnits> getRunwayLength() {
        return runwayLength;
    }

    public void setRunwayLength(UnitValue<Double, LengthUnits> runwayLength) {
        UnitValue<Double, LengthUnits> oldValue = this.runwayLength;
        this.runwayLength = runwayLength;
        firePropertyChange("Length", oldValue, this.runwayLength);
    }

    public UnitValue<Double, LengthUnits> getCraneWidth() {
        return craneWidth;
    }

    public void setCraneWidth(UnitValue<Double, LengthUnits> craneWidth) {
        UnitValue<Double, LengthUnits> oldValue = this.craneWidth;
        this.craneWidth = craneWidth;
        firePropertyChange("Width", oldValue, this.craneWidth);
    }

    @NonNull
    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        // With two bridges and a controller, the result joins the two-bridge list with a
        // one-element controller list, three elements in all. With no controller it is the bridge
        // list itself.
        LibraryElementController controller = getLibraryController();
        List<OverheadCraneBridge> bridges = orderableContainerBehavior.getChildren();
        return  controller != null ? new JointCollection<>(bridges, Collections.singletonList(controller)) : bridges;
    }

    public UnitValue<Double, LengthUnits> getBridgeWidth() {
        return bridgeWidth;
    }

    public void setBridgeWidth(UnitValue<Double, LengthUnits> bridgeWidth) {
        UnitValue<Double, LengthUnits> oldValue = this.bridgeWidth;
        this.bridgeWidth = bridgeWidth;
        firePropertyChange("BRIDGE_WIDTH", oldValue, this.bridgeWidth);
    }

    public void setBridgeSafetyGap(UnitValue<Double, LengthUnits> bridgeSafetyGap) {
        UnitValue<Double, LengthUnits> oldValue = this.bridgeSafetyGap;
        this.bridgeSafetyGap = bridgeSafetyGap;
        firePropertyChange("BRIDGE_SAFETY_GAP", oldValue, this.bridgeSafetyGap);
    }

    public UnitValue<Double, LengthUnits> getBridgeSafetyGap() {
        return bridgeSafetyGap;
    }

    public UnitValue<Double, LengthUnits> getCraneHeight() {
        return craneHeight;
    }

    public void setCraneHeight(UnitValue<Double, LengthUnits> craneHeight) {
        UnitValue<Double, LengthUnits> oldValue = this.craneHeight;
        this.craneHeight = craneHeight;
        firePropertyChange("CRANE_HEIGHT", oldValue, this.craneHeight);
    }

    public OverheadCraneGirderType getGirderType() {
        return girderType;
    }

    public void setGirderType(OverheadCraneGirderType girderType) {
        OverheadCraneGirderType oldValue = this.girderType;
        this.girderType = girderType;
        firePropertyChange("GIRDER_TYPE", oldValue, this.girderType);
    }

    @Override
    protected AbstractModelElementPropertySource<?> createPropertySource() {
        return new OverheadCranePropertySource(this);
    }

    // Only stores the reference and fires no property change, unlike the other setters.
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
        // The descriptor class name is a plain string, so the compiler does not check it.
        return "com.miremex.libraries.material_handling.OverheadCraneDescriptor";
    }

    @Override
    public String getInputGenericParameterName() {
        // Returns null, whereas PositionOnConveyor reports T for the same method.
        return null;
    }

    @Override
    public OverheadCrane clone() {
        // The library controller is copied into the clone before any bridges are added.
        OverheadCrane cloned = (OverheadCrane) super.clone();
        cloneLibraryContoller(cloned);
        // Each bridge is cloned and passed through addModelElement, so every copy gets
        // setCrane(cloned). With two bridges, the clone ends with two new bridges whose getCrane
        // returns the clone, not this crane.
        for (OverheadCraneBridge child : orderableContainerBehavior.getChildren()) {
            cloned.addModelElement(child.clone());
        }
        return cloned;
    }

    @Override
    public void addModelElement(AbstractModelElement modelElement) {
        // The behavior stores the element first, and only then is the back-reference set, and only
        // for bridges.
        orderableContainerBehavior.addModelElement(modelElement);
        if (modelElement instanceof OverheadCraneBridge) {
            ((OverheadCraneBridge) modelElement).setCrane(this);
        }
    }

    @Override
    public boolean removeModelElement(AbstractModelElement modelElement) {
        // Returns the behavior's result; no crane reference is changed here.
        return orderableContainerBehavior.removeModelElement(modelElement);
    }

    @Override
    public String getFreeElementName(String nameBase) {
        return orderableContainerBehavior.getFreeElementName(nameBase);
    }

    @Override
    public List<String> getFreeElementNames(String nameBase, int amount) {
        // Asks the behavior for amount names built from nameBase, checked against its current
        // children.
        return orderableContainerBehavior.getFreeElementNames(nameBase, amount);
    }

    @Override
    public boolean acceptAsChild(AbstractModelElement modelElement) {
        // Rejects every non-bridge at once; bridges then still have to pass the behavior's own
        // check.
        if (modelElement instanceof OverheadCraneBridge) {
            return orderableContainerBehavior.acceptAsChild(modelElement);
        } else {
            return false;
        }
    }

    @Override
    public List<? extends AbstractAnimationLayerElement> getAnimationLayerElements() {
        // Only bridges count as animation layers; the library controller is left out.
        return orderableContainerBehavior.getChildren();
    }

    @Override
    public AbstractModelElement getFollowingElement(AbstractModelElement element) {
        return orderableContainerBehavior.getFollowingElement(element);
    }

    @Override
    public void insertBefore(AbstractModelElement newElement, AbstractModelElement element) {
        // Ordering operations act on the behavior's list, which is also what getBridges and
        // getTreeChildren return.
        orderableContainerBehavior.insertBefore(newElement, element);
    }

    @Override
    public void moveBefore(AbstractModelElement movedElement, AbstractModelElement targetElement) {
        orderableContainerBehavior.moveBefore(movedElement, targetElement);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        Collection<OverheadCraneBridge> bridges = this.getBridges();
        // Sizing the array to the bridge count lets toArray fill it directly. The controller is
        // omitted from the tree.
        return bridges.toArray(new ITreeNode[bridges.size()]);
    }
}
