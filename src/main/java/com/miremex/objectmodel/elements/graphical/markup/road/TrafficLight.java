package com.miremex.objectmodel.elements.graphical.markup.road;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.CodeValue;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.analysis.charts.IEngineClassPresenter;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.RoadUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Generate;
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
import com.miremex.objectmodel.support.propertysource.markup.TrafficLightPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.ALObservableList;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

/**
 * A traffic light controls the traffic on a junction or a number of lanes.
 * <p>The traffic light is based either on the junction (junction stop lines or junction direction lines) or on a number of standalone stop lines.</p>
 */
@Name(typeName = ModelElementType.TRAFFIC_LIGHT)
@EngineClasses(com.miremex.engine.markup.TrafficLight.class)
public class TrafficLight extends AbstractGraphicalElement implements IEngineClassPresenter {
	/**
	 * Traffic light type is defined by this property.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.TRAFFIC_LIGHT_TYPE_RADIO)
	@Label(value = LabelsRepo.BASED_ON, withColons = true)
	@Property("TRAFFIC_LIGHT_TYPE")
	private TrafficLightType type = TrafficLightType.JUNCTION_STOP_LINES;
	/**
	 * The junction the traffic light is based on.
	 */
	@Clone(cloneReference = false)
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.TRAFFIC_LIGHT_JUNCTION_CHOOSER)
	@Label(value = LabelsRepo.JUNCTION, withColons = true)
	@TopAdjacent("TRAFFIC_LIGHT_TYPE")
	@Hide(conditions = @Condition(propertyName = "TRAFFIC_LIGHT_TYPE", values = {HideDisableValue.STOP_LINES}))
	@Property("TRAFFIC_LIGHT_JUNCTION")
	private RoadJunction junction;
	/**
	 * Determines how many phases the traffic light will have, their durations, starting states, etc.
	 */
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.TRAFFIC_LIGHT_TABLE)
	@Label(value = LabelsRepo.PHASES, withColons = true)
	@TopAdjacent("TRAFFIC_LIGHT_JUNCTION")
	@Dependency(value = {"TRAFFIC_LIGHT_DURATIONS", "TRAFFIC_LIGHT_LINES",
			"TRAFFIC_LIGHT_STATES", "TRAFFIC_LIGHT_TYPE"})
	@Property(value = "FAKE")
	private boolean fake;
	/**
	 * The list of lines controlled by the traffic light.
	 */
	@Clone
	@Property("TRAFFIC_LIGHT_LINES")
	private List<ITrafficLightLine> lines = new ALObservableList<>(this, "TRAFFIC_LIGHT_LINES", false);
	/**
	 * Durations of phases.
	 */
	@Clone
	@Generate
	@Property("TRAFFIC_LIGHT_DURATIONS")
	private List<CodeValue> durations = new ArrayList<>();
	/**
	 * Default state for each phase, kept in step with durations: the named constructor adds one
	 * entry to each list, so phase i reads both lists at index i. Not cloned by reference.
	 */
	@Clone(cloneReference = false)
	@Property("TRAFFIC_LIGHT_DEFAULT_STATES")
	private List<TrafficLightState> defaultStates = new ArrayList<>();
	/**
	 * Defines the color of the traffic light on each phase for each direction line/stop line.
	 */
	@Clone
	@Property(value = "TRAFFIC_LIGHT_STATES")
	private List<List<TrafficLightState>> states = new ALObservableList<>(this, "TRAFFIC_LIGHT_STATES", false);
	/**
	 * Code that executes each time the traffic light changes phase.
	 */
	@Clone
	@Section(SectionName.ACTIONS_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@Label(value = LabelsRepo.ON_PHASE_CHANGE, withColons = true)
	@Generate
	@Property("TRAFFIC_LIGHT_ON_PHASE_CHANGED_ACTION")
	private CodeValue onPhaseChangeAction = new CodeValue(this);

	public static final int ICON_WIDTH = 40;
	public static final int ICON_HEIGHT = 30;

	/**
	 * Leaves durations and defaultStates empty; only the named constructor seeds the two default
	 * phases.
	 */
	public TrafficLight() {
	}

	public TrafficLight(String name) {
		super(name);
		// Two default phases lasting 10 and 15, stored as code text rather than numbers, so a
		// duration can also be an expression.
		durations.add(new CodeValue("10"));
		durations.add(new CodeValue("15"));
		// Both default phases start RED, one entry per duration added above.
		defaultStates.add(TrafficLightState.RED);
		defaultStates.add(TrafficLightState.RED);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// A traffic light has no children in the model tree.
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// Assumes the parent is an ActiveObjectClass; any other parent makes the cast throw, and a
		// null parent throws as well.
		return ((ActiveObjectClass) getParent()).getEmbeddedObjectsGroup();
	}

	/**
	 * Returns traffic light type - based on a junction or standalone stop lines.
	 */
	public TrafficLightType getType() {
		return type;
	}

	/**
	 * Sets the traffic light type - based on a junction or standalone stop lines.
	 */
	public void setType(TrafficLightType type) {
		TrafficLightType oldType = this.type;
		this.type = type;
		firePropertyChange("TRAFFIC_LIGHT_TYPE", oldType, type);
	}

	public RoadJunction getJunction() {
		return junction;
	}

	/**
	 * Sets the junction the traffic light is based on.
	 */
	public void setJunction(RoadJunction newJunction) {
		RoadJunction oldJunction = this.junction;
		this.junction = newJunction;
		firePropertyChange("TRAFFIC_LIGHT_JUNCTION", oldJunction, newJunction);
	}

	public List<ITrafficLightLine> getLines() {
		return lines;
	}

	public void setLines(List<ITrafficLightLine> linesList) {
		// The new list is built and assigned inside the argument list, so the old list is passed
		// as the old value and the fresh observable wrapper as the new one.
		firePropertyChange("TRAFFIC_LIGHT_LINES", lines, lines = new ALObservableList<>(this, "TRAFFIC_LIGHT_LINES", linesList, false));
	}

	public List<CodeValue> getDurations() {
		return durations;
	}

	public List<TrafficLightState> getDefaultStates() {
		return defaultStates;
	}

	public void setDurations(List<CodeValue> newValue) {
		List<CodeValue> oldDurations = this.durations;
		this.durations = newValue;
		firePropertyChange("TRAFFIC_LIGHT_DURATIONS", oldDurations, newValue);
	}

	public void setDefaultStates(List<TrafficLightState> newValue) {
		List<TrafficLightState> oldDefaultStates = this.defaultStates;
		this.defaultStates = newValue;
		firePropertyChange("TRAFFIC_LIGHT_DEFAULT_STATES", oldDefaultStates, newValue);
	}

	/**
	 * Set value of phase duration with index.
	 *
	 * @param i        index of the value.
	 * @param newValue new value
	 */
	public void setPhaseDuration(int i, CodeValue newValue) {
		// Throws if i is outside the current durations list; this never adds a phase. The event
		// name carries the index, e.g. "TRAFFIC_LIGHT_DURATIONS1" for the second phase, and has no
		// old or new value.
		durations.set(i, newValue);
		firePropertyChange("TRAFFIC_LIGHT_DURATIONS" + i);
	}

	public List<List<TrafficLightState>> getStates() {
		return states;
	}

	public void setStates(List<List<TrafficLightState>> statesArray) {
		// Same pattern as setLines: the old states list is captured before the field is replaced
		// with a new observable wrapper.
		firePropertyChange("TRAFFIC_LIGHT_STATES", states, states =
				new ALObservableList<>(this, "TRAFFIC_LIGHT_STATES", statesArray, false));
	}

	public CodeValue getOnPhaseChangeAction() {
		return onPhaseChangeAction;
	}

	public void setOnPhaseChangeAction(CodeValue newValue) {
		firePropertyChange("TRAFFIC_LIGHT_ON_PHASE_CHANGED_ACTION", onPhaseChangeAction,
				onPhaseChangeAction = ModelUtilities.processCodeValueChange(onPhaseChangeAction, newValue, this));
	}

	@Override
	public TrafficLightPropertySource createPropertySource() {
		return new TrafficLightPropertySource(this);
	}

	/**
	 * Returns the name of corresponding engine class.
	 */
	@Override
	public String getEngineShapeClassName() {
		// Gives the simple name only, "TrafficLight", without the package.
		return com.miremex.engine.markup.TrafficLight.class.getSimpleName();
	}

	/**
	 * Returns the road network where this traffic light is located.
	 */
	public @Nullable RoadNetwork getRoadNetwork() {
		// Both junction-based types take their network from the junction; other types fall back to
		// the first controlled line.
		if (type == TrafficLightType.JUNCTION_DIRECTION_LINES ||
				type == TrafficLightType.JUNCTION_STOP_LINES) {
			// A junction-based light with no junction chosen yet has no network, so null is
			// returned.
			if (junction != null) {
				return RoadUtilities.getNetwork(junction);
			}
		} else {
			if (!lines.isEmpty()) {
				// Only the first line is consulted, on the assumption that every line lies in the
				// same network. The cast requires that line to be an AbstractModelElement.
				return RoadUtilities.getNetwork((AbstractModelElement) lines.get(0));
			}
		}
		return null;
	}
}
