/*
 * Models an agent type for the editor: child elements sit in one list per kind, getListForElement
 * picks the list for each added element, and getChildren, getGraphicalChildren and getVariables
 * return joined live views over those lists. Most setters store the value and fire a property
 * change, and the field annotations describe how the property sheet shows each property. When
 * extendsReference resolves to another ActiveObjectClass, parametersChangeListener on that parent
 * keeps paramsResolver in step with the parent's parameters. activate registers the statechart and
 * network managers and deactivate removes them. Two inner classes hold space and network settings
 * and agent movement and callback code, and they fire through the enclosing agent.
 */
package com.miremex.objectmodel.elements;

import com.miremex.codegen.markup.JavaResource;
import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.agents.Environment;
import com.miremex.objectmodel.elements.agents.LayoutTypeEnum;
import com.miremex.objectmodel.elements.agents.NeigborhoodTypeEnum;
import com.miremex.objectmodel.elements.agents.NetworkTypeEnum;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;
import com.miremex.objectmodel.elements.cloud.IRCNode;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.SkyboxProperties;
import com.miremex.objectmodel.elements.graphical.DimensionProperties;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.RouteProvider;
import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.Link;
import com.miremex.objectmodel.elements.graphical.event.DynamicEvent;
import com.miremex.objectmodel.elements.graphical.event.Event;
import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.AbstractWall;
import com.miremex.objectmodel.elements.graphical.markup.GISNetworkManager;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.Network;
import com.miremex.objectmodel.elements.graphical.markup.NetworkManager;
import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.markup.RoadNetworkManager;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.graphical.markup.Storage;
import com.miremex.objectmodel.elements.graphical.markup.material.Conveyor;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorNetwork;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorNetworkManager;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.shapes.Abstract3DShape;
import com.miremex.objectmodel.elements.graphical.shapes.SkyboxEnum;
import com.miremex.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.miremex.objectmodel.elements.graphical.statechart.BaseState;
import com.miremex.objectmodel.elements.graphical.statechart.EntryPoint;
import com.miremex.objectmodel.elements.graphical.statechart.StateChartManager;
import com.miremex.objectmodel.elements.graphical.statechart.Statechart;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.CausalLoop;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.Shadow;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.graphical.variables.Variable;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.treegroups.ActionChartsGroup;
import com.miremex.objectmodel.elements.treegroups.AgentLinksGroup;
import com.miremex.objectmodel.elements.treegroups.ConnectorsGroup;
import com.miremex.objectmodel.elements.treegroups.DynamicEventsGroup;
import com.miremex.objectmodel.elements.treegroups.DynamicVariablesGroup;
import com.miremex.objectmodel.elements.treegroups.EmbeddedObjectsGroup;
import com.miremex.objectmodel.elements.treegroups.EventsGroup;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.treegroups.InputsGroup;
import com.miremex.objectmodel.elements.treegroups.OutputsGroup;
import com.miremex.objectmodel.elements.treegroups.ParametersGroup;
import com.miremex.objectmodel.elements.treegroups.PortsGroup;
import com.miremex.objectmodel.elements.treegroups.StatechartsGroup;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.units.SpeedUnits;
import com.miremex.objectmodel.elements.units.TimeUnits;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.StringUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.CodeKind;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.StatusEnum;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.propertysource.ActiveObjectClassPropertySource;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CloneSupport;
import com.miremex.util.CollectionUtils;
import com.miremex.util.NotEngineClass;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Children are not kept in one collection. Each kind has its own list field, here or in the
 * superclass, and an element must reach the same list on add and on remove. When a new element
 * kind is introduced, getListForElement, getChildren, getGraphicalChildren and the list array in
 * clone therefore have to be updated together.
 */
@NotEngineClass
@Name(typeName = ModelElementType.ACTIVE_OBJECT_CLASS)
public class ActiveObjectClass extends AbstractContainerElement implements IParameterized, IRCNode {
	@CodeField(CodeKind.STATEMENTS)
	@Clone
	@Section(SectionName.AGENT_ACTIONS_SECTION)
	@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
	@Label(LabelsRepo.ON_STARTUP)
	@Property("Startup Code")
	private String startupCode = "";

	@CodeField(CodeKind.STATEMENTS)
	@Clone
	@Section(SectionName.AGENT_ACTIONS_SECTION)
	@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
	@TopAdjacent("Startup Code")
	@Label(LabelsRepo.ON_DESTROY)
	@Property("Destroy Code")
	private String destroyCode = "";

	/**
	 * Read and written through getExtendsText and setExtendsText, which format it like the other
	 * code strings. It is separate from extendsReference, and setExtendsReference does not touch
	 * it.
	 */
	@CodeField(CodeKind.UNKNOWN)
	@Clone
	@Generate
	@Property("Extends Text")
	private String extendsText = "";


	@CodeField(CodeKind.UNKNOWN)
	@Clone
	@Section(SectionName.PROGRAMMING_SECTION)
	@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
	@TopAdjacent("Import")
	@Label(LabelsRepo.IMPLEMENTS)
	@Generate
	@Property("Implements")
	private String implementsText = "";


	@Clone
	@Section(SectionName.PROGRAMMING_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacent("Additional Code")
	@Label(LabelsRepo.PARAMETERIZED_TYPE)
	@Generate
	@Property("Generic")
	private boolean generic = false;

	/**
	 * Not final, because setGenericParameters replaces it with the caller's list. The elements are
	 * part of getChildren but not of getGraphicalChildren.
	 */
	@Clone
	@Section(SectionName.PROGRAMMING_SECTION)
	@Widget(WidgetType.GENERIC_PARAMETERS)
	@TopAdjacent("Generic")
	@Hide(conditions = {
			@Condition(propertyName = "Generic", values = HideDisableValue.BOOLEAN_FALSE)
	})
	@Dependency("Generic Parameters")
	@Generate
	@Property("Generic Parameters")
	private List<GenericParameter> genericParameters = new ArrayList<>();

	/**
	 * The scene settings start as null, and their getters return null until a setter is called, so
	 * callers must handle the null.
	 */
	@Clone
	private Integer sceneGridColor = null;

	@Clone
	private Integer sceneBackgroundColor = null;

	@Clone
	private SkyboxEnum sceneSkybox = null;

	/**
	 * Created on the first call to getSkyboxProperties and bound to this agent. clone builds a
	 * fresh one bound to the copy instead of sharing this one.
	 */
	private SkyboxProperties skyboxProperties;

	/**
	 * Holds the parameter values this agent supplies. getParamNameValues, getParamValues and
	 * getParamValue read from it, and parametersChangeListener feeds it the parameters that are
	 * added, removed, renamed or reordered in the extended agent.
	 */
	private final ParamsResolver paramsResolver = new ParamsResolver(this);

	/**
	 * Order matters here. move reorders the list under the write mutex and fires "Params Order
	 * Changed", which listeners in extending agents turn into paramsResolver.changeOrder.
	 */
	private final List<Parameter> parameters = new ArrayList<>();

	private final List<AuxVariable> auxVariables = new ArrayList<>();

	private final List<StockVariable> stockVariables = new ArrayList<>();

	/**
	 * The link, flow and causal loop lists are synchronized wrappers, so each single call on them
	 * takes the list's lock. Iterating through the read-only views from getLinks, getFlows or
	 * getCausalLoops is not covered by that lock.
	 */
	private final List<Link> links = Collections.synchronizedList(new ArrayList<>());

	private final List<Flow> flows = Collections.synchronizedList(new ArrayList<>());

	private final List<CausalLoop> causalLoops = Collections.synchronizedList(new ArrayList<>());

	/**
	 * getListForElement puts every BaseState here and every other AbstractStateChartElement into
	 * stateChartConnections. As a result, findEntryPoint and getStateChartConnections see only the
	 * non-state elements.
	 */
	private final List<BaseState> stateChartStates = new ArrayList<>();

	private final List<AbstractStateChartElement> stateChartConnections = new ArrayList<>();

	/**
	 * Replaced as a whole by setUnresolvedStateChartElements, which fires "UnresolvedStatecharts".
	 * The getter returns the list itself, not a copy or a view.
	 */
	private List<AbstractStateChartElement> unresolvedStateChartElements = new ArrayList<>();

	private final List<EmbeddedObject> embeddedObjects = new ArrayList<>();

	/**
	 * Unlike most lists here, this one is neither final nor wrapped when returned.
	 * getResolvedStateChartElements flattens the elements of these statecharts, independently of
	 * stateChartStates and stateChartConnections.
	 */
	@Generate(generationPropertyNames = "Statecharts")
	private List<Statechart> statecharts = new ArrayList<>();

	private final List<Event> events = new ArrayList<>();

	private final List<DynamicEvent> dynamicEvents = new ArrayList<>();

	private final List<Port> ports = new ArrayList<>();

	private final List<Connector> connectors = new ArrayList<>();

	/**
	 * getListForElement still routes Environment elements here, but this list is not part of
	 * getChildren, getGraphicalChildren or the list array in clone. Only getEnvironments reads it.
	 */
	@Deprecated
	private final List<Environment> environments = new ArrayList<>();

	/**
	 * Receives every AbstractActionElement added. getActionCharts keeps only the ActionChart
	 * instances, and findActionElement searches the whole list by id.
	 */
	private final List<AbstractActionElement> actionChartElements = new ArrayList<>();

	private final List<AgentLink> agentLinks = new ArrayList<>();

	private final List<ContainerLink> containerLinks = new ArrayList<>();

	private final List<RouteProvider> routeProviders = new ArrayList<>();

	private final List<TrafficLight> trafficLights = new ArrayList<>();

	private final List<Output> outputs = new ArrayList<>();


	/**
	 * Holds at most one scale. addModelElement accepts a Scale only while this field is null,
	 * removeModelElement sets it back to null, and setScale reparents the scale to this agent.
	 */
	@Clone
	private Scale scale;

	/**
	 * The tree groups are created with this agent as owner. getTreeChildren shows a group only
	 * while it reports tree children.
	 */
	private final ActionChartsGroup actionChartGroup = new ActionChartsGroup(this);

	/**
	 * Null until activate creates it, and set back to null by deactivate, so getStatechartManager
	 * returns null for an inactive agent.
	 */
	private StateChartManager statechartManager;

	private final ParametersGroup parametersGroup	  	           = new ParametersGroup(this);
	private final DynamicVariablesGroup dynamicVariablesGroup      = new DynamicVariablesGroup(this);
	private final StatechartsGroup statechartsGroup   = new StatechartsGroup(this);
	private final EventsGroup eventsGroup             = new EventsGroup(this);
	private final DynamicEventsGroup dynamicEventsGroup = new DynamicEventsGroup(this);
	private final EmbeddedObjectsGroup embeddedObjectGroup    = new EmbeddedObjectsGroup(this);
	private final PortsGroup portsGroup               = new PortsGroup(this);
	private final ConnectorsGroup connectorsGroup	  = new ConnectorsGroup(this);
	private final AgentLinksGroup agentLinkGroup = new AgentLinksGroup(this);
	private final OutputsGroup outputsGroup = new OutputsGroup(this);
	private final InputsGroup inputsGroup = new InputsGroup(this);

	/**
	 * Guards activate and deactivate so each takes effect only when the state actually changes.
	 * Calling activate twice does not register the listeners twice.
	 */
	private boolean activated = false;

	/**
	 * The three complex property holders are created lazily by their getters. The fields
	 * themselves can still be null, which getChildren and clone check before using them.
	 */
	@ComplexProperty
	private AgentProperties agentProperties;

	@ComplexProperty
	private DimensionProperties dimensionProperties;

	@ComplexProperty
	private EnvironmentProperties environmentProperties;

	/**
	 * Accepts an ActiveObjectClass or a JavaClass. Assign it through setExtendsReference, which
	 * moves parametersChangeListener to the new parent and refreshes paramsResolver; a direct
	 * write to the field does neither.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.AOC_EXTENDS_COMBO)
	@Label(LabelsRepo.SUPERCLASS)
	@OneElementSelection
	@Generate
	@Reference(referenceClasses = {ActiveObjectClass.class, JavaClass.class})
	@Property("Extends")
	private ClassReference<?> extendsReference;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacent("Extends")
	@Label(LabelsRepo.MAKE_DEFAULT_VIEW_AREA)
	@Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	@Property("Make Default View Area")
	private boolean makeDefaultViewArea = true;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	@TopAdjacent("Make Default View Area")
	@Label(LabelsRepo.FORCE_ANIMATION_IN_SPACE)
	@Property("Force Animation In Space")
	private boolean forceAnimationInSpace = false;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacent("Force Animation In Space")
	@Label(LabelsRepo.PROCESS_FLOWCHART_BLOCK_WITHIN_A_LIBRARY)
	@Hide(ruleConditions = @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE))
	@Property("Flowchart block")
	private boolean flowchartBlock = false;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.LOGGING_CHECKBOX)
	@TopAdjacent("Flowchart block")
	@Indication(propertyNames = "Logging", status = StatusEnum.LOGGING_IS_OFF)
	@Property("Logging")
	private boolean logging = true;

	/**
	 * Controls the dataset settings below. The update-time properties and the array-limit checkbox
	 * are hidden while this is false, and elementsLimitValue is hidden unless this and
	 * limitNumberOfArrayElements are both true.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacent("Logging")
	@Label(LabelsRepo.AUTO_CREATE_DATASETS)
	@Property("Auto-create Datasets")
	private boolean autocreate = true;

	/**
	 * Final and created with this agent as owner. getChildren always includes it as a one-element
	 * collection, so it takes part in child searches even while auto-create is off.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.AME_WIDGET)
	@TopAdjacent("Auto-create Datasets")
	@Hide(conditions = @Condition(propertyName = "Auto-create Datasets", values = HideDisableValue.BOOLEAN_FALSE))
	@Property(value = "AOC_DATASETS_UPDATE_TIME_PROPERTIES", readOnly = true)
	private final RecurringEventProperties datasetsUpdateTimeProperties = new RecurringEventProperties(this);

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacent("AOC_DATASETS_UPDATE_TIME_PROPERTIES")
	@Hide(conditions = @Condition(propertyName = "Auto-create Datasets", values = HideDisableValue.BOOLEAN_FALSE))
	@Label(LabelsRepo.LIMIT_THE_NUMBER_OF_ARRAY_ELEMENTS)
	@Property("Limit the number of array elements")
	private boolean limitNumberOfArrayElements = false;

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.WRAPPED_TEXT_EDITOR_INTEGER)
	@TopAdjacent("Limit the number of array elements")
	@Hide(conditions = {
			@Condition(propertyName = "Auto-create Datasets", values = HideDisableValue.BOOLEAN_FALSE),
			@Condition(propertyName = "Limit the number of array elements", values = HideDisableValue.BOOLEAN_FALSE)
	})
	@Label(LabelsRepo.TO_THE_FIRST)
	@Property("Elements limit value")
	private int elementsLimitValue = 100;

	@Section(SectionName.ADVANCED_SECTION)
	@Label(LabelsRepo.CREATE_TO_STRING_FUNCTION)
	@TopAdjacent("Elements limit value")
	@Widget(WidgetType.CREATE_TO_STRING_FUNCTION_BUTTON)
	@Property("FAKE6")
	private boolean fake6;

	/**
	 * Changed through setSamplesToKeep, which boxes the old long so it can fire "Dataset Samples
	 * To Keep". Defaults to 100.
	 */
	@Clone
	@Property("Dataset Samples To Keep")
	private long samplesToKeep = 100L;

	/**
	 * activate fills it with four managers when it is empty, and deactivate empties it again.
	 * While an entry is in the list, it is registered both as a property listener and as a command
	 * stack listener.
	 */
	private List<NetworkManager> networkManagers = new ArrayList<>();

	/**
	 * removeModelElement moves this to another level before the current one is removed. The
	 * property name ends with a space, and setCurrentLevel fires under that exact string.
	 */
	@Property("CURRENT_LEVEL ")
	private Level currentLevel;

	/**
	 * The agent's own link. removeModelElement rejects it, and clone replaces it with the copy
	 * made from agentLinks.
	 */
	@Clone
	private AgentLink agentLink = null;

	@Section(SectionName.ADVANCED_ACTIONS_SECTION)
	@Generate
	@Widget(WidgetType.FLOWCHARTS_USAGE_COMBO)
	@Property("Flowcharts Usage")
	@Label(LabelsRepo.USE_IN_FLOWCHARTS_AS)
	@Clone
	private FlowChartsUsage flowChartsUsage = FlowChartsUsage.ENTITY;

	/**
	 * Keeps the resolved parameters in sync with the parameters of the extended agent class.
	 */
	@Generate(generationPropertyNames = "Parameters")
	private final PropertyChangeListener parametersChangeListener = event -> {
		// Reads extendsReference on every event, so after setExtendsReference the listener reacts
		// only to the current parent. Nothing happens while the reference is unresolved or points
		// at a JavaClass.
		if (extendsReference != null && extendsReference.isResolved() && extendsReference.getElement() instanceof ActiveObjectClass) {
			ActiveObjectClass parentAOC = (ActiveObjectClass) extendsReference.getElement();
			// A parameter added to the parent is inserted into paramsResolver according to the
			// inheritance chain. This agent then fires "Parameters" so its own listeners and any
			// extending agents refresh.
			if (event.getPropertyName().equals("Child added") && event.getSource() == parentAOC
					&& event.getNewValue() instanceof Parameter) {
				paramsResolver.insertAccordingAOCInheritance(parentAOC, (Parameter) event.getNewValue());
				firePropertyChange("Parameters");
			} else if (event.getPropertyName().equals("Child removed") && event.getSource() == parentAOC
					&& event.getOldValue() instanceof Parameter) {
				// Removal from the parent drops the matching value from paramsResolver before
				// "Parameters" is fired.
				paramsResolver.removeParameter((Parameter) event.getOldValue());
				firePropertyChange("Parameters");
			} else if ((event.getPropertyName().equals("Name") && event.getSource() instanceof Parameter
					&& ((Parameter) event.getSource()).getParent() == parentAOC)
					|| "Parameter Renamed".equals(event.getPropertyName())) {
				// Handles a Name change on a parameter owned by the parent, and also any
				// "Parameter Renamed" event whatever its source. Re-firing "Parameter Renamed"
				// passes renames down a chain: if A extends B and B extends C, a rename in C
				// reaches B's listener as the Name event handled here, B fires "Parameter
				// Renamed", and A's listener on B picks that up.
				paramsResolver.onParameterRenamed((String) event.getOldValue(), (String) event.getNewValue());
				firePropertyChange("Parameter Renamed", event.getOldValue(), event.getNewValue());
			} else if (event.getPropertyName().equals("Params Order Changed")) {
				// Order changes are applied by index with no source check. move fires this event
				// with the old and new index, for example (2, 0) when the third parameter is moved
				// to the front.
				paramsResolver.changeOrder((Integer) event.getOldValue(), (Integer) event.getNewValue());
				firePropertyChange("Parameters");
			} else if (event.getPropertyName().equals("Parameters") && event.getSource() == parentAOC) {
				// A "Parameters" event from the parent that carries only a new value is treated as
				// an insertion, and one that carries only an old value as a removal. Events with
				// both values or neither value set change nothing here.
				if (event.getOldValue() == null && event.getNewValue() != null) {
					paramsResolver.insertAccordingAOCInheritance(parentAOC, (Parameter) event.getNewValue());
					firePropertyChange("Parameters");
				} else if (event.getOldValue() != null && event.getNewValue() == null) {
					paramsResolver.removeParameter((Parameter) event.getOldValue());
					firePropertyChange("Parameters");
				}
			}
		}
	};

	/**
	 * Constructor.
	 *
	 * @param name The name.
	 */
	public ActiveObjectClass(String name)
	{
		super(name);
	}

	public ActiveObjectClass() {
		this("");
	}

	@Override
	public List<ParamNameValue> getParamNameValues() {
		// Both name/value accessors go straight to paramsResolver. setParamNameValues fires no
		// property change itself.
		return paramsResolver.getParamNameValues();
	}

	public void setParamNameValues(List<ParamNameValue> paramNameValues) {
		paramsResolver.setParamNameValues(paramNameValues);
	}

	public long getSamplesToKeep() {
		return samplesToKeep;
	}

	public void setSamplesToKeep(long samplesToKeep) {
		// The old value is boxed so that it can be passed to firePropertyChange together with the
		// new one.
		Long oldvalue = this.samplesToKeep;
		this.samplesToKeep = samplesToKeep;
		firePropertyChange("Dataset Samples To Keep", oldvalue, samplesToKeep);
	}

	/**
	 * Registers the statechart manager and the network managers as listeners.
	 */
	public void activate() {
		// Returns at once when already active, so repeated calls do not add the statechart manager
		// as a listener a second time.
		if (activated) return;
		// The manager is created and added to the workspace command stack only when it is absent.
		// deactivate clears it, so each activation after a deactivation builds a new one.
		if (statechartManager == null) {
			this.statechartManager = new StateChartManager(this);
			MiremexWorkspace.getCommandStack().addCommandStackListener(this.statechartManager);
		}
		// Runs before addPropertyChangeListener, so changes fired during this update are not
		// delivered to the manager.
		statechartManager.updateStatecharts(false);
		addPropertyChangeListener(statechartManager);

		// The four managers are created only when the list is empty. Because deactivate empties
		// it, each reactivation builds a fresh NetworkManager, GISNetworkManager,
		// RoadNetworkManager and ConveyorNetworkManager.
		if (networkManagers.isEmpty()) {
			addNetworkManager(new NetworkManager(this));
			addNetworkManager(new GISNetworkManager(this));
			addNetworkManager(new RoadNetworkManager(this));
			addNetworkManager(new ConveyorNetworkManager(this));
		}

		// Set last, after every listener has been registered.
		activated = true;
	}

	private void addNetworkManager(NetworkManager manager) {
		// Registers the manager with the command stack and as a listener on this agent before
		// adding it to networkManagers. removeNetworkManager undoes the same three steps.
		MiremexWorkspace.getCommandStack().addCommandStackListener(manager);
		addPropertyChangeListener(manager);
		networkManagers.add(manager);
	}

	private void removeNetworkManager(NetworkManager manager) {
		removePropertyChangeListener(manager);
		MiremexWorkspace.getCommandStack().removeCommandStackListener(manager);
		networkManagers.remove(manager);
	}

	/**
	 * Unregisters the statechart manager and the network managers.
	 */
	public void deactivate() {
		// Does nothing when the agent is not active, so a deactivate without an earlier activate
		// leaves the managers untouched.
		if (!activated) return;

		// The statechart manager is detached from this agent and from the command stack, then
		// dropped. The network managers are removed next by iterating a copy of networkManagers,
		// because removeNetworkManager deletes from that list while the loop runs.
		if (statechartManager != null) {
			removePropertyChangeListener(statechartManager);
			MiremexWorkspace.getCommandStack().removeCommandStackListener(statechartManager);
			statechartManager = null;
		}

		((List<NetworkManager>) new ArrayList<>(networkManagers))
				.forEach(this::removeNetworkManager);
		activated = false;
	}

	@Override
	public boolean removeModelElement(AbstractModelElement element)
	{
		// Shadow elements are reported as removed without touching any list or firing events.
		if (element instanceof Shadow)
		{
			return true;
		}

		// Removal events are fired while the scale is still set, and only then is the field
		// cleared.
		if (element instanceof Scale) {
			fireEventsOnRemove(element);
			setScale(null);
			return true;
		}

		// When the current level is being removed, the first other level from getLevels becomes
		// current. If there is no other level, currentLevel keeps pointing at the removed one. No
		// return follows, so the level itself is then handled by the superclass removal.
		if (element == currentLevel) {
			for (Level level : getLevels()) {
				if (level != currentLevel) {
					setCurrentLevel(level);
					break;
				}
			}
		}

		// The agent link cannot be removed. This check comes after the level switch but before any
		// list changes.
		if (element == agentLink) {
			throw new IllegalArgumentException("Cannot remove Agent Link 'connections'");
		}

		// For embedded objects, events and dynamic events, removal events fire only when the
		// element was actually in the list. The boolean result tells the caller whether anything
		// changed.
		if (element instanceof EmbeddedObject) {
			EmbeddedObject embeddedObject = (EmbeddedObject) element;
			boolean removed = embeddedObjects.remove(embeddedObject);
			if (removed) {
				fireEventsOnRemove(embeddedObject);
			}
			return removed;
		}
		if (element instanceof Event) {
			boolean removed = events.remove(element);
			if (removed) {
				fireEventsOnRemove(element);
			}
			return removed;
		}
		if (element instanceof DynamicEvent) {
			DynamicEvent event = (DynamicEvent) element;
			boolean removed = dynamicEvents.remove(event);
			// The dynamic event's model resource (type 0) and build resource (type 1) are both
			// disposed when present, before the removal events fire.
			JavaResource resource = event.getJavaResource(0);
			if (resource != null) {
				resource.dispose();
			}
			JavaResource resourceForBuild = event.getJavaResource(1);
			if (resourceForBuild != null) {
				resourceForBuild.dispose();
			}
			if (removed) {
				fireEventsOnRemove(element);
			}
			return removed;
		}


		// Every other kind, levels included, goes through the superclass removal.
		return super.removeModelElement(element);
	}

	@Override
	public ActiveObjectClassPropertySource createPropertySource() {
		return new ActiveObjectClassPropertySource(this);
	}

	/**
	 * Returns a list of all aux variables that are immediate children of this agent.
	 *
	 * @return List of all aux variables that are immediate children of this agent.
	 */
	public List<AuxVariable> getAuxVariables()
	{
		// The view is read-only but live, so it reflects later adds to and removes from
		// auxVariables.
		return Collections.unmodifiableList(auxVariables);
	}

	/**
	 * Returns parameter with the specified name that is immediate child of this agent.
	 */
	public Parameter getParameterByName(String parameterName)
	{
		// Scans the list in order and returns the first parameter whose name equals the argument.
		// Only parameters declared in this agent are searched.
		for (Parameter parameter : parameters) {
			if (parameter.getName().equals(parameterName)) {
				return parameter;
			}
		}

		return null;
	}

	/**
	 * Returns a list of all parameters that are immediate children of this agent.
	 *
	 * @return List of all parameters that are immediate children of this agent.
	 */
	public List<Parameter> getParameters()
	{
		return Collections.unmodifiableList(parameters);
	}

	@Override
	public List<ParamValue> getParamValues() {
		return paramsResolver.getParamValues();
	}

	/**
	 * Returns a list of all stock variables that are immediate children of this agent.
	 *
	 * @return List of all stock variables that are immediate children of this agent.
	 */
	public List<StockVariable> getStockVariables()
	{
		return Collections.unmodifiableList(stockVariables);
	}

	/**
	 * Returns a list of all links that are immediate children of this agent.
	 *
	 * @return List of all links that are immediate children of this agent.
	 */
	public List<Link> getLinks()
	{
		return Collections.unmodifiableList(links);
	}

	/**
	 * Returns a list of all flows that are immediate children of this agent.
	 *
	 * @return List of all flows that are immediate children of this agent.
	 */
	public List<Flow> getFlows()
	{
		return Collections.unmodifiableList(flows);
	}

	/**
	 * Returns a list of all causal loops that are immediate children of this agent.
	 *
	 * @return List of all causal loops that are immediate children of this agent.
	 */
	public List<CausalLoop> getCausalLoops()
	{
		return Collections.unmodifiableList(causalLoops);
	}

	public Variable findVariable(final String name) {
		// Searches getChildren, so it covers every joined child list, including the superclass's,
		// and returns the first Variable with a matching name, or null. Children of an extended
		// agent are not searched.
		for (AbstractModelElement child : getChildren()) {
			if (child instanceof Variable) {
				Variable var = (Variable) child;
				if (var.getName().equals(name)) {
					return var;
				}
			}
		}
		return null;
	}

	public String getImplementsText() {
		// Stored text is formatted on the way in by formatInputCode and on the way out by
		// formatOutputCode. setImplementsText fires the stored, formatted value rather than the
		// raw argument.
		return formatOutputCode(implementsText);
	}

	public void setImplementsText(String implementsText) {
		String oldImplements = this.implementsText;
		this.implementsText = formatInputCode(implementsText);
		firePropertyChange("Implements", oldImplements, this.implementsText);
	}

	public Collection<AbstractStateChartElement> getStateChartElements() {
		// A live joined view with the states first and the connections second. The
		// findStateChartElement overloads depend on this order when names or ids repeat.
		return new JointCollection<>(stateChartStates, stateChartConnections);
	}

	public Collection<AbstractStateChartElement> getStateChartConnections() {
		return Collections.unmodifiableCollection(stateChartConnections);
	}

	public ArrayList<AbstractStateChartElement> getResolvedStateChartElements() {
		// Builds a new list on each call from the elements of every statechart in statecharts. It
		// can therefore differ from getStateChartElements, which reads this class's own state and
		// connection lists.
		ArrayList<AbstractStateChartElement> res = new ArrayList<>();
		for (Statechart statechart : statecharts) {
			res.addAll(statechart.getElements());
		}
		return res;
	}

	public StateChartManager getStatechartManager() {
		return statechartManager;
	}

	public List<Statechart> getStatecharts() {
		return statecharts;
	}

	public void setStatecharts(List<Statechart> statecharts) {
		// The list is stored as given, not copied, and the event carries null as its old value.
		this.statecharts = statecharts;
		firePropertyChange("Statecharts", null, statecharts);
	}

	public List<AbstractStateChartElement> getUnresolvedStateChartElements() {
		return unresolvedStateChartElements;
	}

	public void setUnresolvedStateChartElements(List<AbstractStateChartElement> unresolvedStateChartElements) {
		List<AbstractStateChartElement> old = this.unresolvedStateChartElements;
		this.unresolvedStateChartElements = unresolvedStateChartElements;
		firePropertyChange("UnresolvedStatecharts", old, unresolvedStateChartElements);
	}

	/**
	 * Returns a list of all embedded objects that are immediate children of this agent.
	 *
	 * @return List of all embedded objects that are immediate children of this agent.
	 */
	public List<EmbeddedObject> getEmbeddedObjects()
	{
		return Collections.unmodifiableList(embeddedObjects);
	}

	/**
	 * Returns a collection of all Variables that are immediate children of this agent.
	 *
	 * @return Collection of all Variables that are immediate children of this agent.
	 */
	
	@Override
	public Collection<Variable> getVariables() {
		// The joined view covers the inherited plain and collection variables together with this
		// class's aux, stock, flow and parameter lists. It is rebuilt on each call but reads the
		// live lists.
		return new JointCollection<Variable>(plainVariables, auxVariables, stockVariables, flows, parameters, collectionVariables);
	}

	public Collection<DynamicVariable> getDynamicVariables() {
		// Only aux variables, flows and stocks count as dynamic variables here.
		return new JointCollection<DynamicVariable>(auxVariables, flows, stockVariables);
	}
	
	/**
	 * Returns the variables which can have units.
	 */
	public Collection<IUnitable> getUnitableVariables() {
		// Collection variables are left out, unlike in getVariables. The order is parameters, aux,
		// plain, stock, then flows.
		return new JointCollection<IUnitable> (parameters, auxVariables, plainVariables, stockVariables, flows);
	}

	/**
	 * Returns a state chart element
	 *
	 */
	public AbstractStateChartElement findStateChartElement(String name) {
		// Returns the first element whose name equals the argument, searching states before
		// connections, or null.
		for(AbstractStateChartElement element : getStateChartElements())
			if (element.getName().equals(name))
				return element;
		return null;
	}

	/**
	 * Returns a state chart element
	 *
	 */
	public AbstractStateChartElement findStateChartElement(long id) {
		// Same scan, matching by id; ids are compared as longs with ==.
		for(AbstractStateChartElement element : getStateChartElements())
			if (element.getId() == id)
				return element;
		return null;
	}
	
	/**
	 * Returns an action chart element
	 *
	 */
	public AbstractActionElement findActionElement(long id) {
		// Scans actionChartElements through its read-only view and returns null when no element
		// has the id.
		for(AbstractActionElement element : getActionChartElements())
			if (element.getId() == id)
				return element;
		return null;
	}

	/**
	 * Returns a list of all events that are immediate children of the agent.
	 *
	 * @return List of all events that are immediate children of the agent.
	 */
	public List<Event> getEvents()
	{
		return Collections.unmodifiableList(events);
	}

	/**
	 * Returns a list of all dynamic events that are immediate children of the agent.
	 *
	 * @return List of all dynamic events that are immediate children of the agent.
	 */
	public List<DynamicEvent> getDynamicEvents()
	{
		return Collections.unmodifiableList(dynamicEvents);
	}

	public String getStartupCode() {
		return formatOutputCode(startupCode);
	}

	public void setStartupCode(String startupCode) {
		String oldStartupCode = this.startupCode;
		this.startupCode = formatInputCode(startupCode);
		firePropertyChange("Startup Code", oldStartupCode, this.startupCode);
	}

	public String getDestroyCode() {
		return formatOutputCode(destroyCode);
	}

	public void setDestroyCode(String destroyCode) {
		String oldShutdownCode = this.destroyCode;
		this.destroyCode = formatInputCode(destroyCode);
		firePropertyChange("Destroy Code", oldShutdownCode, this.destroyCode);
	}

	/**
	 * Returns true if the specified model element is a child of this agent.
	 *
	 * @return true if the specified model element is a child of this agent.
	 */
	public boolean contains(AbstractModelElement element)
	{
		// Checks the joined getChildren view, so it finds elements from every child list,
		// including datasetsUpdateTimeProperties, but not elements inherited from an extended
		// agent.
		return getChildren().contains(element);
	}

	/**
	 * Looks for an entry point with the specified name.
	 * If the entry point is not found null is returned.
	 */
	public EntryPoint findEntryPoint(String name)
	{
		// Only stateChartConnections is scanned, since BaseState instances go to stateChartStates.
		// Returns the first EntryPoint with a matching name.
		for (AbstractStateChartElement o: getStateChartConnections()) {
			if (o instanceof EntryPoint) {
				EntryPoint ep = (EntryPoint) o;
				if (ep.getName().equals(name))
					return ep;
			}
		}

		return null;
	}

	/**
	 * Returns a list of all connectors of this agent.
	 *
	 * @return a list of all connectors of this agent.
	 */
	public List<Connector> getConnectors() {
		return Collections.unmodifiableList(connectors);
	}

	/**
	 * Returns a list of all ports of this agent.
	 *
	 * @return a list of all ports of this agent.
	 */
	public List<Port> getPorts() {
		return Collections.unmodifiableList(ports);
	}

	/**
	 * Java source file of the agent: type 0 is the model resource, type 1 the resource for build.
	 */
	@Override
	public JavaResource getJavaResource(int type) {
		// The assert runs only when assertions are enabled. Without them, any type other than 0,
		// such as 2, falls through to the build resource.
		assert (type == 1 || type == 0);
		if (type == 0) {
			// Each resource is created on first request and cached in the inherited field, so
			// repeated calls return the same instance.
			if (javaResource == null) javaResource = new JavaResource(this, 0);
			return javaResource;
		} else {
			if (javaResourceForBuild == null) javaResourceForBuild = new JavaResource(this, 1);
			return javaResourceForBuild;
		}
	}

	@Override
	public ITreeNode[] getTreeChildren()
	{
		// Groups are added in this fixed order, and only when they report tree children. If only
		// the parameters and events groups have children, the array holds those two, parameters
		// first.
		List<ITreeNode> children = new ArrayList<>();
		if (embeddedObjectGroup.hasTreeChildren())    { children.add(embeddedObjectGroup);    }
		if (presentationGroup.hasTreeChildren())      { children.add(presentationGroup);      }
		if (statechartsGroup.hasTreeChildren())       { children.add(statechartsGroup);       }
		if (parametersGroup.hasTreeChildren())        { children.add(parametersGroup);        }
		if (plainVariableGroup.hasTreeChildren())     { children.add(plainVariableGroup); 	   }
		if (analysisDataGroup.hasTreeChildren())     { children.add(analysisDataGroup);      }
		if (functionsGroup.hasTreeChildren())         { children.add(functionsGroup);         }
		if (actionChartGroup.hasTreeChildren())       { children.add(actionChartGroup);       }
		if (agentLinkGroup.hasTreeChildren())		  { children.add(agentLinkGroup);	      }
		if (dynamicVariablesGroup.hasTreeChildren()) { children.add(dynamicVariablesGroup);  }
		if (collectionGroup.hasTreeChildren())        { children.add(collectionGroup);        }
		if (eventsGroup.hasTreeChildren())            { children.add(eventsGroup);            }
		if (dynamicEventsGroup.hasTreeChildren())     { children.add(dynamicEventsGroup);     }
		if (schedulesGroup.hasTreeChildren())         { children.add(schedulesGroup);         }
		if (customDistributionsGroup.hasTreeChildren()) { children.add(customDistributionsGroup); }
		if (connectivityGroup.hasTreeChildren())      { children.add(connectivityGroup);      }
		if (viewAreasGroup.hasTreeChildren())         { children.add(viewAreasGroup);         }
 		if (portsGroup.hasTreeChildren()) 			  { children.add(portsGroup);       	  }
 		if (connectorsGroup.hasTreeChildren())		  { children.add(connectorsGroup);		  }
		return children.toArray(new ITreeNode[children.size()]);
	}

	@Override
	public ITreeNode getTreeParent()
	{
		return getParent();
	}

	public DynamicEventsGroup getDynamicEventsGroup()
	{
		return dynamicEventsGroup;
	}

	public ITreeNode getDynamicVariablesGroup() {
		return dynamicVariablesGroup;
	}

	public ITreeNode getLinksGroup() {
		// Links appear under the dynamic variables group rather than through a group field of
		// their own.
		return dynamicVariablesGroup.getLinksGroup();
	}

	public ITreeNode getEventsGroup() {
		return eventsGroup;
	}

	/**
	 * Returns the parameters group.
	 * @return The parameters group.
	 */
	public ParametersGroup getParametersGroup()        { return parametersGroup;      }

	public StatechartsGroup getStatechartsGroup() {
		return statechartsGroup;
	}

	public EmbeddedObjectsGroup getEmbeddedObjectsGroup() {
		return embeddedObjectGroup;
	}

	public PortsGroup getPortsGroup()                { return portsGroup;            }

	public ConnectorsGroup getConnectorsGroup()		{ return connectorsGroup;       }

	public AgentLinksGroup getAgentLinkGroup()		{ return agentLinkGroup;        }

	@Override
	public Collection<AbstractModelElement> getChildren() {
		// Reads the field directly, so this call does not create AgentProperties. When the holder
		// exists, the model elements that ModelUtilities.getAmeCodeValues extracts from the
		// initial speed value are added as children.
		Collection<AbstractModelElement> ameChildren = agentProperties != null ?
				ModelUtilities.<AbstractModelElement> getAmeCodeValues(agentProperties.getVelocityCode()) :
				Collections.<AbstractModelElement> emptyList();

		// Builds a new joined view on each call over the live lists, and its order is the search
		// order for findVariable and contains. datasetsUpdateTimeProperties is always present as a
		// one-element collection, while scale and environments are not part of the view.
		return new JointCollection<>(
				super.getChildren(), dynamicEvents, events, flows, links, parameters, auxVariables,
				stockVariables, stateChartStates, stateChartConnections, actionChartElements,
				embeddedObjects, ports, causalLoops, connectors, agentLinks,
				containerLinks, genericParameters, routeProviders, Collections.singleton(datasetsUpdateTimeProperties),
				ameChildren, trafficLights, outputs);
	}

	@Override
	public Collection<AbstractGraphicalElement> getGraphicalChildren()
	{
		// Leaves out the generic parameters, datasetsUpdateTimeProperties and the AME children,
		// all of which getChildren includes.
		return new JointCollection<>(super.getGraphicalChildren(), dynamicEvents, events,
			flows, links, parameters, auxVariables, stockVariables, stateChartStates, stateChartConnections,
			actionChartElements, embeddedObjects, ports, causalLoops, connectors, agentLinks, containerLinks, routeProviders,
				trafficLights, outputs);
	}

	@Override
	public void addModelElement ( AbstractModelElement element ) {
		// A Scale is accepted only while none is set, and fires an added event when it is. A
		// second Scale is ignored without error. All other elements are added by the superclass.
		if (element instanceof Scale) {
			if (scale == null) {
				setScale((Scale)element);
				fireElementAdded(element);
			}
			return;
		}
		super.addModelElement(element);
	}

	@Override
	protected List<? extends AbstractModelElement> getListForElement(AbstractModelElement element) {
		// The first matching instanceof wins, so the order of these checks decides the list for an
		// element that is an instance of several of these types.
		if (element instanceof Parameter) {
		 return parameters;	
		}
		if (element instanceof AuxVariable) {
			return auxVariables;
		}
		if (element instanceof StockVariable) {
			return stockVariables;
		}
		if (element instanceof Link) {
			return links;
		}
		if (element instanceof Flow) {
			return flows;
		}
		if (element instanceof CausalLoop) {
			return causalLoops;
		}
		// BaseState is also an AbstractStateChartElement, so it is checked first
		if (element instanceof BaseState) {
			return stateChartStates;
		}
		if (element instanceof AbstractStateChartElement) {
			return stateChartConnections;
		}
		if (element instanceof EmbeddedObject) {
			return embeddedObjects;
		}
		if (element instanceof Event) {
			return events;
		}
		if (element instanceof DynamicEvent) {
			return dynamicEvents;
		}
		if (element instanceof Port) {
			return ports;
		}
		if (element instanceof Connector) {
			return connectors;
		}
		if (element instanceof Environment) {
			return environments;
		}
		if (element instanceof AbstractActionElement) {
			return actionChartElements;
		}
		// Scale is kept in its own field by addModelElement and removeModelElement. The list
		// returned here is empty and immutable.
		if (element instanceof Scale) {
			return Collections.emptyList();
		}
		if (element instanceof AgentLink) {
			return agentLinks;
		}
		if (element instanceof ContainerLink) {
			return containerLinks;
		}
		if (element instanceof GenericParameter) {
			return genericParameters;
		}

		// Presentations, 3D shapes, markups and networks all share the inherited animation layer
		// list, which getLevels and getRailTracksStream read.
		if (element instanceof EmbeddedObjectPresentation
				|| element instanceof Abstract3DShape
				|| element instanceof AbstractMarkup
				|| element instanceof Network) {
			return animationLayerElements;
		}

		if (element instanceof RouteProvider) {
			return routeProviders;
		}

		if (element instanceof TrafficLight) {
			return trafficLights;
		}

		if (element instanceof Output) {
			return outputs;
		}

		// Kinds not listed here fall back to the superclass mapping.
		return super.getListForElement(element);
	}

	public boolean isGeneric() {
		return generic;
	}

	public void setGeneric(boolean generic) {
		Boolean oldValue = this.generic;
		this.generic = generic;
		firePropertyChange("Generic", oldValue, this.generic);
	}

	public List<GenericParameter> getGenericParameters() {
		return genericParameters;
	}

	public String getGenericParametersString() {
		// Joins the code of each generic parameter's value with ", ". For example, two parameters
		// whose value code is T and U give "T, U".
		return StringUtilities.join(genericParameters, (p)-> p.getValue().getCode(), ", ");
	}

	public void setGenericParameters(List<GenericParameter> genericParameters) {
		List<GenericParameter> oldGenericParameters = this.genericParameters;

		// Parameters missing from the new list are detached with a null parent, and parameters new
		// to the list are attached to this agent. Entries present in both lists keep their parent.
		// Membership is tested with contains, so it follows the elements' equals.
		for (GenericParameter p : oldGenericParameters) {
			if (!genericParameters.contains(p)) {
				p.setParent(null);
			}
		}

		for (GenericParameter p : genericParameters) {
			if (!oldGenericParameters.contains(p)) {
				p.setParent(this);
			}
		}
		// The caller's list is stored as is, so later changes to that list change this agent's
		// generic parameters without any event.
		this.genericParameters = genericParameters;

		firePropertyChange("Generic Parameters", oldGenericParameters, this.genericParameters);
	}

	@SuppressWarnings("unchecked")
	@Override
	public ActiveObjectClass clone() {
		// The superclass clone comes first. The resolver state is then copied into the clone's
		// resolver, and each copied parameter value is reparented to the clone and made to notify
		// the clone's resolver.
		ActiveObjectClass clone = (ActiveObjectClass) super.clone();
		CloneSupport.cloneFields(paramsResolver, clone.paramsResolver);
		for (AbstractModelElement paramValue: clone.getParamValues()) {
			paramValue.setParent(clone);
		}
		for (AbstractModelElement paramValue: clone.getParamValues()) {
			paramValue.addPropertyChangeListener(clone.paramsResolver);
		}

		// agentProperties copying
		if (agentProperties != null) {
			clone.agentProperties = clone.new AgentProperties();
			CloneSupport.cloneFields(this.agentProperties, clone.agentProperties);
		}
		if (environmentProperties != null) {
			clone.environmentProperties = clone.new EnvironmentProperties();
			CloneSupport.cloneFields(this.environmentProperties, clone.environmentProperties);
		}
		if (skyboxProperties != null) {
			// The skybox holder is likewise rebuilt around the clone before its fields are copied.
			clone.skyboxProperties = new SkyboxProperties(clone);
			CloneSupport.cloneFields(this.skyboxProperties, clone.skyboxProperties);
		}

		// clone all the lists
		Collection[] lists = new Collection[] {
				analysisDataElements, auxVariables, collectionVariables, functions, plainVariables,
				animationLayerElements, tableFunctions, schedules, updates, inserts, textFiles, excelFiles,
				queries, tables, databases, dynamicEvents, embeddedObjects, events, ports, connectors,
				stateChartStates, stateChartConnections, stockVariables, parameters, actionChartElements, links, flows,
				viewAreas, causalLoops, agentLinks, containerLinks, customDistributions, routeProviders, trafficLights, outputs
		};
		// One shared map collects the original-to-copy pairs across all the listed lists. This
		// lets references between elements of different lists be redirected once every copy
		// exists.
		Map clones = new HashMap();
		for (Collection cloneSrc: lists) {
			CloneSupport.cloneList(clone, cloneSrc, clones);
		}

		// The copy of the agent link is taken from the map filled while agentLinks was copied. It
		// is marked bidirectional and attached through setAgentLink, which also reparents it.
		if (agentLink != null) {
			AgentLink linkClone = (AgentLink) clones.get(agentLink);
			linkClone.setBidirectional(true);
			clone.setAgentLink(linkClone);
		}

		// Runs only after every list has been copied, because a relation can point into a list
		// that is copied later.
		CloneSupport.restoreClonesRelations(clones);

		// currentLevel is redirected to the copy of that level made from animationLayerElements.
		if (currentLevel != null) {
			clone.currentLevel = (Level) clones.get(currentLevel);
		}

		// Whatever scale super.clone left in the field is reparented to the clone.
		if (clone.scale != null) clone.scale.setParent(clone);

		return clone;
	}

	public boolean isForceAnimationInSpace() {
		return forceAnimationInSpace;
	}

	public void setForceAnimationInSpace(boolean forceAnimationInSpace) {
		Boolean oldValue = this.forceAnimationInSpace;
		this.forceAnimationInSpace = forceAnimationInSpace;
		firePropertyChange("Force Animation In Space", oldValue, forceAnimationInSpace);
	}

	public void move(Parameter parameter, int index) {
		boolean changed = false;
		int oldIndex;
		// The index check and the list change happen under the write mutex, and the event fires
		// after the lock is released. Example: for [a, b, c], move(c, 0) finds old index 2,
		// removes c and inserts it at 0, giving [c, a, b] and the event (2, 0).
		synchronized (getWriteMutex()) {
			oldIndex = parameters.indexOf(parameter);
			// A target index outside [0, size), or equal to the current index, leaves the list
			// unchanged and fires nothing.
			changed = oldIndex != index && index >= 0 && index < parameters.size();
			if (changed) {
				parameters.remove(parameter);
				parameters.add(index, parameter);
			}
		}

		if (changed) {
			firePropertyChange("Params Order Changed", oldIndex, index);
		}
	}

	public void move(int oldIndex, int newIndex) {
		boolean changed = false;
		synchronized (getWriteMutex()) {
			// Both indices must lie in [0, size) before anything is removed. Example: for [a, b,
			// c], move(0, 2) removes a to get [b, c], then inserts it at index 2, giving [b, c,
			// a].
			changed = oldIndex != newIndex && oldIndex >= 0 && oldIndex < parameters.size() && newIndex >= 0 && newIndex < parameters.size();
			if (changed) {
				Parameter pInfo = parameters.remove(oldIndex);
				parameters.add(newIndex, pInfo);
			}
		}

		if (changed) {
			firePropertyChange("Params Order Changed", oldIndex, newIndex);
		}
	}

	@Deprecated
	public Collection<Environment> getEnvironments() {
		return Collections.unmodifiableList(environments);
	}

	public AgentProperties getAgentProperties()
	{
		// Created on first access, so the getter does not return null even though the field may be
		// null.
		if (agentProperties == null) {
			agentProperties = new AgentProperties();
		}
		return agentProperties;
	}

	public DimensionProperties getDimensionProperties()
	{
		if (dimensionProperties == null) {
			// A new dimensions holder starts with length, width and height of "1" in
			// LengthUnits.METER, each owned by this agent.
			dimensionProperties = new DimensionProperties(this);
			dimensionProperties.setLength(new CodeUnitValue<>("1", LengthUnits.METER, this));
			dimensionProperties.setWidth(new CodeUnitValue<>("1", LengthUnits.METER, this));
			dimensionProperties.setHeight(new CodeUnitValue<>("1", LengthUnits.METER, this));
		}
		return dimensionProperties;
	}

	public EnvironmentProperties getEnvironmentProperties()
	{
		if (environmentProperties == null) {
			environmentProperties = new EnvironmentProperties();
		}
		return environmentProperties;
	}

	public boolean isFlowchartBlock() {
		return flowchartBlock;
	}

	public void setFlowchartBlock(boolean flowchartBlock) {
		Boolean oldValue = this.flowchartBlock;
		this.flowchartBlock = flowchartBlock;
		firePropertyChange("Flowchart block", oldValue, this.flowchartBlock);
	}

	public boolean isLogging() {
		return logging;
	}

	public void setLogging(boolean logging) {
		Boolean oldValue = this.logging;
		this.logging = logging;
		firePropertyChange("Logging", oldValue, this.logging);
	}

	public String getExtendsText() {
		return formatOutputCode(extendsText);
	}

	public void setExtendsText(String extendsText) {
		String oldExtendsText = this.extendsText;
		this.extendsText = formatInputCode(extendsText);
		firePropertyChange("Extends Text", oldExtendsText, this.extendsText);
	}

	public ClassReference<?> getExtendsReference() {
		return extendsReference;
	}

	public void setExtendsReference(ClassReference<?> newExtendsReference) {
		ActiveObjectClass oldAOC = null;
		ActiveObjectClass newAOC = null;

		// The old parent is captured before the field is overwritten, so that its listener can be
		// removed below.
		if (extendsReference != null && extendsReference.isResolved() && extendsReference.getElement() instanceof ActiveObjectClass) {
			oldAOC = (ActiveObjectClass)extendsReference.getElement();
		}

		ClassReference<?> oldReference = extendsReference;
		extendsReference = newExtendsReference;

		// Only a resolved reference to an ActiveObjectClass yields a new parent to listen to.
		if (newExtendsReference != null && newExtendsReference.isResolved() && newExtendsReference.getElement() instanceof ActiveObjectClass) {
			newAOC = (ActiveObjectClass)newExtendsReference.getElement();
		}

		// Moves parametersChangeListener from the old parent to the new one and re-resolves the
		// parameters against the new parent, or against none.
		rebindExtendsListener(oldAOC, newAOC);

		//handling JavaClass selection
		if (newExtendsReference == null ||(newExtendsReference.isResolved() && !(newExtendsReference.getElement() instanceof ActiveObjectClass))) {
			paramsResolver.clearParamNameValues();
		}

		// Fired last, after the listener and the resolver reflect the new reference.
		firePropertyChange("Extends", oldReference, newExtendsReference);
	}


	private void rebindExtendsListener(ActiveObjectClass oldAOC, ActiveObjectClass newAOC) {
		if (oldAOC != null) {
			oldAOC.removePropertyChangeListener(parametersChangeListener);
		}
		if (newAOC != null) {
			paramsResolver.resolveParameters(newAOC);
			newAOC.addPropertyChangeListener(parametersChangeListener);
		} else {
			paramsResolver.resolveParameters(null);
		}
	}

	@Override
	public ParamValue getParamValue(Parameter parameter) {
		// Scans the resolver's values and returns the first whose parameter equals the argument,
		// or null.
		List<ParamValue> paramValues = paramsResolver.getParamValues();
		for (ParamValue value : paramValues) {
			if (value.getParameter().equals(parameter))
				return value;
		}
		return null;
	}

	public Collection<ActionChart> getActionCharts() {
		// Narrows the action chart elements to ActionChart instances and wraps the result as
		// read-only.
		return Collections.unmodifiableCollection(CollectionUtils.filterByType(actionChartElements, ActionChart.class));
	}

	public Collection<AgentLink> getAgentLinks() {
		return Collections.unmodifiableCollection(agentLinks);
	}

	public Collection<ContainerLink> getContainerLinks() {
		return Collections.unmodifiableCollection(containerLinks);
	}

	public List<AbstractActionElement> getActionChartElements() {
		return Collections.unmodifiableList(actionChartElements);
	}

	public List<RouteProvider> getRouteProviders() {
		return Collections.unmodifiableList(routeProviders);
	}

	public Collection<Path> getPaths() {
		return Collections.unmodifiableList(ObjModelUtils.findElementsInContainers(this, Path.class, Network.class));
	}

	@Deprecated
	public Collection<RailTrack> getRailTracks() {
		return Collections.unmodifiableList(ObjModelUtils.findElementsInContainers(this, RailTrack.class, Railyard.class));
	}

	public Stream<RailTrack> getRailTracksStream() {
		// Covers railyards placed directly in the animation layer and railyards one step down
		// inside a Level. The first stream lists the levels' children and the second the top-level
		// elements; both are narrowed to Railyards, whose RailTrack children are returned.
		// Railyards nested deeper are not reached.
		return Stream.concat(
				animationLayerElements.stream()
						.filter(Level.class::isInstance)
						.flatMap(level -> ((Level)level).getChildren().stream()),
				animationLayerElements.stream())
				.filter(Railyard.class::isInstance)
				.flatMap((railyard) -> ((Railyard)railyard).getChildren().stream())
				.filter(RailTrack.class::isInstance)
				.map(RailTrack.class::cast);
	}

	public Collection<Railyard> getRailyards() {
		// Railyards, road networks, conveyor networks, networks and walls are all looked up
		// through ObjModelUtils.findElementsOnLevels, with Level as the level type.
		return Collections.unmodifiableList(ObjModelUtils.findElementsOnLevels(this, Railyard.class, Level.class));
	}

	public Collection<RoadNetwork> getRoadNetworks() {
		return Collections.unmodifiableList(ObjModelUtils.findElementsOnLevels(this, RoadNetwork.class, Level.class));
	}

	public Collection<ConveyorNetwork> getConveyorNetworks() {
		return Collections.unmodifiableList(ObjModelUtils.findElementsOnLevels(this, ConveyorNetwork.class, Level.class));
	}

	public Collection<Storage> getStorages() {
		return Collections.unmodifiableList(ObjModelUtils.findElementsInContainers(this, Storage.class, Network.class));
	}

	public Collection<Network> getNetworks() {
		return Collections.unmodifiableList(ObjModelUtils.findElementsOnLevels(this, Network.class, Level.class));
	}

	public Collection<AbstractMarkup> getMarkups() {
		return Collections.unmodifiableList(ObjModelUtils.findAllElementsOnLevels(this, AbstractMarkup.class, Level.class));
	}

	public Collection<AbstractMarkup> getMarkupElements(boolean detailed) {
		// Without detail this returns getMarkups. With detail it passes AbstractMarkup as the
		// wanted type, plus a second set of level, conveyor, network, railyard and road and
		// conveyor network types, to ObjModelUtils.findElements.
		if (!detailed) return getMarkups();

		Set<Class<? extends AbstractModelElement>> firstSet = CollectionUtils.<Class<? extends AbstractModelElement>>toSet(Level.class, Conveyor.class, Network.class, Railyard.class, RoadNetwork.class, ConveyorNetwork.class);
		Set<Class<? extends AbstractModelElement>> secondSet = CollectionUtils.<Class<? extends AbstractModelElement>>toSet(AbstractMarkup.class);
		return Collections.unmodifiableList(ObjModelUtils.findElements(this, secondSet, true, firstSet, false));
	}

	public Collection<AbstractWall> getWalls() {
		return Collections.unmodifiableList(ObjModelUtils.findElementsOnLevels(this, AbstractWall.class, Level.class));
	}

	public Collection<Level> getLevels() {
		// Only levels held directly in the animation layer list are returned.
		return Collections.unmodifiableCollection(CollectionUtils.filterByType(animationLayerElements, Level.class));
	}

	public Scale getScale() {
		return scale;
	}

	private void setScale ( Scale scale ) {
		// Private and fires no event; addModelElement and removeModelElement fire the added or
		// removed events around it.
		this.scale = scale;
		if (scale != null) scale.setParent(this);
	}

	public ActionChartsGroup getActionChartGroup() {
		return actionChartGroup;
	}

	public boolean isAutocreate() {
		return autocreate;
	}

	public void setAutocreate(boolean autocreate) {
		Boolean oldValue = this.autocreate;
		this.autocreate = autocreate;
		firePropertyChange("Auto-create Datasets", oldValue, autocreate);
	}

	public Integer getSceneGridColor() {
		return sceneGridColor;
	}

	public void setSceneGridColor(Integer sceneGridColor) {
		Integer oldValue = this.sceneGridColor;
		this.sceneGridColor = sceneGridColor;
		firePropertyChange("Scene Grid Color", oldValue, this.sceneGridColor);
	}

	public Integer getSceneBackgroundColor() {
		return sceneBackgroundColor;
	}

	public void setSceneBackgroundColor(Integer sceneBackgroundColor) {
		Integer oldValue = this.sceneBackgroundColor;
		this.sceneBackgroundColor = sceneBackgroundColor;
		firePropertyChange("Scene Background Color", oldValue, this.sceneBackgroundColor);
	}

	public SkyboxEnum getSceneSkybox() {
		return sceneSkybox;
	}

	public void setSceneSkybox(SkyboxEnum sceneSkybox) {
		SkyboxEnum oldValue = this.sceneSkybox;
		this.sceneSkybox = sceneSkybox;
		firePropertyChange("Scene Background Color", oldValue, sceneSkybox);
	}

	/**
	 * The 3D environment settings; their setters fire on this class.
	 */
	public SkyboxProperties getSkyboxProperties() {
		if (skyboxProperties == null) {
			// Created on first access with this agent as owner.
			skyboxProperties = new SkyboxProperties(this);
		}
		return skyboxProperties;
	}

	public boolean isMakeDefaultViewArea() {
		return makeDefaultViewArea;
	}

	public void setMakeDefaultViewArea(boolean makeDefaultViewArea) {
		Boolean oldValue = this.makeDefaultViewArea;
		this.makeDefaultViewArea = makeDefaultViewArea;
		firePropertyChange("Make Default View Area", oldValue, this.makeDefaultViewArea);
	}

	@Override
	public Collection<AbstractModelElement> getChildrenWithInherited() {
		// Builds a new list with the extended agent's children first, collected recursively,
		// followed by this agent's own. For A extends B extends C, the order is C's children, then
		// B's, then A's. A JavaClass or an unresolved reference contributes nothing.
		Collection<AbstractModelElement> children = new ArrayList<>();

		if (extendsReference != null && extendsReference.isResolved() && extendsReference.getElement() instanceof ActiveObjectClass) {
			ActiveObjectClass parent = (ActiveObjectClass) extendsReference.getElement();
			children.addAll(parent.getChildrenWithInherited());
		}
		children.addAll(getChildren());
		return children;
	}

	public boolean isLimitNumberOfArrayElements() {
		return limitNumberOfArrayElements;
	}

	public void setLimitNumberOfArrayElements(boolean limitNumberOfArrayElements) {
		Boolean oldValue = this.limitNumberOfArrayElements;
		this.limitNumberOfArrayElements = limitNumberOfArrayElements;
		firePropertyChange("Limit the number of array elements", oldValue, limitNumberOfArrayElements);
	}

	public int getElementsLimitValue() {
		return elementsLimitValue;
	}

	public void setElementsLimitValue(int elementsLimitValue) {
		Integer oldValue = this.elementsLimitValue;
		this.elementsLimitValue = elementsLimitValue;
		firePropertyChange("Elements limit value", oldValue, elementsLimitValue);
	}

	public AgentLink getAgentLink() {
		return agentLink;
	}

	public void setAgentLink(AgentLink agentLink) {
		// Reparents the link but fires no property change.
		this.agentLink = agentLink;
		if (agentLink != null) agentLink.setParent(this);
	}

	public FlowChartsUsage getFlowChartsUsage() {
		return flowChartsUsage;
	}

	public void setFlowChartsUsage(FlowChartsUsage flowChartsUsage) {
		FlowChartsUsage oldValue = this.flowChartsUsage;
		this.flowChartsUsage = flowChartsUsage;
		firePropertyChange("Flowcharts Usage", oldValue, flowChartsUsage);
	}

	public RecurringEventProperties getDatasetsUpdateTimeProperties() {
		return datasetsUpdateTimeProperties;
	}

	@Override
	public IReference<AbstractDatabaseTable<?>> getContextDatabaseTableReference() {
		// Returns null for every agent.
		return null;
	}

	public List<TrafficLight> getTrafficLights() {
		return Collections.unmodifiableList(trafficLights);
	}

	public List<Output> getOutputs() {
		return Collections.unmodifiableList(outputs);
	}

	@Override
	public IRCNode[] getRCNodes() {
		// Returns the inputs group first and the outputs group second as the RC nodes.
		return new IRCNode[] {
				inputsGroup,
				outputsGroup
		};

	}

	public  InputsGroup getInputsGroup (){
		return inputsGroup;
	}

	public OutputsGroup getOutputsGroup ()
	{
		return outputsGroup;
	}


	public Level getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(Level currentLevel) {
		Level oldValue = this.currentLevel;
		this.currentLevel = currentLevel;
		// Fired under "CURRENT_LEVEL " with its trailing space, matching the @Property name on the
		// field.
		firePropertyChange("CURRENT_LEVEL ", oldValue, currentLevel);
	}


	/**
	 * Inner, non-static holder of the space and network settings. Its setters call the enclosing
	 * agent's firePropertyChange and format methods, so its changes appear as events of the agent.
	 * Most fields are hidden or disabled by rules evaluated against the agent's "Extends"
	 * property.
	 */
	public class EnvironmentProperties implements Cloneable {
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.LABEL)
		@Label(LabelsRepo.AOC_ENVIRONMENT_NOT_ALLOWED)
		@Hide(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.SHOW_MESSAGE_AOC_ENVIRONMENT_NOT_ALLOWED))
		@Property("FAKE")
		private boolean fake;

		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.LABEL)
		@Label(LabelsRepo.AOC_ENVIRONMENT_NOT_ENABLED)
		@TopAdjacent("FAKE")
		@Hide(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.SHOW_MESSAGE_AOC_ENVIRONMENT_NOT_ENABLED))
		@Property("FAKE1")
		private boolean fake1;

		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.AGENTS_TABLE)
		@Label(LabelsRepo.SELECT_AGENTS_IN_THE_ENVIRONMENT)
		@TopAdjacent("FAKE1")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED))
		@OneElementSelection
		@Property("FAKE2")
		private boolean fake2;

		@Clone
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.SPACE_TYPE_RADIO)
		@TopAdjacent("FAKE2")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Space Type", rules = RuleEnum.GISMAP_DROPPED))
		@Indication(propertyNames = "Space Type", status = StatusEnum.GISMAP_DROPPED)
		@Hide(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED))
		@Label(LabelsRepo.SPACE_TYPE)
		@Generate
		@Property("Space Type")
		private SpaceTypeEnum spaceType = SpaceTypeEnum.CONTINUOUS;

		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.LABEL)
		@Label(LabelsRepo.SPACE_DIMENSIONS)
		@TopAdjacent("Space Type")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED), conditions = @Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS))
		@Property("FAKE3")
		private boolean fake3;

		/**
		 * The grid column and row counts default to "100" and are hidden when the space type is
		 * continuous or GIS.
		 */
		@Clone
		@CodeField
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CODE_EDITOR)
		@TopAdjacent("FAKE3")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Space Type", values = {HideDisableValue.SPACE_TYPE_CONTINUOUS, HideDisableValue.SPACE_TYPE_GIS})
		)
		@Label(LabelsRepo.COLUMNS)
		@Property("Columns Count Code")
		private String columnsCountCode = "100";

		@Clone
		@CodeField
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CODE_EDITOR)
		@TopAdjacent("Columns Count Code")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Space Type", values = {HideDisableValue.SPACE_TYPE_CONTINUOUS, HideDisableValue.SPACE_TYPE_GIS})
		)
		@Label(LabelsRepo.ROWS)
		@Property("Row Count Code")
		private String rowsCountCode = "100";

		/**
		 * Width and height default to "500" and are hidden only for GIS space.
		 */
		@Clone
		@CodeField
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CODE_EDITOR)
		@TopAdjacent("Row Count Code")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS)
		)
		@Label(LabelsRepo.WIDTH)
		@Property("Width Code")
		private String widthCode = "500";

		@Clone
		@CodeField
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CODE_EDITOR)
		@TopAdjacent("Width Code")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS)
		)
		@Label(LabelsRepo.HEIGHT)
		@Property("Height Code")
		private String heightCode = "500";

		/**
		 * Hidden for discrete and GIS space; defaults to "0".
		 */
		@Clone
		@CodeField
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CODE_EDITOR)
		@TopAdjacent("Height Code")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Space Type", values = {HideDisableValue.SPACE_TYPE_DISCRETE, HideDisableValue.SPACE_TYPE_GIS})
		)
		@Label(LabelsRepo.Z_HEIGHT)
		@Property("z Height Code")
		private String zHeightCode = "0";

		/**
		 * Defaults to MOORE and is hidden for continuous and GIS space.
		 */
		@Clone
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.NEIGHBORHOOD_TYPE_COMBO)
		@TopAdjacent("z Height Code")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Space Type", values = {HideDisableValue.SPACE_TYPE_CONTINUOUS, HideDisableValue.SPACE_TYPE_GIS})
		)
		@Label(LabelsRepo.NEIGHBORHOOD_TYPE)
		@Property("Neighborhood Type")
		private NeigborhoodTypeEnum neigborhoodType = NeigborhoodTypeEnum.MOORE;

		/**
		 * Defaults to user-defined and depends on "Space Type". Its apply-on-startup checkbox is
		 * placed left-adjacent to it and defaults to true.
		 */
		@Clone
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.LAYOUT_TYPE_COMBO)
		@TopAdjacent("Neighborhood Type")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS)
		)
		@Dependency("Space Type")
		@Label(LabelsRepo.LAYOUT_TYPE)
		@Property("Layout Type")
		private LayoutTypeEnum layoutType = LayoutTypeEnum.USER_DEF;

		@Clone
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CHECKBOX)
		@LeftAdjacent("Layout Type")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS)
		)
		@Label(LabelsRepo.APPLY_ON_STARTUP)
		@Property("Layout Type Apply On Startup")
		private boolean layoutTypeApplyOnStartup = true;

		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.SEPARATOR)
		@TopAdjacent("Layout Type")
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS)
		)
		@Property("FAKE4")
		private boolean fake4;

		/**
		 * Defaults to user-defined. The four code fields after it are each hidden for a different
		 * set of network types through their "Network Type" conditions.
		 */
		@Clone
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.NETWORK_TYPE_COMBO)
		@TopAdjacent("FAKE4")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS)
		)
		@Dependency("Space Type")
		@Label(LabelsRepo.NETWORK_TYPE)
		@Generate
		@Property("Network Type")
		private NetworkTypeEnum networkType = NetworkTypeEnum.USER_DEF;

		@Clone
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CHECKBOX)
		@LeftAdjacent("Network Type")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS)
		)
		@Label(LabelsRepo.APPLY_ON_STARTUP)
		@Property("Network Type Apply On Startup")
		private boolean networkTypeApplyOnStartup = true;

		/**
		 * Defaults to "2" and is hidden for user-defined, distance-based and scale-free networks.
		 */
		@Clone
		@CodeField
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CODE_EDITOR)
		@TopAdjacent("Network Type")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = {
						@Condition(propertyName = "Network Type",
								values = {HideDisableValue.NETWORK_TYPE_USERS_DEF, HideDisableValue.NETWORK_TYPE_DISTANCE_BASED, HideDisableValue.NETWORK_TYPE_SCALE_FREE}
						),
						@Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS),
				}
		)
		@Label(LabelsRepo.CONNECTIONS_PER_AGENT)
		@Property("Connections Per Agent")
		private String connectionsPerAgentCode = "2";

		/**
		 * Defaults to "50" and is hidden for user-defined, random, scale-free, small-world and
		 * ring-lattice networks.
		 */
		@Clone
		@CodeField
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CODE_EDITOR)
		@TopAdjacent("Connections Per Agent")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = {
						@Condition(propertyName = "Network Type",
								values = {HideDisableValue.NETWORK_TYPE_USERS_DEF, HideDisableValue.NETWORK_TYPE_RANDOM, HideDisableValue.NETWORK_TYPE_SCALE_FREE, HideDisableValue.NETWORK_TYPE_SMALL_WORLD, HideDisableValue.NETWORK_TYPE_RING_LATTICE}
						),
						@Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS),
				}
		)
		@Label(LabelsRepo.CONNECTIONS_RANGE)
		@Property("Connection Range Code")
		private String connectionsRangeCode = "50";

		/**
		 * Defaults to "0.95" and is hidden for user-defined, random, scale-free, distance-based
		 * and ring-lattice networks.
		 */
		@Clone
		@CodeField
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CODE_EDITOR)
		@TopAdjacent("Connection Range Code")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = {
						@Condition(propertyName = "Network Type",
								values = {HideDisableValue.NETWORK_TYPE_USERS_DEF, HideDisableValue.NETWORK_TYPE_RANDOM, HideDisableValue.NETWORK_TYPE_SCALE_FREE, HideDisableValue.NETWORK_TYPE_DISTANCE_BASED, HideDisableValue.NETWORK_TYPE_RING_LATTICE}
						),
						@Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS),
				}
		)
		@Label(LabelsRepo.NEIGHBOR_LINK_FRACTION)
		@Property("Neighborhood Link Fraction")
		private String neighborLinkFractionCode = "0.95";

		/**
		 * Defaults to "10" and is hidden for user-defined, random, small-world, distance-based and
		 * ring-lattice networks.
		 */
		@Clone
		@CodeField
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CODE_EDITOR)
		@TopAdjacent("Neighborhood Link Fraction")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = {
						@Condition(propertyName = "Network Type",
								values = {HideDisableValue.NETWORK_TYPE_USERS_DEF, HideDisableValue.NETWORK_TYPE_RANDOM, HideDisableValue.NETWORK_TYPE_SMALL_WORLD, HideDisableValue.NETWORK_TYPE_DISTANCE_BASED, HideDisableValue.NETWORK_TYPE_RING_LATTICE}
						),
						@Condition(propertyName = "Space Type", values = HideDisableValue.SPACE_TYPE_GIS),
				}
		)
		@Label(LabelsRepo.M)
		@Property("M code")
		private String mCode = "10";

		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.SEPARATOR)
		@TopAdjacent("M code")
		@Hide(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED))
		@Property("FAKE5")
		private boolean fake5;

		/**
		 * The step duration and the before-step and after-step code are hidden while this is
		 * false.
		 */
		@Clone
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CHECKBOX_AS_LABEL)
		@TopAdjacent("FAKE5")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED))
		@Label(LabelsRepo.ENABLE_STEPS)
		@Generate
		@Property("Enables Steps")
		private boolean enableSteps = false;

		/**
		 * Created with the enclosing agent as owner through ActiveObjectClass.this; defaults to
		 * "1.0" in TimeUnits.SECOND.
		 */
		@Clone
		@CodeField
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CONCRETE_CODE_UNIT_EDITOR)
		@TopAdjacent("Enables Steps")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Enables Steps", values = HideDisableValue.BOOLEAN_FALSE)
		)
		@Label(LabelsRepo.STEP_DURATION)
		@Property("Step Duration Code")
		private ICodeUnitValue<?, TimeUnits> stepDurationCode = new CodeUnitValue<>("1.0", TimeUnits.SECOND, ActiveObjectClass.this);

		@Clone
		@CodeField(CodeKind.STATEMENTS)
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
		@TopAdjacent("Step Duration Code")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Enables Steps", values = HideDisableValue.BOOLEAN_FALSE)
		)
		@Label(LabelsRepo.BEFORE_STEP)
		@Property("Before Step Code")
		private String beforeStepCode = "";

		@Clone
		@CodeField(CodeKind.STATEMENTS)
		@Section(SectionName.SPACE_NETWORK_SECTION)
		@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
		@TopAdjacent("Before Step Code")
		@Disable(ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ENABLED))
		@Hide(
				ruleConditions = @RuleCondition(propertyNames = "Extends", rules = RuleEnum.AOC_ENVIRONMENT_ALLOWED),
				conditions = @Condition(propertyName = "Enables Steps", values = HideDisableValue.BOOLEAN_FALSE)
		)
		@Label(LabelsRepo.AFTER_STEP)
		@Property("After Step Code")
		private String afterStepCode = "";

		@Deprecated
		@Clone
		@Property("GIS Map Code")
		private String gisMapCode = "";

		public String getAfterStepCode() {
			// Like the other code getters, returns formatOutputCode of the string that was stored
			// after formatInputCode.
			return formatOutputCode(afterStepCode);
		}

		public void setAfterStepCode(String afterStepCode) {
			String oldAfterStepCode = this.afterStepCode;
			this.afterStepCode = formatInputCode(afterStepCode);
			firePropertyChange("After Step Code", oldAfterStepCode, this.afterStepCode);
		}

		public String getBeforeStepCode() {
			return formatOutputCode(beforeStepCode);
		}

		public void setBeforeStepCode(String beforeStepCode) {
			String oldBeforeStepCode = this.beforeStepCode;
			this.beforeStepCode = formatInputCode(beforeStepCode);
			firePropertyChange("Before Step Code", oldBeforeStepCode, this.beforeStepCode);
		}

		public String getColumnsCountCode() {
			return formatOutputCode(columnsCountCode);
		}

		public void setColumnsCountCode(String columnsCountCode) {
			String oldColumnsCountCode = this.columnsCountCode;
			this.columnsCountCode = formatInputCode(columnsCountCode);
			firePropertyChange("Columns Count Code", oldColumnsCountCode, this.columnsCountCode);
		}

		public String getConnectionsPerAgentCode() {
			return formatOutputCode(connectionsPerAgentCode);
		}

		public void setConnectionsPerAgentCode(String connectionsPerAgentCode) {
			String oldConnectionsPerAgentCode = this.connectionsPerAgentCode;
			this.connectionsPerAgentCode = formatInputCode(connectionsPerAgentCode);
			firePropertyChange("Connections Per Agent", oldConnectionsPerAgentCode, this.connectionsPerAgentCode);
		}

		public boolean isEnableSteps() {
			return enableSteps;
		}

		public void setEnableSteps(boolean enableSteps) {
			Boolean oldValue = this.enableSteps;
			this.enableSteps = enableSteps;
			firePropertyChange("Enables Steps", oldValue, enableSteps);
		}

		public String getHeightCode() {
			return formatOutputCode(heightCode);
		}

		public void setHeightCode(String heightCode) {
			String oldHeightCode = this.heightCode;
			this.heightCode = formatInputCode(heightCode);
			firePropertyChange("Height Code", oldHeightCode, this.heightCode);
		}

		public String getZHeightCode() {
			return formatOutputCode(zHeightCode);
		}

		public void setZHeightCode(String zHeightCode) {
			String oldValue = this.zHeightCode;
			this.zHeightCode = formatInputCode(zHeightCode);
			firePropertyChange("z Height Code", oldValue, this.zHeightCode);
		}

		public LayoutTypeEnum getLayoutType() {
			return layoutType;
		}

		public void setLayoutType(LayoutTypeEnum layoutType) {
			LayoutTypeEnum oldLayoutTypeEnum = this.layoutType;
			this.layoutType = layoutType;
			firePropertyChange("Layout Type", oldLayoutTypeEnum, layoutType);
		}

		public boolean isLayoutTypeApplyOnStartup() {
			return layoutTypeApplyOnStartup;
		}

		public void setLayoutTypeApplyOnStartup(boolean layoutTypeApplyOnStartup) {
			Boolean oldValue = this.layoutTypeApplyOnStartup;
			this.layoutTypeApplyOnStartup = layoutTypeApplyOnStartup;
			firePropertyChange("Layout Type Apply On Startup", oldValue, this.layoutTypeApplyOnStartup);
		}

		public NeigborhoodTypeEnum getNeigborhoodType() {
			return neigborhoodType;
		}

		public void setNeigborhoodType(NeigborhoodTypeEnum neigborhoodType) {
			NeigborhoodTypeEnum oldNeigborhoodTypeEnum = this.neigborhoodType;
			this.neigborhoodType = neigborhoodType;
			firePropertyChange("Neighborhood Type", oldNeigborhoodTypeEnum, neigborhoodType);
		}

		public NetworkTypeEnum getNetworkType() {
			return networkType;
		}

		public void setNetworkType(NetworkTypeEnum networkType) {
			NetworkTypeEnum oldNetworkType = this.networkType;
			this.networkType = networkType;
			firePropertyChange("Network Type", oldNetworkType, this.networkType);
		}

		public boolean isNetworkTypeApplyOnStartup() {
			return networkTypeApplyOnStartup;
		}

		public void setNetworkTypeApplyOnStartup(boolean networkTypeApplyOnStartup) {
			Boolean oldValue = this.networkTypeApplyOnStartup;
			this.networkTypeApplyOnStartup = networkTypeApplyOnStartup;
			firePropertyChange("Network Type Apply On Startup", oldValue, this.networkTypeApplyOnStartup);
		}

		public String getRowsCountCode() {
			return formatOutputCode(rowsCountCode);
		}

		public void setRowsCountCode(String rowsCountCode) {
			String oldRowsCountCode = this.rowsCountCode;
			this.rowsCountCode = formatInputCode(rowsCountCode);
			firePropertyChange("Row Count Code", oldRowsCountCode, this.rowsCountCode);
		}

		public SpaceTypeEnum getSpaceType() {
			return spaceType;
		}

		public void setSpaceType(SpaceTypeEnum spaceType) {
			SpaceTypeEnum oldSpaceTypeEnum = this.spaceType;
			this.spaceType = spaceType;
			firePropertyChange("Space Type", oldSpaceTypeEnum, this.spaceType);
		}

		public ICodeUnitValue<?, TimeUnits> getStepDurationCode() {
			return stepDurationCode;
		}

		public void setStepDurationCode(ICodeUnitValue<?, TimeUnits> stepDurationCode) {
			ICodeUnitValue<?, TimeUnits> oldStepDurationCode = this.stepDurationCode;
			// Stores whatever processCodeValueChange returns for the old and new values and the
			// enclosing agent, which need not be the argument itself. The event carries that
			// stored value.
			this.stepDurationCode = ModelUtilities.processCodeValueChange(oldStepDurationCode, stepDurationCode, ActiveObjectClass.this);
			firePropertyChange("Step Duration Code", oldStepDurationCode, this.stepDurationCode);
		}

		public String getWidthCode() {
			return formatOutputCode(widthCode);
		}

		public void setWidthCode(String widthCode) {
			String oldWidthCode = this.widthCode;
			this.widthCode = formatInputCode(widthCode);
			firePropertyChange("Width Code", oldWidthCode, this.widthCode);
		}

		public String getConnectionsRangeCode() {
			return formatOutputCode(connectionsRangeCode);
		}

		public void setConnectionsRangeCode(String connectionsRangeCode) {
			String oldConnectionsRangeCode = this.connectionsRangeCode;
			this.connectionsRangeCode = formatInputCode(connectionsRangeCode);
			firePropertyChange("Connection Range Code", oldConnectionsRangeCode, this.connectionsRangeCode);
		}

		public String getMCode() {
			return formatOutputCode(mCode);
		}

		public void setMCode(String mCode) {
			String oldMCode = this.mCode;
			this.mCode = formatInputCode(mCode);
			firePropertyChange("M code", oldMCode, this.mCode);
		}

		public String getNeighborLinkFractionCode() {
			return formatOutputCode(neighborLinkFractionCode);
		}

		public void setNeighborLinkFractionCode(String neighborLinkFractionCode) {
			String oldNeighborLinkFractionCode = this.neighborLinkFractionCode;
			this.neighborLinkFractionCode = formatInputCode(neighborLinkFractionCode);
			firePropertyChange("Neighborhood Link Fraction", oldNeighborLinkFractionCode, this.neighborLinkFractionCode);
		}

		@Deprecated
		public String getGisMapCode() {
			return formatOutputCode(gisMapCode);
		}

		@Deprecated
		public void setGisMapCode(String gisMapCode) {
			String oldGisMapCode = this.gisMapCode;
			this.gisMapCode = formatInputCode(gisMapCode);
			firePropertyChange("GIS Map Code", oldGisMapCode, this.gisMapCode);
		}

	}

	/**
	 * Inner holder of agent movement settings and callback code. Like EnvironmentProperties, it
	 * fires through the enclosing agent, and getChildren reads its initial speed value when the
	 * holder exists.
	 */
	public class AgentProperties implements Cloneable {
		@Clone
		@Generate(generationPropertyNames = "Environment Defines Init Location")
		private boolean environmentDefinesInitialLocation = true;

		@Deprecated
		@Clone
		@CodeField
		@Property("x Code")
		private String xCode = "";

		@Deprecated
		@Clone
		@CodeField
		@Property("y Code")
		private String yCode = "";

		@Deprecated
		@Clone
		@CodeField
		@Property("z Code")
		private String zCode = "";

		@Deprecated
		@Clone
		@CodeField
		@Property("Column Code")
		private String columnCode = "";

		@Deprecated
		@Clone
		@CodeField
		@Property("Row Code")
		private String rowCode = "";

		/**
		 * Initial speed defaults to "10" in SpeedUnits.MPS and is owned by the enclosing agent.
		 * getChildren extracts model elements from this value.
		 */
		@Clone
		@CodeField
		@Section(SectionName.DIMENSIONS_AND_MOVEMENT_SECTION)
		@Widget(WidgetType.DATABASE_QUERY_UNIT_STATIC_WIDGET)
		@Label(LabelsRepo.INITIAL_VELOCITY)
		@TopAdjacent("Physical height")
		@Property("Initial Speed Code")
		private ICodeUnitValue<?, SpeedUnits> velocityCode = new CodeUnitValue<>("10", SpeedUnits.MPS, ActiveObjectClass.this);

		@Clone
		@CodeField(CodeKind.STATEMENTS)
		@Section(SectionName.AGENT_ACTIONS_SECTION)
		@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
		@TopAdjacent("Destroy Code")
		@Label(LabelsRepo.ON_ARRIVAL_TO_TARGET_LOCATION)
		@Property("On Arrival Code")
		private String onArrival = "";


		@Clone
		@CodeField(CodeKind.STATEMENTS)
		@Section(SectionName.ADVANCED_ACTIONS_SECTION)
		@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
		@Label(LabelsRepo.ON_ENTER_FLOWCHART_BLOCK)
		@TopAdjacent("Flowcharts Usage")
		@Property("On Enter Flowchart Block Code")
		private String onEnterFlowchartBlock = "";

		@Clone
		@CodeField(CodeKind.STATEMENTS)
		@Section(SectionName.ADVANCED_ACTIONS_SECTION)
		@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
		@TopAdjacent("On Enter Flowchart Block Code")
		@Label(LabelsRepo.ON_EXIT_FLOWCHART_BLOCK)
		@Property("On Exit Flowchart Block Code")
		private String onExitFlowchartBlock = "";

		@Clone
		@CodeField(CodeKind.STATEMENTS)
		@Section(SectionName.ADVANCED_ACTIONS_SECTION)
		@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
		@Label(LabelsRepo.ON_SEIZE_RESOURCE)
		@TopAdjacent("On Exit Flowchart Block Code")
		@Property("On Seize Resource")
		private String onSeizeResource = "";

		@Clone
		@CodeField(CodeKind.STATEMENTS)
		@Section(SectionName.ADVANCED_ACTIONS_SECTION)
		@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
		@TopAdjacent("On Seize Resource")
		@Label(LabelsRepo.ON_RELEASE_RESOURCE)
		@Property("On Release Resource")
		private String onReleaseResource = "";

		/**
		 * "Agent On Step Code" follows "Agent Before Step Code", which in turn follows "On Arrival
		 * Code". These names differ from "Before Step Code" in EnvironmentProperties, so the two
		 * before-step properties fire distinct events.
		 */
		@Clone
		@CodeField(CodeKind.STATEMENTS)
		@Section(SectionName.AGENT_ACTIONS_SECTION)
		@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
		@TopAdjacent("Agent Before Step Code")
		@Label(LabelsRepo.ON_STEP)
		@Property("Agent On Step Code")
		private String onStepCode = "";

		@Clone
		@CodeField(CodeKind.STATEMENTS)
		@Section(SectionName.AGENT_ACTIONS_SECTION)
		@Widget(WidgetType.CODE_EDITOR_LABEL_ON_TOP)
		@TopAdjacent("On Arrival Code")
		@Label(LabelsRepo.ON_BEFORE_STEP)
		@Property("Agent Before Step Code")
		private String beforeStepCode = "";

		@Clone
		@Section(SectionName.DIMENSIONS_AND_MOVEMENT_SECTION)
		@Widget(WidgetType.CHECKBOX)
		@TopAdjacent("Initial Speed Code")
		@Label(LabelsRepo.ROTATE_ANIMATION_TOWARDS_MOVEMENT)
		@Property("Rotate Animation Towards Movement")
		private boolean rotateAnimationTowardsMovement = true;

		/**
		 * Disabled while rotateAnimationTowardsMovement is false; defaults to false.
		 */
		@Clone
		@Section(SectionName.DIMENSIONS_AND_MOVEMENT_SECTION)
		@Widget(WidgetType.CHECKBOX)
		@TopAdjacent("Rotate Animation Towards Movement")
		@Disable(conditions = @Condition(propertyName = "Rotate Animation Towards Movement", values = HideDisableValue.BOOLEAN_FALSE))
		@Label(LabelsRepo.ROTATE_ANIMATION_VERTICALLY)
		@Property("Rotate Animation Vertically")
		private boolean rotateAnimationVertically = false;

		@Deprecated
		@Clone
		@CodeField
		@Property("Latitude Code")
		private String latitudeCode = "";

		@Deprecated
		@Clone
		@CodeField
		@Property("Longitude Code")
		private String longitudeCode = "";

		@Deprecated
		@Clone
		private SpaceTypeEnum spaceType = SpaceTypeEnum.CONTINUOUS;

		@Deprecated
		public String getXCode() {
			return formatOutputCode(xCode);
		}

		@Deprecated
		public void setXCode(String xCode) {
			String oldXCode = this.xCode;
			this.xCode = formatInputCode(xCode);
			firePropertyChange("x Code", oldXCode, this.xCode);
		}

		@Deprecated
		public String getYCode() {
			return formatOutputCode(yCode);
		}

		@Deprecated
		public void setYCode(String yCode) {
			String oldYCode = this.yCode;
			this.yCode = formatInputCode(yCode);
			firePropertyChange("y Code", oldYCode, this.yCode);
		}

		@Deprecated
		public String getZCode() {
			return formatOutputCode(zCode);
		}

		@Deprecated
		public void setZCode(String zCode) {
			String oldZCode = this.zCode;
			this.zCode = formatInputCode(zCode);
			firePropertyChange("z Code", oldZCode, this.zCode);
		}

		@Deprecated
		public String getColumnCode() {
			return formatOutputCode(columnCode);
		}

		@Deprecated
		public void setColumnCode(String columnCode) {
			String oldColumnCode = this.columnCode;
			this.columnCode = formatInputCode(columnCode);
			firePropertyChange("Column Code", oldColumnCode, this.columnCode);
		}

		@Deprecated
		public String getRowCode() {
			return formatOutputCode(rowCode);
		}

		@Deprecated
		public void setRowCode(String rowCode) {
			String oldRowCode = this.rowCode;
			this.rowCode = formatInputCode(rowCode);
			firePropertyChange("Row Code", oldRowCode, this.rowCode);
		}

		public ICodeUnitValue<?, SpeedUnits> getVelocityCode() {
			return velocityCode;
		}

		public void setVelocityCode(ICodeUnitValue<?, SpeedUnits> velocityCode) {
			// processCodeValueChange runs first, against the current value. The old value captured
			// afterwards is still the field as it was, because only the local variable was
			// reassigned.
			velocityCode = ModelUtilities.processCodeValueChange(this.velocityCode, velocityCode, ActiveObjectClass.this);
			ICodeUnitValue<?, SpeedUnits> oldVelocityCode = this.velocityCode;
			this.velocityCode = velocityCode;
			firePropertyChange("Initial Speed Code", oldVelocityCode, this.velocityCode);
		}

		public String getOnArrival() {
			return formatOutputCode(onArrival);
		}

		public void setOnArrival(String onArrival) {
			String oldOnArrival = this.onArrival;
			this.onArrival = formatInputCode(onArrival);
			firePropertyChange("On Arrival Code", oldOnArrival, this.onArrival);
		}

		public String getOnEnterFlowchartBlock() {
			return formatOutputCode(onEnterFlowchartBlock);
		}

		public void setOnEnterFlowchartBlock(String onEnterFlowchartBlock) {
			String old = this.onEnterFlowchartBlock;
			this.onEnterFlowchartBlock = formatInputCode(onEnterFlowchartBlock);
			firePropertyChange("On Enter Flowchart Block Code", old, onEnterFlowchartBlock);
		}

		public String getOnExitFlowchartBlock() {
			return formatOutputCode(onExitFlowchartBlock);
		}

		public void setOnExitFlowchartBlock(String onExitFlowchartBlock) {
			String old = this.onExitFlowchartBlock;
			this.onExitFlowchartBlock = formatInputCode(onExitFlowchartBlock);
			firePropertyChange("On Exit Flowchart Block Code", old, onExitFlowchartBlock);
		}

		public String getOnSeizeResource() {
			return formatOutputCode(onSeizeResource);
		}

		public void setOnSeizeResource(String onSeizeResource) {
			String old = this.onSeizeResource;
			this.onSeizeResource = formatInputCode(onSeizeResource);
			firePropertyChange("On Seize Resource", old, onSeizeResource);
		}

		public String getOnReleaseResource() {
			return formatOutputCode(onReleaseResource);
		}

		public void setOnReleaseResource(String onReleaseResource) {
			String old = this.onReleaseResource;
			this.onReleaseResource = formatInputCode(onReleaseResource);
			firePropertyChange("On Release Resource", old, onReleaseResource);
		}

		public boolean isRotateAnimationTowardsMovement() {
			return rotateAnimationTowardsMovement;
		}

		public void setRotateAnimationTowardsMovement(boolean rotateAnimationTowardsMovement) {
			Boolean old = this.rotateAnimationTowardsMovement;
			this.rotateAnimationTowardsMovement = rotateAnimationTowardsMovement;
			firePropertyChange("Rotate Animation Towards Movement", old, this.rotateAnimationTowardsMovement);
		}

		public boolean isRotateAnimationVertically() {
			return rotateAnimationVertically;
		}

		public void setRotateAnimationVertically(boolean rotateAnimationVertically) {
			Boolean old = this.rotateAnimationVertically;
			this.rotateAnimationVertically = rotateAnimationVertically;
			firePropertyChange("Rotate Animation Vertically", old, rotateAnimationVertically);
		}
		
		public String getOnStepCode() {
			return formatOutputCode(onStepCode);
		}

		public String getBeforeStepCode() {
			return formatOutputCode(beforeStepCode);
		}

		public void setOnStepCode(String onStepCode) {
			String old = this.onStepCode;
			this.onStepCode = formatInputCode(onStepCode);
			firePropertyChange("Agent On Step Code", old, this.onStepCode);
		}

		public void setBeforeStepCode(String beforeStepCode) {
			String old = this.beforeStepCode;
			this.beforeStepCode = formatInputCode(beforeStepCode);
			firePropertyChange("Agent Before Step Code", old, this.beforeStepCode);
		}

		public boolean isEnvironmentDefinesInitialLocation() {
			return environmentDefinesInitialLocation;
		}

		public void setEnvironmentDefinesInitialLocation(boolean environmentDefinesInitialLocation) {
			Boolean old = this.environmentDefinesInitialLocation;
			this.environmentDefinesInitialLocation = environmentDefinesInitialLocation;
			firePropertyChange("Environment Defines Init Location", old, this.environmentDefinesInitialLocation);
		}

		@Deprecated
		public String getLatitudeCode() {
			return formatOutputCode(latitudeCode);
		}

		@Deprecated
		public void setLatitudeCode(String latitudeCode) {
			String old = this.latitudeCode;
			this.latitudeCode = formatInputCode(latitudeCode);
			firePropertyChange("Latitude Code", old, this.latitudeCode);
		}

		@Deprecated
		public String getLongitudeCode() {
			return formatOutputCode(longitudeCode);
		}

		@Deprecated
		public void setLongitudeCode(String longitudeCode) {
			String old = this.longitudeCode;
			this.longitudeCode = formatInputCode(longitudeCode);
			firePropertyChange("Longitude Code", old, this.longitudeCode);
		}

		@Deprecated
		public SpaceTypeEnum getSpaceType() {
			return spaceType;
		}

		public void setSpaceType(SpaceTypeEnum spaceType) {
			SpaceTypeEnum oldValue = this.spaceType;
			this.spaceType = spaceType;
			firePropertyChange("Space Type", oldValue, this.spaceType);
		}

	}


}
