/*
 * Each constant wraps a rule that maps a model element to a Status, and every rule returns either
 * Status.OK or a WARNING status carrying a localized message. Callers turn a StatusEnum value into
 * its namesake constant with of(), which reads a mapper built once when the class loads. They then
 * fetch the rule with getStatusRule and apply it to an element. Rules whose lambda names a
 * parameter type, such as GISMap or MireMexDatabase, accept only that type, while untyped rules
 * accept any AbstractModelElement.
 */
package com.miremex.objectmodel.metadata.util;

import com.miremex.database.util.DatabaseUtils;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.agents.LayoutTypeEnum;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;
import com.miremex.objectmodel.elements.database.MireMexDatabase;
import com.miremex.objectmodel.elements.database.DatabaseColumn;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationEngineEnum;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.RouteProviderProperties;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.ui.IndicatorsMessages2;
import com.miremex.util.EnumMapper;
import com.miremex.util.Severity;
import com.miremex.util.Status;

import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Here we store implementations of status rules.
 */
public enum StatusEnumImpl {

    /**
     * Warning status with an empty message.
     */
    ALWAYS(element -> warningStatus("")),

    /**
     * Warns whenever the dimension has a non-null super dimension reference, otherwise OK.
     */
    DIMENSION_TYPE_INHERITED((Dimension dimension) -> {
        return dimension.getSuperDimensionReference() != null ? warningStatus(TimeUnitLabels.dimensionTypeInherited) : Status.OK;
    }),

    /**
     * The hidden-tiles check runs first, so a map with tiles hidden and a custom tile URL reports
     * gisShowTiles, not customProviderSelected.
     */
    GIS_CUSTOM_TILE_URL_PROVIDER_SELECTED((GISMap map) -> {
        if (!map.isShowTiles()) {
            return warningStatus(IndicatorsMessages2.gisShowTiles);
        } else if (map.isCustomTileURL()) {
            return warningStatus(IndicatorsMessages2.customProviderSelected);
        } else {
            return Status.OK;
        }
    }),

    /**
     * Untyped, so it can be applied to any element; when the lookup yields null properties, the
     * rule returns OK instead of warning.
     */
    GIS_CUSTOM_ROUTE_PROVIDER_SELECTED(element -> {
        RouteProviderProperties routeProviderProperties = RuleEnumImpl.getRouteProviderProperties(element);
        if (routeProviderProperties != null && routeProviderProperties.isCustomRouteProvider()) {
            return warningStatus(IndicatorsMessages2.customProviderSelected);
        }
        return Status.OK;
    }),

    GIS_SHOW_TILES((GISMap map) -> {
        if (!map.isShowTiles()) {
            return warningStatus(IndicatorsMessages2.gisShowTiles);
        } else {
            return Status.OK;
        }
    }),

    /**
     * Warns when the class does have a GIS map and returns OK only when none is found.
     */
    GISMAP_DROPPED((ActiveObjectClass omaoc) -> {
        if (ModelUtilities.getGISMap(omaoc) == null) {
            return Status.OK;
        }
        return warningStatus(IndicatorsMessages2.gisMapDropped);
    }),

    /**
     * An object without a parent class is OK. With a parent, the rule warns only when both
     * conditions hold: the space type is not GIS and the layout type is not USER_DEF.
     */
    EO_SPECIFIED_LOCATION((EmbeddedObject object) -> {
        ActiveObjectClass parentAOC = ModelUtilities.getParentAOC(object);
        if (parentAOC != null) {
            SpaceTypeEnum spaceType = ModelUtilities.getSpaceType(parentAOC);
            if (spaceType != SpaceTypeEnum.GIS && parentAOC.getEnvironmentProperties().getLayoutType() != LayoutTypeEnum.USER_DEF) {
                return warningStatus(TimeUnitLabels.eoSpecifiedLocation);
            }
        }
        return Status.OK;
    }),

    LOGGING_IS_OFF(element -> {
        if (DatabaseUtils.isLoggingOff(element)) {
            return warningStatus(IndicatorsMessages2.loggingIsOff);
        }
        return Status.OK;
    }),

    /**
     * Logging off gives OK. Logging on gives one of two warnings, chosen by whether log tables
     * exist: none yields logIsNotCreatedYet, one or more yields logIsCreated.
     */
    LOGGING_IS_ON_BUT_LOG_IS_NOT_CREATED_YET((MireMexDatabase database) -> {
        if (database.isLogging() && database.getLogTables().isEmpty()) {
            return warningStatus(IndicatorsMessages2.logIsNotCreatedYet);
        } else if (database.isLogging() && !database.getLogTables().isEmpty()) {
            return warningStatus(IndicatorsMessages2.logIsCreated);
        }
        return Status.OK;
    }),

    /**
     * Any database with logging enabled gets this warning.
     */
    COMPACT_REQUIRED_WITH_LOGGER((MireMexDatabase database) -> {
        if (database.isLogging()) {
            return warningStatus(IndicatorsMessages2.compactRequiredWithLogger);
        }
        return Status.OK;
    }),

    /**
     * Warns when the unique key column lookup for the column returns an empty collection.
     */
    THERE_IS_NO_UNIQUE_KEY((DatabaseColumn column) -> {
        if (DatabaseUtils.getUniqueKeyColumns(column).isEmpty()) {
            return warningStatus(IndicatorsMessages2.thereIsNoUniqueKey);
        }
        return Status.OK;
    }),

    /**
     * The check runs on the database's owning model, not on the database itself.
     */
    EXPORT_SETTINGS_ARE_INVALID((MireMexDatabase database) -> {
        if (!DatabaseUtils.isExportAllowed(database.getModel())) {
            return warningStatus(IndicatorsMessages2.exportSettingsAreInvalid);
        }
        return Status.OK;
    }),

    /**
     * Untyped, so any element may be passed; only OptimizationExperiment instances warn.
     */
    OPTIMIZATION(element -> {
        if (element instanceof OptimizationExperiment) {
            return warningStatus(IndicatorsMessages2.optimization);
        } else {
            return Status.OK;
        }
    }),

    /**
     * Warns only when the engine is NATIVE; every other engine value is OK.
     */
    GENETIC_OPTIMIZATION_ITERATIONS_TOOLTIP((OptimizationExperiment experiment) -> {
        if (experiment.getOptimizationEngine() == OptimizationEngineEnum.NATIVE) {
            return warningStatus(IndicatorsMessages2.geneticOptimizationIterationsTooltip);
        }
        return Status.OK;
    });

    /**
     * The wildcard lets each constant hold a lambda over a different element subtype;
     * getStatusRule narrows it for callers.
     */
    private Function<? extends AbstractModelElement, Status> statusRule;

    StatusEnumImpl(Function<? extends AbstractModelElement, Status> statusRule) {
        this.statusRule = statusRule;
    }

    /**
     * The cast is unchecked. Callers must apply the rule only to elements of the type its lambda
     * declares, such as GISMap or MireMexDatabase, or a ClassCastException is thrown at apply
     * time.
     */
    public <T extends AbstractModelElement> Function<T, Status> getStatusRule() {
        //noinspection unchecked
        return (Function<T, Status>) statusRule;
    }

    private static Status warningStatus(String message) {
        return new Status(Severity.WARNING, message);
    }

    /**
     * Builds an ERROR status in the same way warningStatus builds a WARNING one.
     */
    private static Status errorStatus(String message) {
        return new Status(Severity.ERROR, message);
    }

    /**
     * Looks up the constant paired with the given value in implMapper.
     */
    public static StatusEnumImpl of(StatusEnum enumOmRuleValue) {
        return implMapper.get(enumOmRuleValue);
    }

    /**
     * Each StatusEnum constant is paired with the constant of the same name here. Constants that
     * StatusEnum lacks, such as OPTIMIZATION, stay unpaired; valueOf throws
     * IllegalArgumentException if a StatusEnum constant has no namesake here.
     */
    private static final EnumMapper<StatusEnumImpl> implMapper = new EnumMapper<>(Stream.of(StatusEnum.values())
            .map(status -> new Object[]{status, valueOf(status.name())}).toArray(Object[][]::new));

}
