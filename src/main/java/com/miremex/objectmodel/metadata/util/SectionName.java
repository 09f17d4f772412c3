/*
 * Names the sections that group element properties, and pairs each with the label text that
 * getText returns. Most constants take their label from the TimeUnitLabels message class, and a
 * few take an empty label. One constant, TEST_RULE, takes a function that picks another section
 * for a given element instead of a label. The two constructors exclude each other: a constant
 * built with a function keeps a null text, a constant built with text keeps a null function, and
 * useFunction records which kind it is.
 */
package com.miremex.objectmodel.metadata.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.ui.ObjectModelMessages;
import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

import java.util.function.Function;

public enum SectionName implements IHumanReadable {
	NONE(""),
	/**
	 * Shares its label with APPEARANCE_SECTION, so the two constants show the same heading but
	 * remain distinct keys. ACTION_SECTION and CONTROL_ACTION_SECTION pair up the same way, as do
	 * the three model-time sections.
	 */
	SHAPE_LINE_COLOR_SECTION(TimeUnitLabels.appearanceSection),
	POSITION_AND_SIZE_SECTION(TimeUnitLabels.positionAndSizeSection),
	ADVANCED_SECTION(TimeUnitLabels.advancedSection),
	GENERAL_SECTION(""),
	SEARCH_SECTION(TimeUnitLabels.searchSection),
	CENTER_AND_SCALE_SECTION(TimeUnitLabels.centerAndScaleSection),
	GROUP_SECTION(TimeUnitLabels.groupSection),

	ANALYSIS_DATA_UPDATING_SECTION(TimeUnitLabels.analysisDataUpdatingSection),
	HISTOGRAM_DATA_VALUES_RANGE_SECTION(TimeUnitLabels.histogramDataValuesRangeSection),
	HISTOGRAM2D_DATA_Y_VALUES_SECTION(TimeUnitLabels.histogram2dDataYValuesSection),
	HISTOGRAM2D_DATA_X_VALUES_SECTION(TimeUnitLabels.histogram2dDataXValuesSection),
	ACTION_SECTION(TimeUnitLabels.actionSection),
	ADVANCED_ACTIONS_SECTION(TimeUnitLabels.advancedActionsSection),
	DIMENSIONS_AND_MOVEMENT_SECTION(TimeUnitLabels.dimensionsAndMovementSection),
	SPACE_NETWORK_SECTION(TimeUnitLabels.spaceNetworkSection),
	PROGRAMMING_SECTION(TimeUnitLabels.programmingSection),
	NUMERICAL_METHODS_SECTION(TimeUnitLabels.numericalMethodsSection),
	EO_MAIN_SECTION(""),
	CONTROL_ACTION_SECTION(TimeUnitLabels.actionSection),
	APPEARANCE_SECTION(TimeUnitLabels.appearanceSection),
	BODY_SECTION(TimeUnitLabels.bodySection),
	CHART_AREA_SECTION(TimeUnitLabels.chartAreaSection),
	LEGEND_SECTION(TimeUnitLabels.legendSection),
	COMMUNICATION_SECTION(TimeUnitLabels.communicationSection),
	SCALE_SECTION(TimeUnitLabels.scaleSection),
	PARAM_VARIATION_EXPERIMENT_MODEL_TIME_SECTION(TimeUnitLabels.modelTimeSection),
	OPTIMIZATION_EXPERIMENT_MODEL_TIME_SECTION(TimeUnitLabels.modelTimeSection),
	INITIAL_LOCATION_SECTION(TimeUnitLabels.initialLocationSection),
	WINDOW_SECTION(TimeUnitLabels.windowSection),
	JAVA_ACTIONS_SECTION(TimeUnitLabels.javaActionsSection),
	ANIMATION_SECTION(TimeUnitLabels.animationSection),
	APPLICATION_OPTIONS_SECTION(TimeUnitLabels.applicationOptionsSection),
	DATA_SECTION(TimeUnitLabels.dataSection),
	QUERY_SECTION(TimeUnitLabels.querySection),
	DATA_FEEDING_SECTION(TimeUnitLabels.dataFeedingSection),
	RANDOMNESS_SECTION(TimeUnitLabels.randomnessSection),
	ARGUMENTS_SECTION(TimeUnitLabels.argumentsSection),
	OBSERVATION_SECTION(TimeUnitLabels.observationSection),
	CONFIGURATION_SECTION(TimeUnitLabels.configurationSection),
	LOCAL_TRAINING_SECTION(TimeUnitLabels.localTrainingSection),
	MODEL_TIME_SECTION(TimeUnitLabels.modelTimeSection),
	PREVIEW_SECTION(TimeUnitLabels.previewSection),
	CODE_SECTION(TimeUnitLabels.codeSection),
	NAME_SECTION(""),
	OBJECT3D_COLORS_SECTION(TimeUnitLabels.object3dColorsSection),
	DESCRIPTION_SECTION(TimeUnitLabels.descriptionSection),
	TEXT_SECTION(TimeUnitLabels.textSection),
	AGENT_ACTIONS_SECTION(TimeUnitLabels.agentActionsSection),
	MESSAGE_HANDLING_ACTIONS_SECTION(TimeUnitLabels.messageHandlingActionsSection),
	PARAMATER_VALUE_EDITOR_SECTION(TimeUnitLabels.parameterValueEditorSection),
	POINTS_SECTION(TimeUnitLabels.pointsSection),
	FILE_READING_LOG_SECTION(TimeUnitLabels.fileReadingLogSection),
	TABLE_DATA_SECTION(TimeUnitLabels.tableDataSection),
	MAP_SECTION(""),
	TILE_LAYER_SECTION(TimeUnitLabels.tileLayerSection),
	LAYERS_SECTION(TimeUnitLabels.layersSection),
	REPLICATIONS_SECTION(TimeUnitLabels.replicationsSection),
	STATISTICS_SECTION(TimeUnitLabels.statisticsSection),
	FAKE_SECTION(""),
	SCENE_SECTION(TimeUnitLabels.sceneSection),
	ROUTING_SECTION(TimeUnitLabels.routingSection),
	PEDESTRIAN_BEHAVIOR_SECTION(TimeUnitLabels.pedestrianBehaviorSection),
	SHAPE_FILES_SECTION(TimeUnitLabels.shapeFilesSection),
	/**
	 * The only constant whose label comes from ObjectModelMessages rather than TimeUnitLabels.
	 */
	LOG_SECTION(ObjectModelMessages.logSection),
	IMPORT_SECTION(TimeUnitLabels.importSection),
	EXPORT_SECTION(TimeUnitLabels.exportSection),
	COLOR_MAPPING_SECTION(TimeUnitLabels.colorMappingSection),
	INSPECTION_WINDOW_SECTION(TimeUnitLabels.inspectionWindowSection),
	OMNIVERSE_SECTION(TimeUnitLabels.omniverseSection),
	STACKER_CRANES_INPUT_OUTPUT_SYSTEM_SECTION(TimeUnitLabels.stackerCranesInputOutputSystemSection),

	// Section chosen per element: flowchart blocks go to the advanced section
	TEST_RULE(new Function() {
		// Every embedded object that ModelUtilities does not classify as a flowchart block falls
		// back to GENERAL_SECTION.
		public SectionName sectionFor(EmbeddedObject object) {
			if (ModelUtilities.isFlowchartBlock(object)) {
				return ADVANCED_SECTION;
			}
			return GENERAL_SECTION;
		}

		// Entry point for the raw Function. It casts its argument to EmbeddedObject, so passing
		// any other element type throws ClassCastException here.
		@Override
		public Object apply(Object o) {
			return sectionFor((EmbeddedObject) o);
		}
	}),
	ACTIONS_SECTION(TimeUnitLabels.actionsSection),
	SIGNS_SECTION(TimeUnitLabels.signsSection);

	/**
	 * Display label; it stays null for a constant built from a function, such as TEST_RULE.
	 */
	private String text;
	/**
	 * Per-element section chooser; only the function constructor sets it.
	 */
	private Function<? extends AbstractModelElement, SectionName> sectionFunction;

	/**
	 * True only for constants created through the function constructor. The text constructor sets
	 * it to false again, which matches the initializer.
	 */
	private boolean useFunction = false;

	SectionName(String text) {
		this.text = text;
		useFunction = false;
	}

	SectionName(Function<? extends AbstractModelElement, SectionName> sectionFunction) {
		this.sectionFunction = sectionFunction;
		useFunction = true;
	}

	/**
	 * Returns the label exactly as stored, so TEST_RULE yields null and the empty-label constants
	 * yield an empty string.
	 */
	@Override
	public String getText() {
		return text;
	}
}
