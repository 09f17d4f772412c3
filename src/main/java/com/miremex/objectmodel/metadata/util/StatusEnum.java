/*
 * Maps named status checks to functions that inspect a model element and return either Status.OK
 * or a warning Status. The warning carries a message from IndicatorsMessages2 or TimeUnitLabels.
 * Each constant stores its function, and getStatusRule hands it back cast to the element type the
 * caller expects. Several lambdas declare a concrete parameter type, such as GISMap or
 * MireMexDatabase, so the caller must apply each rule only to elements of that type.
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
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.RouteProviderProperties;
import com.miremex.objectmodel.elements.graphical.shapes.GISMap;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.IndicatorsMessages2;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.Severity;
import com.miremex.util.Status;

import java.util.function.Function;

import org.eclipse.jdt.annotation.Nullable;

public enum StatusEnum {
	/**
	 * Yields a warning for any element, with an empty message.
	 */
	ALWAYS(element -> newWarning("")),

	DIMENSION_TYPE_INHERITED((Dimension dimension) -> dimension.getSuperDimensionReference() == null ? Status.OK : newWarning(TimeUnitLabels.dimensionTypeInherited)),

	/**
	 * The tiles-off check runs first, so a map with tiles hidden reports showTilesOff even when a
	 * custom URL is also set.
	 */
	GIS_CUSTOM_TILE_URL_PROVIDER_SELECTED((GISMap map) -> {
		if (!map.isShowTiles()) {
			return newWarning(IndicatorsMessages2.showTilesOff);
		}
		if (map.isCustomTileURL()) {
			return newWarning(IndicatorsMessages2.customProviderSelected);
		}
		return Status.OK;
	}),

	GIS_CUSTOM_ROUTE_PROVIDER_SELECTED(element -> {
		// If the helper returns null, that counts as no custom provider and the result is OK.
		RouteProviderProperties routeProviderProperties = RuleEnum.getRouteProviderProperties(element);
		if(routeProviderProperties != null && routeProviderProperties.isCustomRouteProvider()) {
			return newWarning(IndicatorsMessages2.customProviderSelected);
		}
		return Status.OK;
	}),

	GIS_SHOW_TILES((GISMap map) -> !map.isShowTiles() ? newWarning(IndicatorsMessages2.showTilesOff) : Status.OK),

	GISMAP_DROPPED((ActiveObjectClass aoc) -> {
		@Nullable GISMap gisMap = ModelUtilities.getGISMap(aoc);
		return gisMap != null ? newWarning(IndicatorsMessages2.gisMapDropped) : Status.OK;
	}),

	EO_SPECIFIED_LOCATION((EmbeddedObject object) -> {
		@Nullable ActiveObjectClass parentAOC = ModelUtilities.getParentAOC(object);
		// Warns only when a parent class exists, its space type is not GIS and its layout type is
		// not USER_DEF. An object with no parent AOC gets OK.
		if (parentAOC != null &&
				ModelUtilities.getSpaceType(parentAOC) != SpaceTypeEnum.GIS &&
				parentAOC.getEnvironmentProperties().getLayoutType() != LayoutTypeEnum.USER_DEF) {
			return newWarning(TimeUnitLabels.eoSpecifiedLocation);
		}
		return Status.OK;
	}),

	LOGGING_IS_OFF(element -> DatabaseUtils.isLoggingOff(element) ? newWarning(IndicatorsMessages2.loggingIsOff) : Status.OK),
	/**
	 * With logging on, the result is a warning either way; the message depends only on whether log
	 * tables exist. OK comes only when logging is off.
	 */
	LOGGING_IS_ON_BUT_LOG_IS_NOT_CREATED_YET((MireMexDatabase database) -> {
		if (database.isLogging() && database.getLogTables().isEmpty())
			return newWarning(IndicatorsMessages2.logNotCreatedYet);
		else if (database.isLogging() && !database.getLogTables().isEmpty()) {
			return newWarning(IndicatorsMessages2.logAlreadyCreated);
		} else {
			return Status.OK;
		}
	}),
	COMPACT_REQUIRED_WITH_LOGGER((MireMexDatabase database) -> {
		if (database.isLogging())
			return newWarning(IndicatorsMessages2.compactRequiredWithLogger);
		else {
			return Status.OK;
		}
	}),
	THERE_IS_NO_UNIQUE_KEY((DatabaseColumn column) -> {
		// Warns when the helper finds no unique-key columns for this column.
		if (DatabaseUtils.getUniqueKeyColumns(column).isEmpty()) {
			return newWarning(IndicatorsMessages2.noUniqueKey);
		} else {
			return Status.OK;
		}
	}),

	EXPORT_SETTINGS_ARE_INVALID((MireMexDatabase database) -> {
		// Checks the export settings of the database's model, not of the database itself.
		if (!DatabaseUtils.isExportAllowed(database.getModel())) {
			return newWarning(IndicatorsMessages2.exportSettingsInvalid);
		} else {
			return Status.OK;
		}
	});


	private Function<? extends AbstractModelElement,Status> statusRule;

	StatusEnum(Function<? extends AbstractModelElement, Status> statusRule) {
		this.statusRule = statusRule;
	}

	/**
	 * This cast is unchecked. A rule declared for a specific type, such as GISMap, throws
	 * ClassCastException when it is applied to another element type.
	 */
	public <T extends AbstractModelElement> Function<T, Status> getStatusRule() {
		return (Function<T, Status>) statusRule;
	}

	/**
	 * Builds a status with WARNING severity; every warning returned above is created here.
	 */
	private static Status newWarning(String s) {
		return new Status(Severity.WARNING,s);
	}

	private static Status newError(String s) {
		return new Status(Severity.ERROR,s);
	}

}
