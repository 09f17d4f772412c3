/*
 * Declares the model-side contract for an agent type: the action charts, variables, events,
 * statecharts, links, ports and markup it contains, plus the code snippets and settings attached
 * to it. Getters return the contained collections, and setters exist only for a subset of
 * properties, so some collections such as events and ports can only be read through this contract.
 * Several getters carry a PeerReference tag whose Type value classifies how that member's peers
 * are handled. Nested data objects supply grouped settings, such as agent properties, agent-link
 * drawing defaults, dimensions, environment and skybox.
 */
package com.miremex.objectmodel.elements;

import com.miremex.codegen.NotEngineClass;
import com.miremex.objectmodel.elements.cloud.Output;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.graphical.ISkyboxProperties;
import com.miremex.objectmodel.elements.graphical.OMAgentLink;
import com.miremex.objectmodel.elements.graphical.ContainerLink;
import com.miremex.objectmodel.elements.graphical.DimensionProperties;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.OMInspectionWindow;
import com.miremex.objectmodel.elements.graphical.RouteProvider;
import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.ActionChart;
import com.miremex.objectmodel.elements.graphical.connections.Connector;
import com.miremex.objectmodel.elements.graphical.connections.Flow;
import com.miremex.objectmodel.elements.graphical.connections.OMLink;
import com.miremex.objectmodel.elements.graphical.event.DynamicEvent;
import com.miremex.objectmodel.elements.graphical.event.Event;
import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.OMAbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.AbstractWall;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.Network;
import com.miremex.objectmodel.elements.graphical.markup.Path;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.graphical.markup.Storage;
import com.miremex.objectmodel.elements.graphical.markup.material.ConveyorNetwork;
import com.miremex.objectmodel.elements.graphical.markup.railroad.RailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadNetwork;
import com.miremex.objectmodel.elements.graphical.markup.road.TrafficLight;
import com.miremex.objectmodel.elements.graphical.ports.Port;
import com.miremex.objectmodel.elements.graphical.statechart.AbstractStateChartElement;
import com.miremex.objectmodel.elements.graphical.statechart.AbstractStateConnection;
import com.miremex.objectmodel.elements.graphical.statechart.Statechart;
import com.miremex.objectmodel.elements.graphical.variables.AuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.OMCausalLoop;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ClassReference;

import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

/**
 * Combines the folder, parameter, USD-model and container contracts with NotEngineClass, so an
 * implementation must satisfy all of them together.
 */
public interface OMActiveObjectClass
	extends NotEngineClass, IFolderElement, IParameterized, IUsdModelElement, AbstractContainerElement {
	List<AbstractActionElement> getActionChartElements();

	/**
	 * Each getter tagged CALCULATED_OWN, CALCULATED_ALIEN, COMPLEX_MANAGEMENT or EXPLICIT declares
	 * one Type value. Keep the tag in step with the getter when changing what it returns.
	 */
	@PeerReference(PeerReference.Type.CALCULATED_OWN)
	Collection<ActionChart> getActionCharts();

	Collection<OMAgentLink> getAgentLinks();

	/**
	 * Returns a single nested data object rather than individual properties. Movement,
	 * flowchart-block and message settings for the agent live there.
	 */
	OMAgentProperties getAgentProperties();

	boolean isAutocreate();

	void setAutocreate(boolean autocreate);

	List<AuxVariable> getAuxVariables();

	List<OMCausalLoop> getCausalLoops();

	List<Connector> getConnectors();

	Collection<ContainerLink> getContainerLinks();

	/**
	 * Overridden here to fix the return type to a reference to a database table of any row type.
	 */
	@Override
	IReference<AbstractDatabaseTable<?>> getContextDatabaseTableReference();

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<ConveyorNetwork> getConveyorNetworks();

	/**
	 * Paired with setCurrentLevel, which takes an Level object even though its parameter is
	 * named currentLevelId.
	 */
	Level getCurrentLevel();

	void setCurrentLevel(Level currentLevelId);

	RecurringEventProperties getDatasetsUpdateTimeProperties();

	String getDestroyCode();

	void setDestroyCode(String destroyCode);

	DimensionProperties getDimensionProperties();

	List<DynamicEvent> getDynamicEvents();

	@PeerReference(PeerReference.Type.CALCULATED_OWN)
	Collection<DynamicVariable> getDynamicVariables();

	/**
	 * The integer limit and the isLimitNumberOfArrayElements flag are separate properties. Nothing
	 * in this interface makes a setter of one update the other.
	 */
	int getElementsLimitValue();

	void setElementsLimitValue(int elementsLimit);

	List<OMEmbeddedObject> getEmbeddedObjects();

	OMEnvironmentProperties getEnvironmentProperties();

	/**
	 * Default drawing settings for agent links at the agent-type level. Each OMAgentLink also
	 * exposes its own instance of the same type.
	 */
	OMAgentLinkAnimationProperties getAgentLinkAnimationProperties();

	List<Event> getEvents();

	/**
	 * The superclass is held twice: as a ClassReference here and as plain text in getExtendsText.
	 * No rule in this interface keeps the two in agreement.
	 */
	ClassReference<?> getExtendsReference();

	void setExtendsReference(ClassReference<?> superclassReference);

	String getExtendsText();

	void setExtendsText(String superclass);

	FlowChartsUsage getFlowChartsUsage();

	void setFlowChartsUsage(FlowChartsUsage flowChartsUsage);

	boolean isFlowchartBlock();

	void setFlowchartBlock(boolean flowchartBlock);

	List<Flow> getFlows();

	boolean isForceAnimationInSpace();

	void setForceAnimationInSpace(boolean forceAnimationInSpace);

	boolean isGeneric();
	void setGeneric(boolean generic);
	List<GenericParameter> getGenericParameters();
	void setGenericParameters(List<GenericParameter> genericParameters);
	/**
	 * Has no setter, unlike the list form above it, so it can only be read through this contract.
	 */
	String getGenericParametersString();

	String getImplementsText();

	void setImplementsText(String interfaces);

	@PeerReference(PeerReference.Type.CALCULATED_OWN)
	Collection<Level> getLevels();

	boolean isLimitNumberOfArrayElements();

	void setLimitNumberOfArrayElements(boolean limitNumberOfArrayElements);

	List<OMLink> getLinks();

	boolean isLogging();

	void setLogging(boolean logging);

	boolean isMakeDefaultViewArea();

	void setMakeDefaultViewArea(boolean makeDefaultViewArea);

	/**
	 * The wildcard return lets callers read any markup subtype, but Java generics forbid adding
	 * elements through this reference.
	 */
	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<? extends OMAbstractMarkup> getMarkups();

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<Network> getNetworks();

	List<Output> getOutputs();

	/**
	 * The name-value pairs can be replaced wholesale through the setter below. getParamValues has
	 * no setter and is tagged COMPLEX_MANAGEMENT instead.
	 */
	@Override
	List<ParamNameValue> getParamNameValues();

	void setParamNameValues(List<ParamNameValue> paramNameValues);

	@PeerReference(PeerReference.Type.COMPLEX_MANAGEMENT)
	@Override
	List<ParamValue> getParamValues();

	List<Parameter> getParameters();

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<Path> getPaths();

	List<Port> getPorts();

	/**
	 * Deprecated in favour of getRailTracksStream, which carries the same CALCULATED_ALIEN tag.
	 */
	@Deprecated
	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<RailTrack> getRailTracks();

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Stream<RailTrack> getRailTracksStream();

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<Railyard> getRailyards();

	/**
	 * Resolved and unresolved statechart elements are separate lists. Only the unresolved list,
	 * tagged EXPLICIT, has a setter; the resolved one is tagged COMPLEX_MANAGEMENT.
	 */
	@PeerReference(PeerReference.Type.COMPLEX_MANAGEMENT)
	List<AbstractStateChartElement> getResolvedStateChartElements();

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<RoadNetwork> getRoadNetworks();

	List<RouteProvider> getRouteProviders();

	/**
	 * Held as a long, unlike the int elements limit, so the two counts have different ranges.
	 */
	long getSamplesToKeep();

	void setSamplesToKeep(long samplesToKeep);

	Scale getScale();

	String getStartupCode();

	void setStartupCode(String startupCode);

	/**
	 * Returns connections separately from getStateChartElements and carries no PeerReference tag.
	 */
	Collection<AbstractStateConnection> getStateChartConnections();

	@PeerReference(PeerReference.Type.CALCULATED_OWN)
	Collection<AbstractStateChartElement> getStateChartElements();

	List<Statechart> getStatecharts();

	void setStatecharts(List<Statechart> statecharts);

	List<StockVariable> getStockVariables();

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<Storage> getStorages();

	List<TrafficLight> getTrafficLights();

	@PeerReference(PeerReference.Type.EXPLICIT)
	List<AbstractStateChartElement> getUnresolvedStateChartElements();

	void setUnresolvedStateChartElements(List<AbstractStateChartElement> unresolvedStateChartElements);

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<AbstractWall> getWalls();

	List<OMInspectionWindow> getInspectionWindows();

	ISkyboxProperties getSkyboxProperties();

}
