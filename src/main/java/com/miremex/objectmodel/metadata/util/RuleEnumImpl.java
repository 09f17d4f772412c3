/*
 * Maps each property rule to a boolean predicate over a model element; the constants' own comments
 * say these decide whether a property is shown or editable. Each constant keeps the rule object
 * passed to its constructor, and getRule returns it typed for the caller. The static of method
 * turns a RuleEnum constant into the constant here with the same name, using the mapper built once
 * when the class loads. Predicates check the element, its parent, a referenced agent class or the
 * model's database, often through ModelUtilities, ObjModelUtils or DatabaseUtils. Many cast their
 * argument directly, so each must be applied only to the element kind it was written for.
 */
package com.miremex.objectmodel.metadata.util;

import com.miremex.database.util.DatabaseUtils;
import com.miremex.internal.util.ObjModelUtils;
import com.miremex.objectmodel.elements.FlowChartsUsage;
import com.miremex.objectmodel.elements.IDatabaseLoadable;
import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.agents.LayoutTypeEnum;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseView;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.miremex.objectmodel.elements.graphical.IRouteProvider;
import com.miremex.objectmodel.elements.graphical.AgentLink;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.GenericParameter;
import com.miremex.objectmodel.elements.graphical.GenericParameterSubstitute;
import com.miremex.objectmodel.elements.graphical.RouteProviderProperties;
import com.miremex.objectmodel.elements.graphical.action.Return;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractPlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Plot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.miremex.objectmodel.elements.graphical.connectivity.Database;
import com.miremex.objectmodel.elements.graphical.controls.EditBox;
import com.miremex.objectmodel.elements.graphical.event.Event;
import com.miremex.objectmodel.elements.graphical.event.EventTimeoutModeEnum;
import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;
import com.miremex.objectmodel.elements.graphical.markup.AbstractAreaMarkup;
import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkupAggregator;
import com.miremex.objectmodel.elements.graphical.markup.Level;
import com.miremex.objectmodel.elements.graphical.markup.Scale;
import com.miremex.objectmodel.elements.graphical.markup.material.RackStorage;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.AbstractServiceUnit;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.miremex.objectmodel.elements.graphical.markup.pedestrian.Services;
import com.miremex.objectmodel.elements.graphical.schedule.DatabaseScheduleIntervalQuery;
import com.miremex.objectmodel.elements.graphical.schedule.Schedule;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationModeEnum;
import com.miremex.objectmodel.elements.graphical.schedule.RepresentationTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.Group;
import com.miremex.objectmodel.elements.graphical.shapes.Light3D;
import com.miremex.objectmodel.elements.graphical.shapes.LightTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.OnlineRouteProviderEnum;
import com.miremex.objectmodel.elements.graphical.shapes.RouteProviderTypeEnum;
import com.miremex.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.miremex.objectmodel.elements.graphical.statechart.Transition;
import com.miremex.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.miremex.objectmodel.elements.graphical.variables.EquationStyleEnum;
import com.miremex.objectmodel.elements.graphical.variables.CollectionVariable;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.graphical.variables.ParameterEditor;
import com.miremex.objectmodel.elements.graphical.variables.StockVariable;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.references.VariableReference;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.VariableLinkUtils;
import com.miremex.objectmodel.support.OMBasicWorkPreferences;
import com.miremex.objectmodel.support.PreferencesKey;
import com.miremex.util.EnumMapper;

import java.util.stream.Stream;

public enum RuleEnumImpl
{
  /**
   * Property is not shown and editable
   */
  NEVER(element -> false),

  /**
   * Property is always shown and editable
   */
  ALWAYS(element -> true),

  /**
   * Property is shown if light type is Point or Spot
   */
  LIGHT_LOCATABLE((Light3D d) -> {
    // A point or spot light passes and a directional light fails; LIGHT_ORIENTED below passes
    // directional and spot, so a spot light satisfies both rules.
    LightTypeEnum type = d.getActualLightType();
    if (type == LightTypeEnum.point || type == LightTypeEnum.spot)
    {
      return true;
    }
    return false;
  }),

  /**
   * Property is shown iff element contains key-info pair
   */
  MAP_VALUE((CollectionVariable variable) -> {
    // True only when the variable's collection class is one of the map classes that ModelUtilities
    // lists; any other collection class gives false.
    return ModelUtilities.COLLECTION_VARIABLE_MAP_CLASSES.contains(variable.getCollectionClass());
  }),

  /**
   * Property is shown iff collection variable can be initialized on startup
   */
  COLLECTION_INITIALIZABLE((CollectionVariable variable) -> {
    return ModelUtilities.isCollectionInitializable(variable);
  }),

  /**
   * Property is shown if the markup dont have attractors
   */
  ATTRACTORS_LAYOUT((AbstractAreaMarkup markup) -> {
       // A single attractor on the markup is enough to make this false.
       return markup.getAttractors().isEmpty();}),

  /**
   * SHOW_RETURN and DO_NOT_SHOW_RETURN apply the same test with opposite results, so exactly one
   * of them is true for any Return.
   */
  SHOW_RETURN((Return r) -> {
    return ModelUtilities.isReturningValue(r);
  }),

  DO_NOT_SHOW_RETURN((Return r) -> {
    return !ModelUtilities.isReturningValue(r);
  }),

  SHOW_GENERIC(element -> {
      // The element is resolved through getElementForPRS and then cast, so that call must yield an
      // EmbeddedObject for this rule to run.
      EmbeddedObject embeddedObject = (EmbeddedObject) ModelUtilities.getElementForPRS(element);
      ClassReference ref = embeddedObject.getAocReference();
      // The && chain reads getElement only after isResolved is true, so an unresolved reference
      // gives false without touching the class. A generic class with an empty parameter list also
      // gives false.
      if (ref.isResolved() && ((ActiveObjectClass) ref.getElement()).isGeneric() && !((ActiveObjectClass) ref.getElement()).getGenericParameters().isEmpty())
      {
        return true;
      }
      else
      {
        return false;
      }
    }),

  SEARCH_IN_GENERIC_PARAMETER(parameter -> {
    // The parameter's parent is cast to ActiveObjectClass; true needs that class to be generic and
    // to have at least one generic parameter.
    ActiveObjectClass parent = (ActiveObjectClass) (((GenericParameter) parameter).getParent());
    if (parent.isGeneric() && parent.getGenericParameters().size() > 0)
    {
      return true;
    }
    else
    {
      return false;
    }

  }),

  SEARCH_IN_GENERIC_PARAMETER_SUBSTITUTE(substitute -> {
    ClassReference ref = ((EmbeddedObject) ((GenericParameterSubstitute)substitute).getParent()).getAocReference();
    // A null agent-class reference gives false here before isResolved is reached.
    if (ref != null && ref.isResolved() && ((ActiveObjectClass) ref.getElement()).isGeneric()&& ((ActiveObjectClass) ref.getElement()).getGenericParameters().size() > 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }),

  /**
   * Property is not shown if it's parent ServiceUnit is in Services.
   */
  GROUND_SHOW(element -> {
    // A parent of null fails the instanceof test, so an element with no parent gives true.
    // OUT_OF_SERVICE below runs the same parent test.
    AbstractModelElement parent = element.getParent();
    return !(parent instanceof Services);
  }),

  /**
   * Property is shown if the variable is not an array and its equation style is not classic
   */
  STOCK_VARIABLE_EXPRESSION((StockVariable variable) -> {
    // An array variable gives false whatever its equation style; a scalar needs a style other than
    // classic.
    return !variable.isArray() && variable.getEquationStyle() != EquationStyleEnum.classic;
  }),

  AOC_ENVIRONMENT_ALLOWED((ActiveObjectClass omaoc) -> {
    return ModelUtilities.isEnvironmentAllowed(omaoc);
  }),

  DRAW_MODE_ENABLED(element -> {
      return !ModelUtilities.isOverriddenDrawMode(element);
  }),

  NOT_CONTINUOUS_USER_DEFINED_LAYOUT((ActiveObjectClass omaoc) -> {
    // Needs the environment to be allowed and the layout not to be both user-defined and
    // continuous; for example USER_DEF with a discrete space gives true, USER_DEF with CONTINUOUS
    // gives false.
    return ModelUtilities.isEnvironmentAllowed(omaoc) && ((omaoc.getEnvironmentProperties().getLayoutType() != LayoutTypeEnum.USER_DEF) || (omaoc.getEnvironmentProperties().getSpaceType() != SpaceTypeEnum.CONTINUOUS));
  }),

  DRAW_MODE_IS_NOT_3D(element -> {
    // Every draw mode except SHAPE_DRAW_3D gives true.
    return ModelUtilities.getDrawMode(element) != ShapeDrawModeEnum.SHAPE_DRAW_3D;
  }),

  SHOW_MESSAGE_AOC_ENVIRONMENT_NOT_ALLOWED((ActiveObjectClass omaoc) -> {
    return !ModelUtilities.isEnvironmentAllowed(omaoc);
  }),

  SHOW_MESSAGE_AOC_ENVIRONMENT_NOT_ENABLED((ActiveObjectClass omaoc) -> {
  // True only when the environment is allowed and the class has no embedded objects yet.
  return ModelUtilities.isEnvironmentAllowed(omaoc) && omaoc.getEmbeddedObjects().isEmpty();
  }),

  STANDARD_AGENT_LINK((AgentLink link) -> {
    return ModelUtilities.isAgentLinkStandard(link);
  }),

  SHOW_IN_EXPERT_MODE(element -> {
    // Ignores the element and reads the library-developer-mode preference on every call, so the
    // result follows the current preference rather than the element.
    return OMBasicWorkPreferences.getPreferencesSupport().getBoolean(PreferencesKey.LIBRARY_DEVELOPER_MODE);
  }),

  IGNORE_ENABLED(element -> {
    return !ModelUtilities.isOverriddenIgnored(element);
  }),

  /**
   * Disables editing of Level property depending on parent element.
   */
  LEVEL_ENABLED(element -> {
    // A Group parent always disables. Among markup aggregators, only Level enables. Every other
    // parent, including none, enables.
    if (element.getParent() instanceof Group)
        return false;
    if (element.getParent() instanceof AbstractMarkupAggregator)
    {
      if(!(element.getParent() instanceof Level))
        return false;
    }
    return true;
  }),

  PUBLIC_FLAG_ENABLED(element -> {
    return !ModelUtilities.isOverriddenPublicFlag(element);
  }),

  EMBEDDED_ICON_ENABLED(element -> {
    // Both must hold: the icon setting is not overridden and the element's public flag is set.
    return !ModelUtilities.isOverriddenEmbeddedIcon(element) && ModelUtilities.isPublicFlag(element);
  }),

  LOCK_ENABLED(element -> {
      return !ModelUtilities.isOverriddenLocked(element);
  }),

  CREATE_PRESENTATION_ENABLED((EmbeddedObject object) -> {
    // CREATE_PRESENTATION_ENABLED and CREATE_PRESENTATION_NOT_ENABLED are exact opposites on
    // whether a presentation already exists.
    return object.getPresentation() == null;
  }),

  CREATE_PRESENTATION_NOT_ENABLED((EmbeddedObject object) -> {
    return object.getPresentation() != null;
  }),

  OUT_OF_SERVICE(markup -> {
    return !(markup.getParent() instanceof Services);
  }),
  
  PARENT_IS_SERVICE_WITH_LINE((AbstractServiceUnit unit) -> {
    // Looks at the unit's services container rather than its direct parent.
    return (unit.getServices() instanceof ServiceWithLine);
  }),
  
  EDIT_BOX_MIN_MAX_ENABLED((EditBox box) -> {
   
    VariableReference ref = box.getLink();
    
    //box in variable edit mode should be numeric and linked
    if (box.isLinkTo() && ref != null && ref.isResolved())
    {
      // Only the exact type strings "int" and "double" pass; for example "long" or "Integer" gives
      // false, as does any box not in link mode or with an unresolved link.
      String type = VariableLinkUtils.getVariableType(ref.getVariable());
      if("int".equals(type) || "double".equals(type))
      {
        return true;
      }
      
    }
    return false;
  }),
  
PARAM_EDITOR_MAX_MIN_VALUE_VISIBLE((Parameter parameter) -> {
  

  // Reads the editor without a null check, so the parameter must have an editor; every control
  // type other than SLIDER gives false.
  if (parameter.getParamEditor().getEditorControlType() == EditorControlEnum.SLIDER)
  {
    return true; //max and min values are visible in case EditorControl is slider 
  }
  else
  {
    return false;
  }

}),

  PARAM_EDITOR_CUSTOM_FILTER((Parameter parameter) -> {
    ParameterEditor paramEditor = parameter.getParamEditor();
    EditorControlEnum type = paramEditor.getEditorControlType();
    // Both conditions are needed: a custom filter that is not null, and one of the three listed
    // control types; a combo with a filter still gives false.
    if (paramEditor.getCustomFilter() != null && (type == EditorControlEnum.ELEMENT_CHOOSER || type == EditorControlEnum.ONE_DIMENSIONAL_ARRAY || type == EditorControlEnum.TWO_DIMENSIONAL_ARRAY))
    {
      return true; //CustomFilter is visible in case EditorControl is Element Chooser or an array 
    }
    else
    {
      return false;
    }

  }),

  /**
   * Property is shown if light type is Spot or Directional
   */
  LIGHT_ORIENTED((Light3D d) -> {
    LightTypeEnum type = d.getActualLightType();
    // A point light gives false here.
    if (type == LightTypeEnum.directional || type == LightTypeEnum.spot)
      return true;
    return false;

  }),

  TRANSITION_EXITS_FROM_BRANCH((Transition transition) -> {
    // The three transition rules each delegate one test to ModelUtilities and add no logic of
    // their own.
    return ModelUtilities.isTransitionExitsFromBranch(transition);
  }),

  TRANSITION_EXITS_FROM_BASE_STATE((Transition transition) -> {
    return ModelUtilities.isTransitionExitsFromBaseState(transition);
  }),

  TRANSITION_WITH_CONDITION((Transition transition) -> {
    return ModelUtilities.isConditional((transition));
  }),

  PARENT_IS_AO(element -> {
     return ModelUtilities.parentIsAO(element);
  }),

  PARENT_IS_AO_OR_DATASET(element -> {
    return ModelUtilities.parentIsAOOrDataSet(element);

  }),

  EO_IN_USER_DEFINED_LAYOUT((EmbeddedObject object) -> {
    return ModelUtilities.isInUserDefinedLayout(object);
  }),

  EO_NOT_IN_USER_DEFINED_LAYOUT((EmbeddedObject object) -> {
    return !ModelUtilities.isInUserDefinedLayout(object);
  }),

  TIME_WINDOW_MOVES_SHOW_CONDITION((AbstractChart chart) -> {
    return ModelUtilities.isShowedTimeWindowMoves(chart);
  }),

  EO_OWNER_IS_NOT_IN_ENVIRONMENT((EmbeddedObjectPresentation presentation) -> {
    return ModelUtilities.isInEnvironment(presentation);
  }),

  /**
   * These four return the ModelUtilities space test as it comes; only EO_DISCRETE_TYPE negates it,
   * so that one is true when the object is not in a discrete space.
   */
  EO_NOT_CONTINUOUS_TYPE((EmbeddedObject object) -> ModelUtilities.isContinuousSpace(object)),

  EO_NOT_DISCRETE_TYPE((EmbeddedObject object) -> ModelUtilities.isDiscreteSpace(object)),

  EO_DISCRETE_TYPE((EmbeddedObject object) -> !ModelUtilities.isDiscreteSpace(object)),

  EO_NOT_GIS_TYPE((EmbeddedObject object) -> ModelUtilities.isGisSpace(object)),

  EO_PRESENTATION_NOT_IN_SPACE((EmbeddedObjectPresentation presentation) -> {
    // The presentation's owner is the object tested here, and the result is true when that owner
    // is not in a space.
    return !ModelUtilities.isInSpace(presentation.getOwner());
  }),

  EO_PRESENTATION_NOT_CONTINUOUS_TYPE((EmbeddedObjectPresentation presentation) -> {
    return ModelUtilities.isContinuousSpace(presentation.getOwner());
  }),

  EO_PRESENTATION_NOT_GIS_TYPE((EmbeddedObjectPresentation presentation) -> {
    return ModelUtilities.isGisSpace(presentation.getOwner());
  }),

  EO_PRESENTATION_GIS_TYPE((EmbeddedObjectPresentation presentation) -> {
    return !ModelUtilities.isGisSpace(presentation.getOwner());
  }),

  /**
   * Runs the same test, with the same sign, as STANDARD_AGENT_LINK and AGENT_LINK_IS_STANDARD;
   * AGENT_LINK_IS_NOT_STANDARD is the negation.
   */
  AGENT_LINK_NOT_STANDARD((AgentLink link) -> ModelUtilities.isAgentLinkStandard(link)),

  AGENT_LINK_BIDIRECTIONAL_NOT_STANDARD((AgentLink link) -> ModelUtilities.isAgentLinkBidirectionalNotStandard(link)),
  
  PARENT_IS_EXPERIMENT(element -> ModelUtilities.isParentIsNotExperiment(element)),

  AGENT_LINK_IS_STANDARD((AgentLink link) -> ModelUtilities.isAgentLinkStandard(link)),

  AGENT_LINK_IS_NOT_STANDARD((AgentLink link) -> !ModelUtilities.isAgentLinkStandard(link)),

  PREDEF_PARAM_VALUES_VISIBLE((Parameter parameter) -> {
    ParameterEditor paramEditor = parameter.getParamEditor();
    EditorControlEnum type = paramEditor.getEditorControlType();
    // Any other control type, such as SLIDER, gives false; like the slider rule it assumes the
    // parameter has an editor.
    if (type == EditorControlEnum.COMBO || type == EditorControlEnum.EDITABLE_COMBO || type == EditorControlEnum.RADIO_BUTTONS)
    {
      return true; //PredefinedValues is visible in case EditorControl is COMBO, EDITABLE_COMBO, RADIO_BUTTONS 
    }
    else
    {
      return false;
    }

  }),

  GISMAP_FILE_BASED_ROUTE_SOURCE(element -> {
    // getRouteProviderProperties returns null for an element that is not an IRouteProvider, and
    // the result is used directly, so this rule needs a route-provider element.
    RouteProviderProperties properties = getRouteProviderProperties(element);
    return properties.getRouteProviderType() == RouteProviderTypeEnum.FILE_BASED;
  }),


  SUPER_DIMENSION_NOT_NULL(dimension -> {
    // True when the dimension has no super-dimension reference; SUPER_DIMENSION_NULL below returns
    // the opposite.
    return ((Dimension) dimension).getSuperDimensionReference() == null;
  }),

  ANOTHER_DIMENSION_EXISTS(dimension -> {
    // True when at least one candidate super-dimension exists for this dimension.
    return ModelUtilities.getSuperDimensionCandidates((Dimension) dimension).size() != 0;
  }),

  SUPER_DIMENSION_NULL(dimension -> {
    return ((Dimension) dimension).getSuperDimensionReference() != null;
  }),

  PLOT_DRAW_LINE(expression -> {
    // Reads the draw-line flag from the expression's parent, which must be an AbstractPlot.
    return ((AbstractPlot)expression.getParent()).isDrawLine();
  }),

  IT_IS_PLOT(expression -> {
    return (((PlotExpression)expression).getParent()) instanceof Plot;
  }),

  GIS_GRAPH_CREATION_IN_PROGRESS(element -> {
    RouteProviderProperties properties = getRouteProviderProperties(element);
    // True when no graph creation is in progress; it needs a route-provider element for the same
    // reason as the file-based rule.
    return !properties.isCreatingGraphInProgress();
  }),

  IS_AGENT_GENERIC_TYPE(parameter -> {
    return ((GenericParameter)parameter).isAgentGenericType();
  }),
  GISMAP_DROPPED((ActiveObjectClass omaoc) -> {
    return (ModelUtilities.getGISMap(omaoc) == null);
  }),

  IS_AOC_SUBCLASS(element -> {
    // True when the class containing the element extends another class.
    return ObjModelUtils.getExtendsClass(ObjModelUtils.getParentContainer(element)) != null;
  }),
  /**
   * A scale in a class that extends nothing is always true; in a subclass it is true only if the
   * scale is not inherited from the parent agent type.
   */
  SHOW_GENERAL_SCALE_PROPERTIES(scale -> {
    return ObjModelUtils.getExtendsClass(ObjModelUtils.getParentContainer(scale)) == null || !((Scale)scale).isInheritedFromParentAgentType();
  }),
  GIS_BROUTE_PROVIDER(element -> {
    RouteProviderProperties properties = getRouteProviderProperties(element);
    // && binds tighter than ||, so this is false for STRAIGHT, or for WEB_SERVICE with the BROUTE
    // provider; FILE_BASED, or WEB_SERVICE with another online provider, gives true.
    return !(properties.getRouteProviderType() == RouteProviderTypeEnum.STRAIGHT ||
             properties.getRouteProviderType() == RouteProviderTypeEnum.WEB_SERVICE &&
             properties.getOnlineRouteProvider() == OnlineRouteProviderEnum.BROUTE);
    })   ,
  MAPPING_TABLE_REFERENCE_ELEMENT_NOT_NULL(object -> {
    // True when the mapping table reference points to an element that exists.
    return ReferenceUtil.isElementExist(((Database) object).getDatabaseTableReferenceForMapping());
  }),

  TABLE_OR_VIEW_NOT_FROM_LOG_SCHEMA(table -> {
    // TABLE_OR_VIEW_NOT_FROM_LOG_SCHEMA and TABLE_OR_VIEW_FROM_LOG_SCHEMA split every table on its
    // log flag.
    return !((AbstractDatabaseTable) table).isLog();
  }),

  TABLE_OR_VIEW_FROM_LOG_SCHEMA(table -> {
    return ((AbstractDatabaseTable) table).isLog();
  }),

  IS_DATABASE_VIEW(table -> {
    // True for any table that is not a DatabaseView.
    return !(table instanceof DatabaseView);
  }),

  DATABASE_COLUMN_INDEX_MODIFIABLE(column -> {
    // A column with a foreign key or a unique constraint gives false; only a plain column gives
    // true.
    return ((DatabaseColumn) column).getForeignKey() == null && !((DatabaseColumn) column).isUnique();
  }),
  
  EO_AOC_REFERENCE_ELEMENT_NOT_NULL(object -> {
    // True when the embedded object's agent-class reference points to an element that exists.
    return ReferenceUtil.isElementExist((IReference) ((EmbeddedObject) object).getAocReference());
  }),

  /**
   * True when the embedded object has no agent-class reference at all.
   */
  AGENT_TYPE_DEFINED(object -> ((EmbeddedObject) object).getAocReference() == null),
  
  IMPORT_TABLE_DATA_FROM_EXTERNAL_DATA_SOURCE(table -> {
    // True when any import setting of the model's database references this table; an empty
    // settings list gives false.
    return ((MireMexDatabase) ((AbstractDatabaseTable) table).getModel().getDatabase()).getImportSettings()
            .stream().anyMatch(x -> x.getTableReference().referencesTo(table));
  }),

  LOG_NOT_EMPTY((MireMexDatabase database) -> {
    return !database.getLogTables().isEmpty();
  }),

  IMPORT_SETTINGS_NOT_EMPTY((MireMexDatabase database) -> {
    return !database.getImportSettings().isEmpty();
  }),

  DATABASE_EXISTS(element -> {
    return DatabaseUtils.isDatabaseExists(((AbstractDatabaseTable) element).getModel());
  }),

  DATABASE_VALID_CONNECTION(element -> {
    // Needs both indicators clear. A script error alone makes this false, while
    // DATABASE_INVALID_CONNECTION below checks only the timeout and so is also false in that case.
    return !DatabaseUtils.hasConnectionTimedOutIndicator(
            (MireMexDatabase) ((AbstractDatabaseTable) element).getModel().getDatabase()) &&
            !DatabaseUtils.hasErrorInDatabaseScriptIndicator(
                    (MireMexDatabase) ((AbstractDatabaseTable) element).getModel().getDatabase());
  }),

  DATABASE_INVALID_CONNECTION(element -> {
    return DatabaseUtils.hasConnectionTimedOutIndicator(
            (MireMexDatabase) ((AbstractDatabaseTable) element).getModel().getDatabase());
  }),

  DATABASE_SCRIPT_IS_CORRECT(element -> {
    return !DatabaseUtils.hasErrorInDatabaseScriptIndicator(
            (MireMexDatabase) ((AbstractDatabaseTable) element).getModel().getDatabase());
  }),

  DATABASE_DOES_NOT_CONTAINS_TABLES_OR_VIEWS(element -> {
    // True when the database has at least one table or view.
    return !((AbstractDatabaseTable) element).getModel().getDatabase().getAbstractDatabaseTables().isEmpty();
  }),

  DATABASE_EXPORT_SETTINGS_ARE_VALID(element -> {
    return DatabaseUtils.isExportAllowed(((AbstractDatabaseTable) element).getModel());
  }),

  IS_FLOWCHART_BLOCK((EmbeddedObject object) -> {
    // True when the embedded object is not a flowchart block.
    return !ModelUtilities.isFlowchartBlock(object);
  }),

  /**
   * The instanceof test runs first, so an element that is not IParameterized gives false without a
   * cast.
   */
  CONTAINS_PARAMETERS(element -> element instanceof IParameterized && !((IParameterized) element).getParamValues().isEmpty()),
  
  /**
   * True when logging is switched off on the table's model database.
   */
  LOGGING_IS_OFF(element -> !((AbstractDatabaseTable) element).getModel().getDatabase().isLogging()),

  RECURRENCE_VISIBLE(properties -> {
    // The cast to Event runs only after the instanceof test shows the parent is an Event; any
    // other parent gives true, and an Event parent needs the cyclic mode.
    return !(((RecurringEventProperties) properties).getParent() instanceof Event) ||
            ((Event) ((RecurringEventProperties) properties).getParent()).getMode() == EventTimeoutModeEnum.cyclic;
  }),

  SCHEDULE_INTERVAL_END_COLUMN_VISIBLE(query -> {
    // True only when the query sits directly in a Schedule whose representation mode is intervals.
    return ((DatabaseScheduleIntervalQuery) query).getParent() instanceof Schedule &&
            ((Schedule) ((DatabaseScheduleIntervalQuery) query).getParent())
            .getRepresentationMode() == RepresentationModeEnum.intervals;
  }),

  SCHEDULE_INTERVAL_DATA_VISIBLE(schedule -> {
    // False only when the type is calendar or timeUnits and the schedule loads from the database;
    // for example a calendar schedule not loaded from the database gives true.
    return !(((Schedule) schedule).getRepresentationType() == RepresentationTypeEnum.calendar ||
            ((Schedule) schedule).getRepresentationType() == RepresentationTypeEnum.timeUnits)
            || !((Schedule) schedule).isLoadFromDatabase();
  }),

  /**
   * If parent of current property is databaseLoadableElement - properties are visible only if element is Load from DataBase
   * Otherwise they are visible.
   */
  LOAD_FROM_DB_CONTROLS_VISIBLE(element -> {
    // A parent of null fails the instanceof test, so a parentless element gives true.
    if (element.getParent() instanceof IDatabaseLoadable) {
      return ((IDatabaseLoadable)element.getParent()).isLoadFromDatabase();
    } else
      return true;
  }),

  /**
   * If grandparent of current property is databaseLoadableElement - properties are visible only if element is Load from DataBase
   * Otherwise they are visible.
   */
  LOAD_FROM_DB_CONTROLS_VISIBLE2(element -> {
    // The grandparent is read through getParent twice, so the element must have a parent for this
    // rule to run.
    if (element.getParent().getParent() instanceof IDatabaseLoadable) {
      return ((IDatabaseLoadable)element.getParent().getParent()).isLoadFromDatabase();
    } else
      return true;
  }),

  /**
   * The rule is written as an anonymous raw IRule: apply casts its argument and passes it to the
   * typed test method, which does the check.
   */
  NOT_A_TIME_COLOR_CHART(new IRule() {
    @Override
    public Object apply(Object element) {
      return test((AbstractModelElement) element);
    }

    public Boolean test(AbstractModelElement element)
    {
      return !(element.getParent() instanceof TimeColorChart);
    }
  }),
  
  EO_DIMENSIONS(new IRule() {
    @Override
    public Object apply(Object object) {
      return test((EmbeddedObject) object);
    }
    public Boolean test(EmbeddedObject object)
    {
      // Cast only after isResolved; the referenced class must be used in flowcharts as a material
      // item or a transporter, and the reference itself is read without a null check.
      return object.getAocReference().isResolved() && 
             (((ActiveObjectClass)object.getAocReference().getElement()).getFlowChartsUsage() == FlowChartsUsage.MATERIAL_ITEM  ||
              ((ActiveObjectClass)object.getAocReference().getElement()).getFlowChartsUsage() == FlowChartsUsage.TRANSPORTER);
    }
  }),
  
  AOC_DIMENSIONS(new IRule() {
    public Object apply(Object omaoc) {
      return test((ActiveObjectClass)omaoc);
    }
    
    public Boolean test(ActiveObjectClass omaoc)
    {
       // Passes the same two flowchart uses as EO_DIMENSIONS, but reads them from the class itself
       // rather than through a reference.
       if(omaoc.getFlowChartsUsage() == FlowChartsUsage.MATERIAL_ITEM || omaoc.getFlowChartsUsage() == FlowChartsUsage.TRANSPORTER)
         return true;
       else
         return false;
    }
    
  }),

  NOT_A_MDB_FILE(database -> {
    // A database with no resource gives true; the suffix check is case-sensitive, so only a name
    // ending in lowercase ".mdb" gives false.
    if (((Database) database).getResource() != null) {
      return !((Database) database).getResource().getFileName().endsWith(".mdb");
    } else {
      return true;
    }
  }),

    /**
     * Java's % keeps the sign, so a negative odd count gives -1 and fails this test; for example 5
     * gives true and -3 gives false.
     */
    ODD_RACK_UNITS(element -> {
    if( ((RackStorage)element).getNumberOfUnits() % 2 == 1)
    {
      return true;
    }
    return false;
  }),

    /**
     * 0 and every even count, negative ones included, give true.
     */
    EVEN_RACK_UNITS(element -> {
      if( ((RackStorage)element).getNumberOfUnits() % 2 == 0)
    {
      return true;
    }
    return false;
    });

  /**
   * Each constant's constructor argument is stored unchanged in the rule field.
   */
  private RuleEnumImpl(IRule<? extends AbstractModelElement> rule)
  {
    this.rule = rule;
  }

  /**
   * Unchecked cast: T is whatever the caller names. A lambda with a typed parameter, such as
   * Light3D, fails with ClassCastException when applied to another element type.
   */
  public <T extends AbstractModelElement> IRule<T> getRule() {
    return (IRule<T>) rule;
  }

  /**
   * Each RuleEnum constant is paired with the constant of the same name here, or with null if
   * there is none. Constants that RuleEnum lacks stay unpaired.
   */
  private static final EnumMapper<RuleEnumImpl> mapper = new EnumMapper<>(Stream.of(RuleEnum.values())
      .map(r -> new Object[]{r, Stream.of(values()).filter(i -> i.name().equals(r.name())).findFirst().orElse(null)})
      .toArray(Object[][]::new));

  /**
   * Fixed when the constant is created and never reassigned in this code.
   */
  private IRule<? extends AbstractModelElement> rule;
  /**
   * Returns null for an element that is not an IRouteProvider, otherwise that element's
   * route-provider properties.
   */
  public static RouteProviderProperties getRouteProviderProperties(AbstractModelElement element)
  {
    RouteProviderProperties properties = null;
    if (element instanceof IRouteProvider)
    {
      properties = ((IRouteProvider) element).getRouteProviderProperties();
    }
    return properties;
  }

  /**
   * Java initializes enum constants before other static fields, so values() is already filled when
   * mapper is built. The cast relies on mapper pairing only constants of this enum, and a RuleEnum
   * with no counterpart comes back as null.
   */
  public static RuleEnumImpl of(RuleEnum re) {
    return (RuleEnumImpl) mapper.get(re);
  }

}
