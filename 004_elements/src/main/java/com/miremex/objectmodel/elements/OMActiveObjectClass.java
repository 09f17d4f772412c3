package com.miremex.objectmodel.elements;

import com.miremex.codegen.NotEngineClass;
import com.miremex.objectmodel.elements.cloud.OMOutput;
import com.miremex.objectmodel.elements.database.OMAbstractDatabaseTable;
import com.miremex.objectmodel.elements.graphical.ISkyboxProperties;
import com.miremex.objectmodel.elements.graphical.OMAgentLink;
import com.miremex.objectmodel.elements.graphical.OMContainerLink;
import com.miremex.objectmodel.elements.graphical.OMDimensionProperties;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.OMGenericParameter;
import com.miremex.objectmodel.elements.graphical.OMInspectionWindow;
import com.miremex.objectmodel.elements.graphical.OMRouteProvider;
import com.miremex.objectmodel.elements.graphical.action.OMAbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.OMActionChart;
import com.miremex.objectmodel.elements.graphical.connections.OMConnector;
import com.miremex.objectmodel.elements.graphical.connections.OMFlow;
import com.miremex.objectmodel.elements.graphical.connections.OMLink;
import com.miremex.objectmodel.elements.graphical.event.OMDynamicEvent;
import com.miremex.objectmodel.elements.graphical.event.OMEvent;
import com.miremex.objectmodel.elements.graphical.event.OMRecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.OMAbstractMarkup;
import com.miremex.objectmodel.elements.graphical.markup.OMAbstractWall;
import com.miremex.objectmodel.elements.graphical.markup.OMLevel;
import com.miremex.objectmodel.elements.graphical.markup.OMNetwork;
import com.miremex.objectmodel.elements.graphical.markup.OMPath;
import com.miremex.objectmodel.elements.graphical.markup.OMScale;
import com.miremex.objectmodel.elements.graphical.markup.OMStorage;
import com.miremex.objectmodel.elements.graphical.markup.material.OMConveyorNetwork;
import com.miremex.objectmodel.elements.graphical.markup.railroad.OMRailTrack;
import com.miremex.objectmodel.elements.graphical.markup.railroad.OMRailyard;
import com.miremex.objectmodel.elements.graphical.markup.road.OMRoadNetwork;
import com.miremex.objectmodel.elements.graphical.markup.road.OMTrafficLight;
import com.miremex.objectmodel.elements.graphical.ports.OMPort;
import com.miremex.objectmodel.elements.graphical.statechart.OMAbstractStateChartElement;
import com.miremex.objectmodel.elements.graphical.statechart.OMAbstractStateConnection;
import com.miremex.objectmodel.elements.graphical.statechart.OMStatechart;
import com.miremex.objectmodel.elements.graphical.variables.OMAuxVariable;
import com.miremex.objectmodel.elements.graphical.variables.OMCausalLoop;
import com.miremex.objectmodel.elements.graphical.variables.OMDynamicVariable;
import com.miremex.objectmodel.elements.graphical.variables.OMParameter;
import com.miremex.objectmodel.elements.graphical.variables.OMStockVariable;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.OMClassReference;

import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

/**
 * Agent type definition in the object model. It holds the type's elements, startup and destroy
 * code, and type-level settings. Getters tagged CALCULATED_OWN or CALCULATED_ALIEN return a
 * Collection, so callers should not rely on element order there. The List getters keep their
 * order.
 */
public interface OMActiveObjectClass
	extends NotEngineClass, IFolderElement, IParameterized, IUsdModelElement, OMAbstractContainerElement {
	List<OMAbstractActionElement> getActionChartElements();

	@PeerReference(PeerReference.Type.CALCULATED_OWN)
	Collection<OMActionChart> getActionCharts();

	Collection<OMAgentLink> getAgentLinks();

	OMAgentProperties getAgentProperties();

	boolean isAutocreate();

	void setAutocreate(boolean autocreate);

	List<OMAuxVariable> getAuxVariables();

	List<OMCausalLoop> getCausalLoops();

	List<OMConnector> getConnectors();

	Collection<OMContainerLink> getContainerLinks();

	@Override
	IReference<OMAbstractDatabaseTable<?>> getContextDatabaseTableReference();

	/**
	 * Conveyor networks, like the other CALCULATED_ALIEN getters below, are tagged differently
	 * from CALCULATED_OWN getters such as getActionCharts. Keep the tag when adding a getter of
	 * the same kind.
	 */
	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<OMConveyorNetwork> getConveyorNetworks();

	/**
	 * Paired with setCurrentLevel, which takes an OMLevel object even though its parameter is
	 * named currentLevelId.
	 */
	OMLevel getCurrentLevel();

	void setCurrentLevel(OMLevel currentLevelId);

	OMRecurringEventProperties getDatasetsUpdateTimeProperties();

	String getDestroyCode();

	void setDestroyCode(String destroyCode);

	OMDimensionProperties getDimensionProperties();

	List<OMDynamicEvent> getDynamicEvents();

	@PeerReference(PeerReference.Type.CALCULATED_OWN)
	Collection<OMDynamicVariable> getDynamicVariables();

	/**
	 * Stored separately from isLimitNumberOfArrayElements. Changing one setter does not change the
	 * other.
	 */
	int getElementsLimitValue();

	void setElementsLimitValue(int elementsLimit);

	List<OMEmbeddedObject> getEmbeddedObjects();

	OMEnvironmentProperties getEnvironmentProperties();

	OMAgentLinkAnimationProperties getAgentLinkAnimationProperties();

	List<OMEvent> getEvents();

	/**
	 * The superclass is kept twice, as a class reference and as text. Each has its own setter, so
	 * updating one leaves the other as it was.
	 */
	OMClassReference<?> getExtendsReference();

	void setExtendsReference(OMClassReference<?> superclassReference);

	String getExtendsText();

	void setExtendsText(String superclass);

	FlowChartsUsage getFlowChartsUsage();

	void setFlowChartsUsage(FlowChartsUsage flowChartsUsage);

	boolean isFlowchartBlock();

	void setFlowchartBlock(boolean flowchartBlock);

	List<OMFlow> getFlows();

	boolean isForceAnimationInSpace();

	void setForceAnimationInSpace(boolean forceAnimationInSpace);

	/**
	 * The generic flag, the parameter list and getGenericParametersString are separate members.
	 * Only the flag and the list have setters.
	 */
	boolean isGeneric();
	void setGeneric(boolean generic);
	List<OMGenericParameter> getGenericParameters();
	void setGenericParameters(List<OMGenericParameter> genericParameters);
	String getGenericParametersString();

	/**
	 * Interfaces are kept only as text. Unlike the superclass, there is no class reference for
	 * them.
	 */
	String getImplementsText();

	void setImplementsText(String interfaces);

	@PeerReference(PeerReference.Type.CALCULATED_OWN)
	Collection<OMLevel> getLevels();

	boolean isLimitNumberOfArrayElements();

	void setLimitNumberOfArrayElements(boolean limitNumberOfArrayElements);

	List<OMLink> getLinks();

	boolean isLogging();

	void setLogging(boolean logging);

	boolean isMakeDefaultViewArea();

	void setMakeDefaultViewArea(boolean makeDefaultViewArea);

	/**
	 * The wildcard element type means nothing but null can be added through this collection.
	 */
	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<? extends OMAbstractMarkup> getMarkups();

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<OMNetwork> getNetworks();

	List<OMOutput> getOutputs();

	/**
	 * Name-value pairs can be replaced through setParamNameValues. getParamValues below has no
	 * setter and is tagged COMPLEX_MANAGEMENT.
	 */
	@Override
	List<OMParamNameValue> getParamNameValues();

	void setParamNameValues(List<OMParamNameValue> paramNameValues);

	@PeerReference(PeerReference.Type.COMPLEX_MANAGEMENT)
	@Override
	List<OMParamValue> getParamValues();

	List<OMParameter> getParameters();

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<OMPath> getPaths();

	List<OMPort> getPorts();

	/**
	 * Deprecated. getRailTracksStream returns the same element type with the same peer-reference
	 * tag.
	 */
	@Deprecated
	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<OMRailTrack> getRailTracks();

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Stream<OMRailTrack> getRailTracksStream();

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<OMRailyard> getRailyards();

	/**
	 * Resolved elements are read-only here and tagged COMPLEX_MANAGEMENT. The unresolved list
	 * below is EXPLICIT and has a setter.
	 */
	@PeerReference(PeerReference.Type.COMPLEX_MANAGEMENT)
	List<OMAbstractStateChartElement> getResolvedStateChartElements();

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<OMRoadNetwork> getRoadNetworks();

	List<OMRouteProvider> getRouteProviders();

	/**
	 * A long, unlike the int elements limit.
	 */
	long getSamplesToKeep();

	void setSamplesToKeep(long samplesToKeep);

	OMScale getScale();

	String getStartupCode();

	void setStartupCode(String startupCode);

	/**
	 * State chart connections carry no peer-reference tag, unlike getStateChartElements.
	 */
	Collection<OMAbstractStateConnection> getStateChartConnections();

	@PeerReference(PeerReference.Type.CALCULATED_OWN)
	Collection<OMAbstractStateChartElement> getStateChartElements();

	List<OMStatechart> getStatecharts();

	void setStatecharts(List<OMStatechart> statecharts);

	List<OMStockVariable> getStockVariables();

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<OMStorage> getStorages();

	List<OMTrafficLight> getTrafficLights();

	/**
	 * The only EXPLICIT getter in this type. It is replaced as a whole list through the setter
	 * that follows.
	 */
	@PeerReference(PeerReference.Type.EXPLICIT)
	List<OMAbstractStateChartElement> getUnresolvedStateChartElements();

	void setUnresolvedStateChartElements(List<OMAbstractStateChartElement> unresolvedStateChartElements);

	@PeerReference(PeerReference.Type.CALCULATED_ALIEN)
	Collection<OMAbstractWall> getWalls();

	List<OMInspectionWindow> getInspectionWindows();

	ISkyboxProperties getSkyboxProperties();

}
