/*
 * Holds the routing settings of one owning model element, plus a flag for a graph build that is
 * running. The settings are the provider type, online server, routing method, transport type,
 * pathfinding algorithm, route source and graph resource references, the not-found behaviour, and
 * a custom-provider switch with its code. The annotations on each field tell a property editor how
 * to show it: its section, widget, label and the property it sits below. They also say when it is
 * hidden or disabled, and they refer to other properties by the string given in their @Property.
 * Every setter except the graph-progress one stores the new value and then calls the owner's
 * firePropertyChange with that same string, so a renamed property must be renamed in the
 * annotations and the setter together. The resource getters return null or an empty string when a
 * reference is missing or unresolved, and clone makes a copy bound to the same owner.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.graphical.shapes.OnlineRouteProviderEnum;
import com.miremex.objectmodel.elements.graphical.shapes.PathfindingAlgorithmEnum;
import com.miremex.objectmodel.elements.graphical.shapes.RouteNotFoundEnum;
import com.miremex.objectmodel.elements.graphical.shapes.RouteProviderTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.RoutingMethodEnum;
import com.miremex.objectmodel.elements.graphical.shapes.TransportTypeEnum;
import com.miremex.objectmodel.elements.references.ResourceReference;
import com.miremex.objectmodel.elements.resources.Resource;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.NoReport;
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
import com.miremex.util.CloneSupport;

import java.nio.file.Path;

public class RouteProviderProperties implements Cloneable {

    /**
     * Defaults to WEB_SERVICE and heads the routing section; the Hide conditions of several fields
     * below test this property by its string name, so its value decides which of them are shown.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION,
             customSection = @CustomSection(value = SectionName.ROUTING_SECTION, classes = GISMap.class))
    @Widget(WidgetType.ROUTE_PROVIDER_RADIO)
    @Label(LabelsRepo.ROUTE_PROVIDER_TYPE)
    @Disable(conditions = {@Condition(propertyName = "Custom route provider for GIS", values = HideDisableValue.BOOLEAN_TRUE)})
    @Indication(
        status = StatusEnum.GIS_CUSTOM_ROUTE_PROVIDER_SELECTED,
        propertyNames  = {"Custom route provider for GIS"}
    )
    @Property("Route provider type for GIS")
    private RouteProviderTypeEnum routeProviderType = RouteProviderTypeEnum.WEB_SERVICE;

    /**
     * Hidden when the provider type is straight or file-based; like most fields here it is
     * disabled and flagged with an indication while the custom route provider checkbox is ticked.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION,
             customSection = @CustomSection(value = SectionName.ROUTING_SECTION, classes = GISMap.class))
    @Widget(WidgetType.ONLINE_ROUTE_PROVIDER_COMBO)
    @Label(LabelsRepo.ROUTING_SERVER)
    @TopAdjacent("Route provider type for GIS")
    @Disable(conditions = {@Condition(propertyName = "Custom route provider for GIS", values = HideDisableValue.BOOLEAN_TRUE)})
    @Indication(
        status = StatusEnum.GIS_CUSTOM_ROUTE_PROVIDER_SELECTED,
        propertyNames  = {"Custom route provider for GIS"}
    )
    @Hide(conditions = {
        @Condition(propertyName = "Route provider type for GIS", values = {HideDisableValue.ROUTE_PROVIDER_STRAIGHT, HideDisableValue.ROUTE_PROVIDER_FILE_BASED})
    })
    @Property("Online GIS route provider")
    private OnlineRouteProviderEnum onlineRouteProvider = OnlineRouteProviderEnum.MIREMEX;

    /**
     * Visibility comes from the GIS_BROUTE_PROVIDER rule, which is given both the provider type
     * and the online server, so switching either one can show or hide this combo.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION,
             customSection = @CustomSection(value = SectionName.ROUTING_SECTION, classes = GISMap.class))
    @Widget(WidgetType.ROUTING_METHOD_COMBO)
    @Label(LabelsRepo.ROUTING_METHOD)
    @TopAdjacent("Online GIS route provider")
    @Disable(conditions = {@Condition(propertyName = "Custom route provider for GIS", values = HideDisableValue.BOOLEAN_TRUE)})
    @Indication(
        status = StatusEnum.GIS_CUSTOM_ROUTE_PROVIDER_SELECTED,
        propertyNames  = {"Custom route provider for GIS"}
    )
    @Hide(ruleConditions = {
        @RuleCondition(propertyNames = {"Route provider type for GIS", "Online GIS route provider"}, rules = RuleEnum.GIS_BROUTE_PROVIDER)
    })
    @Property("Routing method")
    private RoutingMethodEnum routingMethod = RoutingMethodEnum.FASTEST;

    /**
     * Declared as depending on the online server, and hidden under the same straight or file-based
     * condition as the server combo.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION,
             customSection = @CustomSection(value = SectionName.ROUTING_SECTION, classes = GISMap.class))
    @Widget(WidgetType.TRANSPORT_TYPE_COMBO)
    @Label(LabelsRepo.TRANSPORT_TYPE)
    @TopAdjacent("Routing method")
    @Disable(conditions = { @Condition(propertyName = "Custom route provider for GIS", values = HideDisableValue.BOOLEAN_TRUE) })
    @Dependency("Online GIS route provider")
    @Indication(
        status = StatusEnum.GIS_CUSTOM_ROUTE_PROVIDER_SELECTED,
        propertyNames  = {"Custom route provider for GIS"}
    )
    @Hide(conditions = {
        @Condition(propertyName = "Route provider type for GIS", values = {HideDisableValue.ROUTE_PROVIDER_STRAIGHT, HideDisableValue.ROUTE_PROVIDER_FILE_BASED})
    })
    @Property("Transport type")
    private TransportTypeEnum transportType = TransportTypeEnum.CAR;

    /**
     * Hidden for the straight and web-service types, so it shows for other types, for example
     * file-based routing.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION,
             customSection = @CustomSection(value = SectionName.ROUTING_SECTION, classes = GISMap.class))
    @Widget(WidgetType.PATHFINDING_ALGORITHM_COMBO)
    @Label(LabelsRepo.PATHFINDING_ALGORITHM)
    @TopAdjacent("Transport type")
    @Disable(conditions = { @Condition(propertyName = "Custom route provider for GIS", values = HideDisableValue.BOOLEAN_TRUE) })
    @Indication(
        status = StatusEnum.GIS_CUSTOM_ROUTE_PROVIDER_SELECTED,
        propertyNames  = {"Custom route provider for GIS"}
    )
    @Hide(conditions = {
        @Condition(propertyName = "Route provider type for GIS", values = {HideDisableValue.ROUTE_PROVIDER_STRAIGHT, HideDisableValue.ROUTE_PROVIDER_WEB_SERVICE})
    })
    @Property("Routing algorithm")
    private PathfindingAlgorithmEnum pathfindingAlgorithm = PathfindingAlgorithmEnum.DIJKSTRABI;

    /**
     * Stays out of reports and is edited through a graph-creation button. The button is disabled
     * while the custom provider is on or while the GIS_GRAPH_CREATION_IN_PROGRESS rule holds, and
     * it is hidden by the GISMAP_FILE_BASED_ROUTE_SOURCE rule. The field starts as null, and the
     * getters below handle that.
     */
    @Clone
    @NoReport
    @Section(value = SectionName.GENERAL_SECTION,
             customSection = @CustomSection(value = SectionName.ROUTING_SECTION, classes = GISMap.class))
    @Widget(WidgetType.ROUTE_GRAPH_CREATION_BUTTON)
    @Label(LabelsRepo.CREATE_ROUTING_GRAPH)
    @TopAdjacent("Routing algorithm")
    @Disable(conditions = { @Condition(propertyName = "Custom route provider for GIS", values = HideDisableValue.BOOLEAN_TRUE) },
        ruleConditions = {@RuleCondition(propertyNames = {"Route provider type for GIS"}, rules = RuleEnum.GIS_GRAPH_CREATION_IN_PROGRESS)}
    )
    @Hide(ruleConditions = {@RuleCondition(propertyNames = {"Route provider type for GIS"}, rules = RuleEnum.GISMAP_FILE_BASED_ROUTE_SOURCE)})
    @Property("Location of route source file")
    @Reference(referenceClasses = Resource.class)
    private ResourceReference routeSourceResourceRef;

    /**
     * Has no section or widget annotations, so the editor places no control for it; it is only
     * cloned and exposed as a reference.
     */
    @Clone
    @Property("Location of route graph files")
    @Reference(referenceClasses = Resource.class)
    private ResourceReference routeGraphResourceRef;

    /**
     * Defaults to CREATE_STRAIGHT_LINE and is hidden only for the straight provider type.
     */
    @Clone
    @Section(value = SectionName.GENERAL_SECTION,
             customSection = @CustomSection(value = SectionName.ROUTING_SECTION, classes = GISMap.class))
    @Widget(WidgetType.ROUTE_NOT_FOUND_RADIO)
    @TopAdjacent("Location of route source file")
    @Disable(conditions = {@Condition(propertyName = "Custom route provider for GIS", values = HideDisableValue.BOOLEAN_TRUE)})
    @Hide( conditions = {@Condition(propertyName = "Route provider type for GIS", values = HideDisableValue.ROUTE_PROVIDER_STRAIGHT)})
    @Indication(
        status = StatusEnum.GIS_CUSTOM_ROUTE_PROVIDER_SELECTED,
        propertyNames  = {"Custom route provider for GIS"}
    )
    @Label(LabelsRepo.ROUTE_NOT_FOUND)
    @Property("Route not found")
    private RouteNotFoundEnum routeNotFound = RouteNotFoundEnum.CREATE_STRAIGHT_LINE;

    /**
     * Its placement depends on the owner class: it goes below "Tile URL" on a GISMap and below
     * "Show label" on a RouteProvider. Ticking it disables most of the routing controls above and
     * shows the code editor below.
     */
    @Clone
    @Section( SectionName.ADVANCED_SECTION )
    @Widget( WidgetType.CHECKBOX )
    @Label( LabelsRepo.CUSTOM_ROUTE_PROVIDER )
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(classes = GISMap.class, value = "Tile URL"),
            @CustomAdjacent(classes = RouteProvider.class, value = "Show label")
    })
    @Property("Custom route provider for GIS")
    private boolean customRouteProvider = false;

    /**
     * Shown only while the custom provider flag is true; the value is kept in the form returned by
     * formatInputCode and passed through the owner's formatter on read.
     */
    @Clone
    @CodeField
    @Section( SectionName.ADVANCED_SECTION )
    @Widget( WidgetType.CODE_EDITOR_LABEL_ON_TOP )
    @Label( LabelsRepo.ROUTE_PROVIDER_IMPLEMENTATION )
    @TopAdjacent("Custom route provider for GIS")
    @Hide(conditions = { @Condition(propertyName = "Custom route provider for GIS", values = {HideDisableValue.BOOLEAN_FALSE}) })
    @Property("Initialization code of custom route provider for GIS")
    private String customRouteProviderCode = "";

    /**
     * Read and written only through the synchronized accessors below, and changes to it fire no
     * property event.
     */
    private boolean creatingGraphInProgress = false;

    /**
     * Owner that receives every property change event from the setters and formats the custom code
     * for output; a clone shares it.
     */
    private AbstractModelElement element;

    /**
     * @param e owner of this properties
     */
    public RouteProviderProperties( AbstractModelElement e ) {
        // The setters and getCustomRouteProviderCode call methods on this owner, so it must be
        // non-null before they run.
        element = e;
    }

    /** Get the route provider type. */
    public RouteProviderTypeEnum getRouteProviderType() {
        return this.routeProviderType;
    }

    /** Set the route provider type. */
    public void setRouteProviderType( RouteProviderTypeEnum routeProviderType ) {
        // The old value is captured before it is overwritten, so listeners get both old and new;
        // the same pattern is used in each firing setter.
        RouteProviderTypeEnum oldRouteProviderType = this.routeProviderType;
        this.routeProviderType = routeProviderType;
        element.firePropertyChange("Route provider type for GIS", oldRouteProviderType, this.routeProviderType);
    }

    /** @return file name of the route source resource, or empty string if it is not resolved */
    public String getRouteSourceFileName() {
        Resource res = getRouteSourceResource();
        // An unresolved or missing reference yields an empty string rather than null.
        return res == null ? "" : res.getFileName();
    }

    /** @return route source resource element, or <code>null</code> if the reference is not resolved */
    public Resource getRouteSourceResource() {
        // A null reference and a reference that is not resolved both give null.
        return routeSourceResourceRef != null && routeSourceResourceRef.isResolved() ? routeSourceResourceRef.getElement() : null;
    }

    /**
     * Returns the absolute path of the resolved route source resource as a string. It returns an
     * empty string when the reference is missing or unresolved, or when the resource reports no
     * absolute path.
     */
    public String getRouteSourceAbsolutePath() {
        Resource res = getRouteSourceResource();
        if (res != null){
            Path p = res.getAbsolutePath();
            // A null path is mapped to an empty string, so callers never receive null from this
            // method.
            return p != null ? p.toString() : "";
        }
        return "";
    }

    /** @return {@link #routeSourceResourceRef} resource reference */
    public ResourceReference getRouteSourceResourceRef() {
        return routeSourceResourceRef;
    }

    /** Set 'routeSourceResourceRef'. Fires 'element.firePropertyChange' event. */
    public void setRouteSourceResourceRef(ResourceReference routeSourceResourceRef) {
        // oldIcon holds the previous route source reference, and the event passes the parameter as
        // the new value, which is the value just stored.
        ResourceReference oldIcon = this.routeSourceResourceRef;
        this.routeSourceResourceRef = routeSourceResourceRef;
        element.firePropertyChange("Location of route source file", oldIcon, routeSourceResourceRef);
    }

    /** @return file name of the route graph resource, or empty string if it is not resolved */
    public String getRouteGraphFileName() {
        Resource res = getRouteGraphResource();
        return res == null ? "" : res.getFileName();
    }

    /** @return route graph resource element, or <code>null</code> if the reference is not resolved */
    public Resource getRouteGraphResource() {
        // Same resolution as for the route source: a null or unresolved reference gives null.
        return routeGraphResourceRef != null && routeGraphResourceRef.isResolved() ? routeGraphResourceRef.getElement() : null;
    }

    /**
     * Returns the graph resource's absolute path as a string, with the same empty-string fallbacks
     * as getRouteSourceAbsolutePath.
     */
    public String getRouteGraphAbsolutePath() {
        Resource res = getRouteGraphResource();
        if (res != null){
            Path p = res.getAbsolutePath();
            return p != null ? p.toString() : "";
        }
        return "";
    }

    /** @return {@link #routeGraphResourceRef}  resource reference */
    public ResourceReference getRouteGraphResourceRef() {
        return routeGraphResourceRef;
    }

    /** Set 'routeGraphResourceRef'. Fires 'element.firePropertyChange' event. */
    public void setRouteGraphResourceRef(ResourceReference routeGraphResourceRef) {
        ResourceReference oldIcon = this.routeGraphResourceRef;
        // The event name is "Location of route graph files", matching the field's @Property even
        // though the field has no editor widget.
        this.routeGraphResourceRef = routeGraphResourceRef;
        element.firePropertyChange("Location of route graph files", oldIcon, routeGraphResourceRef);
    }

    /** Get the behavior if route is not found. */
    public RouteNotFoundEnum getRouteNotFound() {
        return this.routeNotFound;
    }

    /** Set the behavior if route is not found. */
    public void setRouteNotFound( RouteNotFoundEnum routeNotFound ) {
        RouteNotFoundEnum oldRouteNotFound = this.routeNotFound;
        this.routeNotFound = routeNotFound;
        // The event name "Route not found" must match the @Property string that the editor uses to
        // identify this field.
        element.firePropertyChange("Route not found", oldRouteNotFound, this.routeNotFound);
    }

    /** Get the transport type. */
    public TransportTypeEnum getTransportType() {
        return this.transportType;
    }

    /** Set the transport type. */
    public void setTransportType( TransportTypeEnum transportType ) {
        TransportTypeEnum oldTransportType = this.transportType;
        this.transportType = transportType;
        element.firePropertyChange("Transport type", oldTransportType, this.transportType);
    }

    /** Get the routing method. */
    public RoutingMethodEnum getRoutingMethod() {
        return this.routingMethod;
    }

    /** Set the routing method. */
    public void setRoutingMethod( RoutingMethodEnum routingMethod ) {
        RoutingMethodEnum oldRoutingMethod = this.routingMethod;
        this.routingMethod = routingMethod;
        element.firePropertyChange("Routing method", oldRoutingMethod, this.routingMethod);
    }

    /** Get the pathfinding algorithm. */
    public PathfindingAlgorithmEnum getPathfindingAlgorithm() {
        return this.pathfindingAlgorithm;
    }

    /** Set the pathfinding algorithm. */
    public void setPathfindingAlgorithm( PathfindingAlgorithmEnum algorithm ) {
        PathfindingAlgorithmEnum oldPathfindingAlgorithm = this.pathfindingAlgorithm;
        this.pathfindingAlgorithm = algorithm;
        // The event uses "Routing algorithm", the field's @Property name, not the word pathfinding
        // used by the accessor names.
        element.firePropertyChange("Routing algorithm", oldPathfindingAlgorithm, this.pathfindingAlgorithm);
    }

    /** Get the online route provider. */
    public OnlineRouteProviderEnum getOnlineRouteProvider() {
        return this.onlineRouteProvider;
    }

    /** Set the online route provider. */
    public void setOnlineRouteProvider( OnlineRouteProviderEnum onlineRouteProvider ) {
        OnlineRouteProviderEnum oldOnlineRouteProvider = this.onlineRouteProvider;
        this.onlineRouteProvider = onlineRouteProvider;
        element.firePropertyChange("Online GIS route provider", oldOnlineRouteProvider, this.onlineRouteProvider);
    }

    /** @return 'Custom route provider for GIS' property	 */
    public boolean isCustomRouteProvider() {
        return customRouteProvider;
    }

    /**  Set 'customRouteProvider'. Fires 'element.firePropertyChange' event. */
    public void setCustomRouteProvider(boolean customRouteProvider) {
        boolean oldCustomRouteProvider = this.customRouteProvider;
        this.customRouteProvider = customRouteProvider;
        // Listeners on this name drive the Disable conditions of the routing fields and the Hide
        // condition of the code editor.
        element.firePropertyChange("Custom route provider for GIS", oldCustomRouteProvider, this.customRouteProvider);
    }

    /** @return 'Initialization code of custom route provider for GIS' property */
    public String getCustomRouteProviderCode() {
        // Returns the owner's output form of the stored code, which can differ from the string
        // passed to setCustomRouteProviderCode.
        return element.formatOutputCode( customRouteProviderCode );
    }

    /** Set 'customRouteProviderCode'. Fires 'element.firePropertyChange' event. */
    public void setCustomRouteProviderCode( String code ) {
        String oldCustomRouteProviderCode = this.customRouteProviderCode;
        // The input is normalized before storing, so the event carries the stored forms of the old
        // and new code, not the caller's raw string.
        customRouteProviderCode =  AbstractModelElement.formatInputCode( code );
        element.firePropertyChange("Initialization code of custom route provider for GIS", oldCustomRouteProviderCode, this.customRouteProviderCode);
    }

    /**
     * Both accessors synchronize on this instance, so a write from one thread is seen by later
     * reads from another.
     */
    public synchronized boolean isCreatingGraphInProgress() {
        return creatingGraphInProgress;
    }

    public synchronized void setCreatingGraphInProgress(boolean creatingGraphInProgress) {
        // Unlike the other setters, this one fires no property change event.
        this.creatingGraphInProgress = creatingGraphInProgress;
    }

    /** Creates a copy bound to the same owner element. */
    @Override
    public Object clone() {
        // The copy is built with the same owner, so its setters report to that element;
        // CloneSupport then copies the field values into it.
        RouteProviderProperties cloned = new RouteProviderProperties(this.element);
        CloneSupport.cloneFields(this, cloned);
        return cloned;
    }
}
