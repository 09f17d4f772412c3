/*
 * Each constant here is a named yes/no rule over a model element, used to decide things such as
 * whether a property or control applies. Each constant wraps an IRule given to the constructor,
 * mostly as a lambda whose declared parameter type narrows the element. Callers obtain the rule
 * through getRule, choose the element type, and apply it. Results come from the element, its
 * parents, the model's database, or a global preference store. The static
 * getRouteProviderProperties helper is shared by the three route-provider rules.
 */
package com.miremex.objectmodel.metadata.util;

import com.miremex.database.util.DatabaseUtils;
import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.elements.IDatabaseLoadable;
import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.OmniverseConnectionMode;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.DatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseView;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.EntityEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.objectmodel.elements.graphical.IRouteProvider;
import com.miremex.objectmodel.elements.graphical.OmniverseConnector;
import com.miremex.objectmodel.elements.graphical.RouteProviderProperties;
import com.miremex.objectmodel.elements.graphical.action.Return;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractPlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Plot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.miremex.objectmodel.elements.graphical.controls.EditBox;
import com.miremex.objectmodel.elements.graphical.event.Event;
import com.miremex.objectmodel.elements.graphical.event.EventTimeoutModeEnum;
import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.AbstractAreaMarkup;
import com.miremex.objectmodel.elements.graphical.markup.AbstractLevelElement;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkupAggregator;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.graphical.markup.material.RackStorage;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.AbstractServiceUnit;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.elements.graphical.schedule.DatabaseScheduleIntervalQuery;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationModeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.elements.graphical.shapes.Light3D;
import com.miremex.objectmodel.elements.graphical.shapes.OnlineRouteProviderEnum;
import com.miremex.objectmodel.elements.graphical.shapes.RouteProviderTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.miremex.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.ParameterEditor;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.references.VariableReference;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.VariableLinkUtils;
import com.miremex.preferences.MireMexPreferences;

/**
 * The parameter type written in each lambda fixes the element type that rule accepts; applying a
 * rule to an element of another type fails with a ClassCastException at the lambda rather than
 * returning false.
 */
public enum RuleEnum {
    /**
     * NEVER and ALWAYS never read their argument, so they give a fixed answer for any element,
     * null included.
     */
    NEVER(d -> false),
    ALWAYS(d -> true),
    LIGHT_LOCATABLE((Light3D d) -> d.isActualLocatable()),
    /**
     * True only when the variable's collection class is one of the map classes listed in
     * ModelUtilities.COLLECTION_VARIABLE_MAP_CLASSES.
     */
    MAP_VALUE((CollectionVariable variableObject) -> ModelUtilities.COLLECTION_VARIABLE_MAP_CLASSES.contains(variableObject.getCollectionClass())),
    COLLECTION_INITIALIZABLE((CollectionVariable variableObject) -> ModelUtilities.isCollectionInitializable(variableObject)),
    /**
     * True when the markup has no attractors, so an empty attractor list enables the layout
     * setting.
     */
    ATTRACTORS_LAYOUT((AbstractAreaMarkup attractionMarkup) -> attractionMarkup.getAttractors().isEmpty()),
    SHOW_RETURN((Return object) -> ModelUtilities.isReturningValue(object)),
    DO_NOT_SHOW_RETURN((Return object) -> !ModelUtilities.isReturningValue(object)),
    SHOW_GENERIC(d -> {
        // The element is first mapped through getElementForPRS, whose result must be an
        // EmbeddedObject for the cast to succeed.
        ClassReference classReference = ((EmbeddedObject) ModelUtilities.getElementForPRS(d)).getAocReference();
        // All three conditions must hold: the class reference resolves, the class is generic, and
        // it declares at least one generic parameter.
        if (classReference.isResolved() && ((ActiveObjectClass) classReference.getElement()).isGeneric() && !((ActiveObjectClass) classReference.getElement()).getGenericParameters().isEmpty()) {
            return true;
        }
        return false;
    }),
    SEARCH_IN_GENERIC_PARAMETER((GenericParameter d) -> {
        // The parameter's parent must be an ActiveObjectClass, since it is cast without a type
        // check.
        ActiveObjectClass aoc = (ActiveObjectClass)d.getParent();

        if (aoc.isGeneric() && aoc.getGenericParameters().size() > 0) {
            return true;
        }
        return false;
    }),
    SEARCH_IN_GENERIC_PARAMETER_SUBSTITUTE((GenericParameterSubstitute d) -> {
        EmbeddedObject eo = (EmbeddedObject) d.getParent();
        ClassReference classReference = eo.getAocReference();
        // A null or unresolved reference returns false before getElement is reached, so the casts
        // below only run on a resolved reference.
        if (classReference != null && classReference.isResolved()) {
            if (((ActiveObjectClass) classReference.getElement()).isGeneric() && ((ActiveObjectClass)classReference.getElement()).getGenericParameters().size() > 0) {
                return true;
            }
        }
        return false;
    }),
    /**
     * True for any element whose parent is not a Services container.
     */
    GROUND_SHOW(d -> !(d.getParent() instanceof Services)),
    /**
     * Requires both a scalar stock and an equation style other than classic; an array stock is
     * always false.
     */
    STOCK_VARIABLE_EXPRESSION((StockVariable d) -> !d.isArray() && d.getEquationStyle() != EquationStyleEnum.classic),
    AOC_ENVIRONMENT_ENABLED((ActiveObjectClass d) ->  ModelUtilities.isEnvironmentEnabled(d)),
    AOC_ENVIRONMENT_ALLOWED((ActiveObjectClass d) -> ModelUtilities.isEnvironmentAllowed(d)),
    DRAW_MODE_ENABLED((AbstractAnimationLayerElement d) -> !ModelUtilities.isOverriddenDrawMode(d)),
    DRAW_MODE_IS_NOT_3D((AbstractAnimationLayerElement d) -> ModelUtilities.getDrawMode(d) != ShapeDrawModeEnum.SHAPE_DRAW_3D),
    /**
     * These two message rules are mutually exclusive: the first fires when the environment is not
     * allowed, the second only when it is allowed but not enabled.
     */
    SHOW_MESSAGE_AOC_ENVIRONMENT_NOT_ALLOWED((ActiveObjectClass aoc) -> !ModelUtilities.isEnvironmentAllowed(aoc)),
    SHOW_MESSAGE_AOC_ENVIRONMENT_NOT_ENABLED((ActiveObjectClass aoc) -> ModelUtilities.isEnvironmentAllowed(aoc) && !ModelUtilities.isEnvironmentEnabled(aoc)),
    STANDARD_AGENT_LINK((AgentLink d) -> ModelUtilities.isAgentLinkStandard(d)),
    /**
     * Reads the LibraryDeveloperMode preference on every call, so the result follows the current
     * preference and ignores the element.
     */
    SHOW_IN_EXPERT_MODE(d -> MireMexPreferences.getPreferenceStore().getBoolean("LibraryDeveloperMode")),
    IGNORE_ENABLED((AbstractGraphicalElement d) -> !ModelUtilities.isOverriddenIgnored(d)),

    /**
     * False under a Group; under a markup aggregator true only when that aggregator is a Level;
     * true for any other parent.
     */
    LEVEL_ENABLED((AbstractLevelElement d) -> !(d.getParent() instanceof Group) && (!(d.getParent() instanceof AbstractMarkupAggregator) || d.getParent() instanceof Level)),
    PUBLIC_FLAG_ENABLED((AbstractGraphicalElement d) -> !ModelUtilities.isOverriddenPublicFlag(d)),
    /**
     * Needs both conditions: the embedded-icon flag is not overridden and the element is public.
     */
    EMBEDDED_ICON_ENABLED((AbstractGraphicalElement d) -> !ModelUtilities.isOverriddenEmbeddedIcon(d) && ModelUtilities.isPublicFlag(d)),
    LOCK_ENABLED((AbstractGraphicalElement d) -> !ModelUtilities.isOverriddenLocked(d)),
    /**
     * True only until a presentation has been created for the entity.
     */
    CREATE_PRESENTATION_ENABLED((EntityEmbeddedObject d) -> d.getPresentation() == null),
    OUT_OF_SERVICE((AbstractAreaMarkup d) -> !(d.getParent() instanceof Services)),
    PARENT_IS_SERVICE_WITH_LINE((AbstractServiceUnit d) -> d.getServices() instanceof ServiceWithLine),
    EDIT_BOX_MIN_MAX_ENABLED((EditBox d) -> {
        VariableReference varRef = d.getLink();
        // Any of a missing link flag, a null reference or an unresolved reference ends the check
        // with false before the variable is read.
        if (!d.isLinkTo() || varRef == null || !varRef.isResolved()) {
            return false;
        }
        String type = VariableLinkUtils.getVariableType(varRef.getVariable());
        // Only the exact type strings "int" and "double" enable min/max; for example a "long" or
        // "boolean" variable returns false.
        if (!"int".equals(type) && !"double".equals(type)) {
            return false;
        }
        return true;
    }),

    PARAM_EDITOR_MAX_MIN_VALUE_VISIBLE((Parameter d) -> {
        // Only the slider control shows the max and min value fields.
        return d.getParamEditor().getEditorContolType() == EditorControlEnum.SLIDER;
    }),

    PARAM_EDITOR_CUSTOM_FILTER((Parameter d) -> {
        ParameterEditor editor = d.getParamEditor();
        EditorControlEnum type = editor.getEditorContolType();

        // Both a non-null custom filter and one of the element-chooser or array control types are
        // needed.
        if ( editor.getCustomFilter() != null && (type == EditorControlEnum.ELEMENT_CHOOSER ||
                type == EditorControlEnum.ONE_DIMENSIONAL_ARRAY ||
                type == EditorControlEnum.TWO_DIMENSIONAL_ARRAY)) {
            return true;
        }
        return false;
    }),

    LIGHT_ORIENTED((Light3D d) -> d.isActualOriented()),

    TRANSITION_EXITS_FROM_BRANCH((Transition e) -> ModelUtilities.isTransitionExitsFromBranch(e)),
    TRANSITION_EXITS_FROM_BASE_STATE((Transition e) -> ModelUtilities.isTransitionExitsFromBaseState(e)),
    TRANSITION_WITH_CONDITION((Transition t) -> ModelUtilities.isConditional(t)),
    PARENT_IS_AO(e -> ModelUtilities.parentIsAO(e)),
    PARENT_IS_AO_OR_DATASET(e -> ModelUtilities.parentIsAOOrDataSet(e)),
    TIME_WINDOW_MOVES_SHOW_CONDITION((AbstractChart chart) -> {
        return (ModelUtilities.isShowedTimeWindowMoves(chart));
    }),
    /**
     * Each of these rules passes the space check through unchanged, except EO_DISCRETE_TYPE and
     * EO_PRESENTATION_GIS_TYPE, which negate it.
     */
    EO_OWNER_IS_NOT_IN_ENVIRONMENT((EmbeddedObjectPresentation presentation) -> ModelUtilities.isInEnvironment(presentation)),
    EO_NOT_CONTINUOUS_TYPE((EmbeddedObject eo) -> ModelUtilities.isContinuousSpace(eo)),
    EO_NOT_DISCRETE_TYPE((EmbeddedObject embeddedObject) -> ModelUtilities.isDiscreteSpace(embeddedObject)),
    EO_DISCRETE_TYPE((EmbeddedObject embeddedObject) -> !ModelUtilities.isDiscreteSpace(embeddedObject)),
    EO_NOT_GIS_TYPE((EmbeddedObject eo) -> ModelUtilities.isGisSpace(eo)),
    EO_PRESENTATION_NOT_CONTINUOUS_TYPE((EmbeddedObjectPresentation eoPresentation) -> ModelUtilities.isContinuousSpace(eoPresentation.getOwner())),
    EO_PRESENTATION_NOT_GIS_TYPE((EmbeddedObjectPresentation eoPresentation) -> ModelUtilities.isGisSpace(eoPresentation.getOwner())),
    EO_PRESENTATION_GIS_TYPE((EmbeddedObjectPresentation eoPresentation) -> !ModelUtilities.isGisSpace(eoPresentation.getOwner())),
    /**
     * AGENT_LINK_NOT_STANDARD, STANDARD_AGENT_LINK and AGENT_LINK_IS_STANDARD share the same test;
     * AGENT_LINK_IS_NOT_STANDARD is its negation.
     */
    AGENT_LINK_NOT_STANDARD((AgentLink al) -> ModelUtilities.isAgentLinkStandard(al)),
    AGENT_LINK_BIDIRECTIONAL_NOT_STANDARD((AgentLink al) -> ModelUtilities.isAgentLinkBidirectionalNotStandard(al)),
    PARENT_IS_EXPERIMENT(e -> ModelUtilities.isParentIsNotExperiment(e)),
    AGENT_LINK_IS_STANDARD((AgentLink al) -> ModelUtilities.isAgentLinkStandard(al)),
    AGENT_LINK_IS_NOT_STANDARD((AgentLink al) -> !ModelUtilities.isAgentLinkStandard(al)),

    PREDEF_PARAM_VALUES_VISIBLE((Parameter p) -> {
        // Combo, editable combo and radio buttons are the control types that show predefined
        // values.
        EditorControlEnum type = p.getParamEditor().getEditorContolType();
        if (type == EditorControlEnum.COMBO || type == EditorControlEnum.EDITABLE_COMBO || type == EditorControlEnum.RADIO_BUTTONS)
            return true;
        return false;
    }),

    /**
     * The element must implement IRouteProvider; otherwise the helper returns null and this
     * dereference throws a NullPointerException.
     */
    GISMAP_FILE_BASED_ROUTE_SOURCE(e -> getRouteProviderProperties(e).getRouteProviderType() == RouteProviderTypeEnum.FILE_BASED),
    /**
     * True when no super dimension is set; SUPER_DIMENSION_NULL below is its exact complement.
     */
    SUPER_DIMENSION_NOT_NULL((Dimension e) -> e.getSuperDimensionReference() == null),
    ANOTHER_DIMENSION_EXISTS((Dimension e) -> ModelUtilities.getSuperDimensionCandidates(e).size() != 0),
    SUPER_DIMENSION_NULL((Dimension e) -> e.getSuperDimensionReference() != null),
    /**
     * The parent must be an AbstractPlot; the cast on the next rule means any other parent throws
     * rather than yielding false.
     */
    PLOT_DRAW_LINE((PlotExpression e) -> ((AbstractPlot) e.getParent()).isDrawLine()),
    IT_IS_PLOT((PlotExpression e) -> (AbstractPlot) e.getParent() instanceof Plot),
    /**
     * True while no routing graph is being created.
     */
    GIS_GRAPH_CREATION_IN_PROGRESS(e -> !getRouteProviderProperties(e).isCreatingGraphInProgress()),
    IS_AGENT_GENERIC_TYPE((GenericParameter e) -> e.isAgentGenericType()),
    /**
     * True when the agent type has no GIS map.
     */
    GISMAP_DROPPED((ActiveObjectClass aoc) -> ModelUtilities.getGISMap(aoc) == null),
    /**
     * Looks up the super agent type of the element's parent container; non-null means the
     * container's agent type has a super agent type.
     */
    IS_AOC_SUBCLASS(element -> ObjModelUtils.getSuperAgentType(ObjModelUtils.getParentContainer(element)) != null),
    /**
     * Shown when the container has no super agent type, or when the scale is not inherited from
     * the parent agent type.
     */
    SHOW_GENERAL_SCALE_PROPERTIES((Scale element) -> ObjModelUtils.getSuperAgentType(ObjModelUtils.getParentContainer(element)) == null || !element.isInheritedFromParentAgentType()),
    GIS_BROUTE_PROVIDER(e -> {
        RouteProviderProperties properties = getRouteProviderProperties(e);
        // Traced cases: STRAIGHT gives false; WEB_SERVICE with BROUTE gives false; FILE_BASED
        // gives true; WEB_SERVICE with another online provider gives true.
        if (properties.getRouteProviderType() != RouteProviderTypeEnum.STRAIGHT && !(properties.getRouteProviderType() == RouteProviderTypeEnum.WEB_SERVICE &&
                properties.getOnlineRouteProvider() == OnlineRouteProviderEnum.BROUTE))
            return true;
        return false;
    }),
    MAPPING_TABLE_REFERENCE_ELEMENT_NOT_NULL((EmbeddedObject e) -> ReferenceUtil.isElementExist(e.getDatabaseTableReferenceForMapping())),
    TABLE_OR_VIEW_NOT_FROM_LOG_SCHEMA((AbstractDatabaseTable e) -> !e.isLog()),
    TABLE_OR_VIEW_FROM_LOG_SCHEMA((AbstractDatabaseTable e) -> e.isLog()),
    /**
     * True for tables and false for views.
     */
    IS_DATABASE_VIEW((AbstractDatabaseTable e) -> !(e instanceof DatabaseView)),
    /**
     * An index can be changed only on a column with no foreign key that is not unique.
     */
    DATABASE_COLUMN_INDEX_MODIFIABLE((DatabaseColumn column) -> column.getForeignKey() == null && !column.isUnique() ),
    EO_AOC_REFERENCE_ELEMENT_NOT_NULL((EmbeddedObject e) -> ReferenceUtil.isElementExist(e.getAocReference())),
    /**
     * True when no agent-type reference has been set on the embedded object.
     */
    AGENT_TYPE_DEFINED((EmbeddedObject e) -> e.getAocReference() == null),
    /**
     * A new ClassReference to the table is built on each call as the lookup key; a non-null result
     * means import settings exist for this table.
     */
    IMPORT_TABLE_DATA_FROM_EXTERNAL_DATA_SOURCE((DatabaseTable e) -> e.getModel().getDatabase().getImportSettings(new ClassReference(e)) != null),
    LOG_NOT_EMPTY((MireMexDatabase model) -> !model.getLogTables().isEmpty()),
    IMPORT_SETTINGS_NOT_EMPTY((MireMexDatabase model) -> !model.getImportSettings().isEmpty()),
    /**
     * These database rules all go through the element's model, so they need an element attached to
     * a model.
     */
    DATABASE_EXISTS(e -> DatabaseUtils.isDatabaseExists(e.getModel())),
    DATABASE_VALID_CONNECTION(e -> !DatabaseUtils.hasConnectionTimedOutIndicator(e.getModel().getDatabase())),
    DATABASE_INVALID_CONNECTION(e -> DatabaseUtils.hasConnectionTimedOutIndicator(e.getModel().getDatabase())),
    DATABASE_DOES_NOT_CONTAINS_TABLES_OR_VIEWS(e -> !e.getModel().getDatabase().getAbstractDatabaseTables().isEmpty()),
    DATABASE_EXPORT_SETTINGS_ARE_VALID(e -> DatabaseUtils.isExportAllowed(e.getModel())),

    IS_FLOWCHART_BLOCK((EmbeddedObject e) -> !ModelUtilities.isFlowchartBlock(e)),

    /**
     * Elements that are not IParameterized return false through short-circuiting, before the cast
     * is attempted.
     */
    CONTAINS_PARAMETERS(e -> e instanceof IParameterized && !((IParameterized) e).getParamValues().isEmpty()),

    LOGGING_IS_OFF(e -> !e.getModel().getDatabase().isLogging()),

    /**
     * Parents other than Event always show recurrence; an Event parent shows it only in cyclic
     * mode.
     */
    RECURRENCE_VISIBLE((RecurringEventProperties properties) -> !(properties.getParent() instanceof Event) || ((Event) properties.getParent()).getMode() == EventTimeoutModeEnum.cyclic),

    SCHEDULE_INTERVAL_END_COLUMN_VISIBLE((DatabaseScheduleIntervalQuery query) -> {
        // False outside a Schedule; inside one, true only in intervals representation mode.
        if (query.getParent() instanceof Schedule) {
            return query.getParent().getRepresentationMode() == RepresentationModeEnum.intervals;
        } else
            return false;
    }),

    /**
     * Because && binds tighter than ||, this reads (not calendar and not timeUnits) or not loading
     * from database; for example calendar plus loading gives false, and calendar without loading
     * gives true.
     */
    SCHEDULE_INTERVAL_DATA_VISIBLE((Schedule schedule) -> schedule.getRepresentationType() != RepresentationTypeEnum.calendar &&
                                               schedule.getRepresentationType() != RepresentationTypeEnum.timeUnits || !schedule.isLoadFromDatabase()),

    LOAD_FROM_DB_CONTROLS_VISIBLE(element -> {
        // Defaults to true when the parent cannot load from a database, so the controls stay
        // visible.
        if (element.getParent() instanceof IDatabaseLoadable) {
            return ((IDatabaseLoadable) element.getParent()).isLoadFromDatabase();
        }
        return true;
    }),

    LOAD_FROM_DB_CONTROLS_VISIBLE2(element -> {
        // Same as the rule above but checks the grandparent, so the element's parent must not be
        // null.
        if (element.getParent().getParent() instanceof IDatabaseLoadable) {
            return ((IDatabaseLoadable) element.getParent().getParent()).isLoadFromDatabase();
        }
        return true;
    }),

    /**
     * Written as an anonymous class rather than a lambda; it behaves the same way, returning false
     * only under a TimeColorChart parent.
     */
    NOT_A_TIME_COLOR_CHART((new IRule<AbstractModelElement>() {
        @Override
        public Boolean apply(AbstractModelElement element) {
            return !(element.getParent() instanceof TimeColorChart);
        }
    })),

    EO_DIMENSIONS(new IRule<EmbeddedObject>() {

        @Override
        public Boolean apply(EmbeddedObject obj) {
            // Needs a non-null agent-type reference; true only when it resolves to a class used as
            // a material item or transporter.
            if (obj.getAocReference().isResolved()
                    && (((ActiveObjectClass) obj.getAocReference().getElement())
                            .getFlowChartsUsage() == FlowChartsUsage.MATERIAL_ITEM
                            || ((ActiveObjectClass) obj.getAocReference().getElement())
                                    .getFlowChartsUsage() == FlowChartsUsage.TRANSPORTER)) {
                return true;
            }
            return false;
        }
    }),

    AOC_DIMENSIONS(new IRule<ActiveObjectClass>() {
        @Override
        public Boolean apply(ActiveObjectClass obj) {
            // The same usage test as EO_DIMENSIONS, applied directly to the agent type.
            if (obj.getFlowChartsUsage() == FlowChartsUsage.MATERIAL_ITEM
                    || obj.getFlowChartsUsage() == FlowChartsUsage.TRANSPORTER)
                return true;
            return false;
        }
    }),

    /**
     * Uses Java remainder, which keeps the sign: 5 units is odd and 4 even, while a negative odd
     * count gives -1 and matches neither rule.
     */
    ODD_RACK_UNITS((RackStorage rack) -> rack.getNumberOfUnits() % 2 == 1),
    EVEN_RACK_UNITS((RackStorage rack) -> rack.getNumberOfUnits() % 2 == 0),

    /**
     * The password is asked for only when the connector is started in a live session.
     */
    OMNIVERSE_CONNECTOR_PASSWORD_VISIBLE((OmniverseConnector connector) -> connector.isStartConnector() && connector.getConnectionMode() != OmniverseConnectionMode.PLUGIN)
    ;

    /**
     * Assigned once by the constructor; the wildcard lets each constant hold a rule over a
     * different element type.
     */
    private IRule<? extends AbstractModelElement> rule;

    RuleEnum(IRule<? extends AbstractModelElement> rule) {
        this.rule = rule;
    }

    public <T extends AbstractModelElement> IRule<T> getRule() {
        // Unchecked cast: the caller picks T, and nothing checks it here, so a wrong choice
        // surfaces only when the rule is applied.
        return (IRule<T>) rule;
    }

    /**
     * Returns null for any element that is not an IRouteProvider; the route rules that use it
     * dereference the result without a null check.
     */
    public static RouteProviderProperties getRouteProviderProperties(AbstractModelElement element) {
        RouteProviderProperties routeProviderProperties = null;
        if (element instanceof IRouteProvider) {
            routeProviderProperties = ((IRouteProvider) element).getRouteProviderProperties();
        }
        return routeProviderProperties;
    }
}
