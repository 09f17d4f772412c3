/*
 * Models a group of escalators as a markup element. The group owns its Escalator children through
 * an OrderableContainerBehavior, and every child operation (adding, removing, ordering, naming,
 * acceptance) is forwarded to it. The group also holds the settings shared by all its escalators:
 * speed, step depth, slope, pedestrian behavior per direction, geometry and balustrade look. Each
 * setting is a field annotated with the section, widget, label and property name an editor uses.
 * Each of its setters, apart from setRotationCode, stores the new value (normalized or formatted
 * where it says so) and then fires a property change under that same property name. Cloning copies
 * the group, then adds a clone of each child in container order.
 */
package com.miremex.objectmodel.elements.graphical.markup.pedestrian;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.ICodeUnitValue;
import com.miremex.objectmodel.elements.IOrderableContainer;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.graphical.IRotatable;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.OrderableContainerBehavior;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.units.SpeedUnits;
import com.miremex.objectmodel.elements.util.ModelDefaultValues;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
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
import com.miremex.objectmodel.metadata.util.WidthPolicy;
import com.miremex.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.miremex.objectmodel.support.propertysource.markup.EscalatorPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CodeGenMethod;
import com.miremex.util.EngineClasses;
import com.miremex.util.MathTools;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

@EngineClasses(com.miremex.engine.markup.EscalatorGroup.class)
@Name(typeName = ModelElementType.ESCALATOR_GROUP)
public class EscalatorGroup extends AbstractMarkup implements IOrderableContainer, IRotatable {

	/**
	 * Holds the escalator children and their order, created with this group as owner; every
	 * container method below delegates here instead of keeping a second list.
	 */
	private OrderableContainerBehavior<Escalator> orderableContainerBehavior = new OrderableContainerBehavior<Escalator>(this);

	/**
	 * Null means no separate upper level, in which case getUpperLevel answers with getLevel();
	 * calling setUpperLevel(null) restores that fallback.
	 */
	private Level upperLevel;

	@Clone
	@CodeField
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CONCRETE_CODE_UNIT_EDITOR)
	@TopAdjacent("Number of Escalators")
	@Label(LabelsRepo.SPEED)
	@Property("Speed")
	private ICodeUnitValue<?, SpeedUnits> speed = new CodeUnitValue<>("0.5", SpeedUnits.MPS, this);

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.DOUBLE_UNIT_EDITOR)
	@TopAdjacent("Speed")
	@Label(LabelsRepo.STEP_DEPTH)
	@Property("Step Depth")
	private UnitValue<Double, LengthUnits> stepDepth = new UnitValue<Double, LengthUnits>(0.5, LengthUnits.METER);

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.ESCALATOR_SLOPE_TYPE_RADIO)
	@TopAdjacent("Step Depth")
	@Label(LabelsRepo.SLOPE_DEFINE_AS)
	@Property("Slope Type")
	private EscalatorSlopeTypeEnum slopeType = EscalatorSlopeTypeEnum.ANGLE;

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.ROTATION_EDITOR_SINGLE_DOUBLE)
	@TopAdjacent("Slope Type")
	@Hide(conditions = { @Condition(propertyName = "Slope Type", values = HideDisableValue.ESCALATOR_SLOPE_TYPE_RISE) })
	@Label(LabelsRepo.ANGLE)
	@Property("Angle")
	private double angle = 30.0d;

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@TopAdjacent("Angle")
	@Hide(conditions = { @Condition(propertyName = "Slope Type", values = HideDisableValue.ESCALATOR_SLOPE_TYPE_ANGLE) })
	@Label(LabelsRepo.RISE)
	@Property("Rise")
	private double rise = 0;

	@Clone
	@Section(SectionName.PEDESTRIAN_BEHAVIOR_SECTION)
	@Widget(WidgetType.ESCALATOR_PEDESTRIAN_BEHAVIOR_RADIO)
	@Label(LabelsRepo.ESCALATOR_PEDESTRIAN_BEHAVIOR_UP)
	@Property("Escalator Pedestrian Behavior Up")
	private EscalatorPedestrianBehavior pedestrianBehaviorUp = EscalatorPedestrianBehavior.ESCALATOR_STAY_ALL;

	@CodeField
	@Clone
	@Section(SectionName.PEDESTRIAN_BEHAVIOR_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacent("Escalator Pedestrian Behavior Up")
	@Hide(conditions = { @Condition(
			propertyName = "Escalator Pedestrian Behavior Up",
			values = { HideDisableValue.PEDESTRIAN_BEHAVIOR_STAY_ALL, HideDisableValue.PEDESTRIAN_BEHAVIOR_MOVE_ALL }) })
	@Label(LabelsRepo.WALKING_PERCENTAGE_UP)
	@Property("Escalator Pedestrian Walking Percentage Up Code")
	private String walkingPercentageUpCode = "0.5";

	@Clone
	@Section(SectionName.PEDESTRIAN_BEHAVIOR_SECTION)
	@Widget(WidgetType.ESCALATOR_PEDESTRIAN_BEHAVIOR_RADIO)
	@TopAdjacent("Escalator Pedestrian Walking Percentage Up Code")
	@Label(LabelsRepo.ESCALATOR_PEDESTRIAN_BEHAVIOR_DOWN)
	@Property("Escalator Pedestrian Behavior Down")
	private EscalatorPedestrianBehavior pedestrianBehaviorDown = EscalatorPedestrianBehavior.ESCALATOR_WALK_ON_LEFT_SIDE;

	@CodeField
	@Clone
	@Section(SectionName.PEDESTRIAN_BEHAVIOR_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacent("Escalator Pedestrian Behavior Down")
	@Hide(conditions = { @Condition(
			propertyName = "Escalator Pedestrian Behavior Down",
			values = { HideDisableValue.PEDESTRIAN_BEHAVIOR_STAY_ALL, HideDisableValue.PEDESTRIAN_BEHAVIOR_MOVE_ALL }) })
	@Label(LabelsRepo.WALKING_PERCENTAGE_DOWN)
	@Property("Escalator Pedestrian Walking Percentage Down Code")
	private String walkingPercentageDownCode = "0.5";

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@TopAdjacent("z")
	@Label(LabelsRepo.WIDTH)
	@Property("Width")
	private double width = 20;

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@TopAdjacent("Width")
	@Label(LabelsRepo.LENGTH)
	@Property("Length")
	private double length = 100;

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@TopAdjacent("Length")
	@Label(LabelsRepo.ESCALATOR_LOWER_LANDING_LENGHT)
	@Property("Lower Landing Length")
	private double lowerLandingLength = 15;

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@TopAdjacent("Lower Landing Length")
	@Label(LabelsRepo.ESCALATOR_UPPER_LANDING_LENGHT)
	@Property("Upper Landing Length")
	private double upperLandingLength = 15;

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@TopAdjacent("Upper Landing Length")
	@Label(LabelsRepo.ESCALATOR_LEFT_BALUSTRADE_WIDTH)
	@Property("Left Balustrade Width")
	private double leftBalustradeWidth = 15;

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@TopAdjacent("Left Balustrade Width")
	@Label(LabelsRepo.ESCALATOR_RIGHT_BALUSTRADE_WIDTH)
	@Property("Rigth Balustrade Width")
	private double rightBalustradeWidth = 15;

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
	@TopAdjacent("Rigth Balustrade Width")
	@Label(LabelsRepo.ESCALATOR_INTERNAL_BALUSTRADE_WIDTH)
	@Property("Internal Balustrade Width")
	private double internalBalustradeWidth = 10;

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.ROTATION_EDITOR_DUAL, dualWith = "Rotation Code")
	@TopAdjacent("Internal Balustrade Width")
	@Label(value = LabelsRepo.ROTATION, dualLabel = LabelsRepo.ROTATION_RAD)
	@Property("Rotation")
	private float rotation = 0f;

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Label(LabelsRepo.BALUSTRADE_COLOR)
	@Property("Escalator Balustrade Color")
	private Integer balustradeColor = ModelDefaultValues.DEFAULT_BALUSTRADE_COLOR;

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacent("Escalator Balustrade Color")
	@Label(LabelsRepo.SOLID_BALUSTRADE)
	@Property("Escalator Solid Balustrade")
	private boolean solidBalustrade = true;

	/** Falls back to the group's own level when no upper level is set. */
	@Section(value = SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.ESCALATOR_UPPER_LEVEL_COMBO)
	@TopAdjacent("Level")
	@Label(LabelsRepo.ESCALATOR_UPPER_GROUND)
	@Property("Escalator Upper Level")
	public Level getUpperLevel() {
		if (this.upperLevel == null) {
			return getLevel();
		} else {
			return this.upperLevel;
		}
	}

	@Section(value = SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.ESCALATORS_NUM_LEFT_SPINNER)
	@TopAdjacent("Escalator Upper Level")
	@Label(LabelsRepo.NUM_OF_ESCALATORS)
	@Dependency({ "Child added", "Child removed" })
	@Property(value = "Number of Escalators", custom = true)
	public int getNumberOfEscalators() {
		// Counts a fresh copy of the children, so each call builds a list. The @Dependency names
		// the child added and removed events, the only ways this class changes the count.
		return getEscalators().size();
	}

	public EscalatorGroup() {
	}

	public EscalatorGroup(String name) {
		super(name);
	}

	@Override
	public AbstractModelElementPropertySource<?> createPropertySource() {
		// Builds a new EscalatorPropertySource bound to this group on every call.
		return new EscalatorPropertySource(this);
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		return "EscalatorGroup";
	}

	public double getWidth() {
		return width;
	}

	public double getLength() {
		return length;
	}

	public void setWidth(double width) {
		// The old value is boxed so it can be passed to firePropertyChange as an object. The same
		// store-then-fire order, using the field's @Property name, repeats in each setter below.
		Double oldValue = this.width;
		this.width = width;
		firePropertyChange("Width", oldValue, width);
	}

	public void setLength(double length) {
		Double oldValue = this.length;
		this.length = length;
		firePropertyChange("Length", oldValue, length);
	}

	public EscalatorSlopeTypeEnum getSlopeType() {
		return slopeType;
	}

	public void setSlopeType(EscalatorSlopeTypeEnum slopeType) {
		EscalatorSlopeTypeEnum oldValue = this.slopeType;
		this.slopeType = slopeType;
		firePropertyChange("Slope Type", oldValue, slopeType);
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		Double oldValue = this.angle;
		this.angle = angle;
		firePropertyChange("Angle", oldValue, angle);
	}

	public double getRise() {
		return rise;
	}

	public void setRise(double rise) {
		Double oldValue = this.rise;
		this.rise = rise;
		firePropertyChange("Rise", oldValue, rise);
	}

	@Override
	public float getRotation() {
		return rotation;
	}

	@Override
	public void setRotation(float rotation) {
		Float oldValue = this.rotation;
		// The normalized angle is both stored and reported as the new value, so the getter returns
		// the normalized value rather than the argument.
		this.rotation = MathTools.normalizeAngle(rotation);
		this.firePropertyChange("Rotation", oldValue, this.rotation);
	}

	@Override
	public String getRotationCode() {
		// Rotation has no expression form in this class: this getter answers null and
		// setRotationCode below discards its argument.
		return null;
	}

	@Override
	public void setRotationCode(String code) {
	}

	public double getLowerLandingLength() {
		return lowerLandingLength;
	}

	public void setLowerLandingLength(double lowerLandingLength) {
		Double oldValue = this.lowerLandingLength;
		this.lowerLandingLength = lowerLandingLength;
		firePropertyChange("Lower Landing Length", oldValue, lowerLandingLength);
	}

	public double getUpperLandingLength() {
		return upperLandingLength;
	}

	public void setUpperLandingLength(double upperLandingLength) {
		Double oldValue = this.upperLandingLength;
		this.upperLandingLength = upperLandingLength;
		firePropertyChange("Upper Landing Length", oldValue, upperLandingLength);
	}

	public double getLeftBalustradeWidth() {
		return leftBalustradeWidth;
	}

	public void setLeftBalustradeWidth(double leftBalustradeWidth) {
		Double oldValue = this.leftBalustradeWidth;
		this.leftBalustradeWidth = leftBalustradeWidth;
		firePropertyChange("Left Balustrade Width", oldValue, leftBalustradeWidth);
	}

	public double getRightBalustradeWidth() {
		return rightBalustradeWidth;
	}

	public void setRightBalustradeWidth(double rightBalustradeWidth) {
		Double oldValue = this.rightBalustradeWidth;
		this.rightBalustradeWidth = rightBalustradeWidth;
		firePropertyChange("Rigth Balustrade Width", oldValue, rightBalustradeWidth);
	}

	public double getInternalBalustradeWidth() {
		return internalBalustradeWidth;
	}

	public void setInternalBalustradeWidth(double internalBalustradeWidth) {
		Double oldValue = this.internalBalustradeWidth;
		this.internalBalustradeWidth = internalBalustradeWidth;
		firePropertyChange("Internal Balustrade Width", oldValue, internalBalustradeWidth);
	}

	public List<Escalator> getEscalators() {
		// Copies the container's children into a new LinkedList, so callers can change the
		// returned list without changing the group.
		return new LinkedList<>(orderableContainerBehavior.getChildren());
	}

	@Override
	public Collection<Escalator> getChildren() {
		// Hands back the behavior's collection as it is, unlike getEscalators, which copies.
		return orderableContainerBehavior.getChildren();
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		Collection<Escalator> escalators = getChildren();
		// A presized array of the children in container order; an empty group gives an empty
		// array.
		return escalators.toArray(new ITreeNode[escalators.size()]);
	}

	public void setUpperLevel(Level upperLevel) {
		Level oldValue = this.upperLevel;
		this.upperLevel = upperLevel;
		firePropertyChange("Escalator Upper Level", oldValue, upperLevel);
	}

	@Override
	public void addModelElement(AbstractModelElement modelElement) {
		// Forwarded without a type check; the Escalator-only filter lives in acceptAsChild, not
		// here.
		orderableContainerBehavior.addModelElement(modelElement);
	}

	@Override
	public boolean removeModelElement(AbstractModelElement modelElement) {
		return orderableContainerBehavior.removeModelElement(modelElement);
	}

	@Override
	public String getFreeElementName(String baseName) {
		return orderableContainerBehavior.getFreeElementName(baseName);
	}

	@Override
	public List<String> getFreeElementNames(String baseName, int amount) {
		return orderableContainerBehavior.getFreeElementNames(baseName, amount);
	}

	@Override
	public boolean acceptAsChild(AbstractModelElement modelElement) {
		// Anything that is not an Escalator is refused before the behavior is asked, so the
		// behavior's own rules are applied only to escalators.
		if (modelElement instanceof Escalator) {
			return orderableContainerBehavior.acceptAsChild(modelElement);
		} else {
			return false;

		}
	}

	@Override
	public List<Escalator> getAnimationLayerElements() {
		// Animation layers receive the same children list that getChildren returns.
		return orderableContainerBehavior.getChildren();
	}

	@Override
	public AbstractModelElement getFollowingElement(AbstractModelElement modelElement) {
		return orderableContainerBehavior.getFollowingElement(modelElement);
	}

	@Override
	public void insertBefore(AbstractModelElement modelElement, AbstractModelElement following) {
		// Ordering is kept entirely by the behavior; this call and its neighbours only forward
		// their arguments.
		orderableContainerBehavior.insertBefore(modelElement, following);
	}

	@Override
	public void moveBefore(AbstractModelElement modelElement, AbstractModelElement following) {
		orderableContainerBehavior.moveBefore(modelElement, following);
	}

	@Override
	public EscalatorGroup clone() {
		// After the group itself is copied, each child is cloned in iteration order and added to
		// the copy through addModelElement. The copy's children are therefore the clones, placed
		// in the original's order.
		EscalatorGroup clone = (EscalatorGroup) super.clone();
		for (Escalator escalator : orderableContainerBehavior.getChildren()) {
			clone.addModelElement(escalator.clone());
		}
		return clone;
	}

	public ICodeUnitValue<?, SpeedUnits> getSpeed() {
		return speed;
	}

	public void setSpeed(ICodeUnitValue<?, SpeedUnits> speed) {
		ICodeUnitValue<?, SpeedUnits> oldValue = this.speed;
		// processCodeValueChange decides what is stored, so this.speed may be a different object
		// from the argument; the event reports the stored value.
		this.speed = ModelUtilities.processCodeValueChange(this.speed, speed, this);
		firePropertyChange("Speed", oldValue, this.speed);
	}

	public EscalatorPedestrianBehavior getPedestrianBehaviorUp() {
		return pedestrianBehaviorUp;
	}

	public void setPedestrianBehaviorUp(EscalatorPedestrianBehavior pedestrianBehaviorUp) {
		EscalatorPedestrianBehavior oldValue = this.pedestrianBehaviorUp;
		this.pedestrianBehaviorUp = pedestrianBehaviorUp;
		firePropertyChange("Escalator Pedestrian Behavior Up", oldValue, pedestrianBehaviorUp);
	}

	public String getWalkingPercentageUpCode() {
		return formatOutputCode(walkingPercentageUpCode);
	}

	public void setWalkingPercentageUpCode(String walkingPercentageUpCode) {
		String oldValue = this.walkingPercentageUpCode;
		// The event reports the formatted text held in the field, not the raw argument.
		this.walkingPercentageUpCode = formatInputCode(walkingPercentageUpCode);
		firePropertyChange("Escalator Pedestrian Walking Percentage Up Code", oldValue, this.walkingPercentageUpCode);
	}

	public EscalatorPedestrianBehavior getPedestrianBehaviorDown() {
		return pedestrianBehaviorDown;
	}

	public void setPedestrianBehaviorDown(EscalatorPedestrianBehavior pedestrianBehaviorDown) {
		EscalatorPedestrianBehavior oldValue = this.pedestrianBehaviorDown;
		this.pedestrianBehaviorDown = pedestrianBehaviorDown;
		firePropertyChange("Escalator Pedestrian Behavior Down", oldValue, pedestrianBehaviorDown);
	}

	public String getWalkingPercentageDownCode() {
		return formatOutputCode(walkingPercentageDownCode);
	}

	public void setWalkingPercentageDownCode(String walkingPercentageDownCode) {
		String oldValue = this.walkingPercentageDownCode;
		this.walkingPercentageDownCode = formatInputCode(walkingPercentageDownCode);
		firePropertyChange("Escalator Pedestrian Walking Percentage Down Code", oldValue, this.walkingPercentageDownCode);
	}

	public UnitValue<Double, LengthUnits> getStepDepth() {
		return stepDepth;
	}

	public void setStepDepth(UnitValue<Double, LengthUnits> stepDepth) {
		UnitValue<Double, LengthUnits> oldValue = this.stepDepth;
		// Stores the passed reference itself, with no copy made here.
		this.stepDepth = stepDepth;
		firePropertyChange("Step Depth", oldValue, this.stepDepth);
	}

	public Integer getBalustradeColor() {
		return balustradeColor;
	}

	public void setBalustradeColor(Integer balustradeColor) {
		Integer oldValue = this.balustradeColor;
		this.balustradeColor = balustradeColor;
		firePropertyChange("Escalator Balustrade Color", oldValue, this.balustradeColor);
	}

	public boolean isSolidBalustrade() {
		return solidBalustrade;
	}

	public void setSolidBalustrade(boolean solidBalustrade) {
		Boolean oldValue = this.solidBalustrade;
		this.solidBalustrade = solidBalustrade;
		firePropertyChange("Escalator Solid Balustrade", oldValue, solidBalustrade);
	}
}
