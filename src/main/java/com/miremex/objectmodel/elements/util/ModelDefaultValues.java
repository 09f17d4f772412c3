/*
 * Holds the constant starting values that new model elements receive: code text for agent and
 * environment parameters, ARGB colors for markup and equipment, lengths paired with units, enum
 * choices and flags. As interface fields they are implicitly public, static and final, and are set
 * once, in textual order, when the interface is initialized, so later constants such as the
 * unit-value pairs can reuse earlier code strings. Two static helpers build values that a shared
 * constant cannot hold: a fresh curve point array and a function body that depends on the return
 * modifier.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.database.util.DatabaseJDBCType;
import com.miremex.engine.database.LoggingType;
import com.miremex.engine.presentation.UtilitiesColor;
import com.miremex.objectmodel.elements.CodeUnitValue;
import com.miremex.objectmodel.elements.UnitValue;
import com.miremex.objectmodel.elements.database.DatabaseColumnTypeSQL;
import com.miremex.objectmodel.elements.graphical.AgentInitialLocationEnum;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadDrivingDirectionEnum;
import com.miremex.objectmodel.elements.graphical.markup.road.RoadLineStyleEnum;
import com.miremex.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.miremex.objectmodel.elements.units.LengthUnits;
import com.miremex.objectmodel.elements.units.SpeedUnits;
import com.miremex.util.ColorTools;

import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;
import com.miremex.objectmodel.elements.graphical.ReturnModificatorEnum;

import org.javatuples.Pair;

import java.util.EnumSet;
import java.util.Set;

public interface ModelDefaultValues {
	
	String EMBEDDED_OBJECT_PRESENTATION_DEFAULT_NAME_SUFFIX = "_presentation";
	
	/**
	 * The agent and environment values are code text rather than numbers, so they are placed into
	 * a model as expressions; changing the velocity or dimension string also changes the
	 * unit-value pairs built from them further down.
	 */
	String DEFAULT_AGENT_VELOCITY_CODE = "10";
	String DEFAULT_AGENT_DIMENSION_CODE = "1";
	
	String DEFAULT_ENVIRONMENT_WH_CODE = "500";
	String DEFAULT_ENVIRONMENT_Zh_CODE = "0";
	String DEFAULT_ENVIRONMENT_RC_CODE = "100";
	String DEFAULT_ENVIRONMENT_STEP_DURATION_CODE = "1.0";
	String DEFAULT_ENVIRONMENT_CPA_CODE = "2";
	String DEFAULT_ENVIRONMENT_CRC_CODE = "50";
	String DEFAULT_ENVIRONMENT_NLF_CODE = "0.95";
	String DEFAULT_ENVIRONMENT_M_CODE = "10";
	
	boolean DEFAULT_AGENT_ROTATE_ANIMATION_TOWARDS_MOVEMENT = true;
	boolean DEFAULT_AGENT_ROTATE_ANIMATION_VERTICALLY = false;
	
	double DEFAULT_SPEED_LIMIT_VALUE = 10d;
	int DEFAULT_LIMIT_AMOUNT_OF_TRANSPORTERS_VALUE = 10;
	
	/**
	 * Defaults for embedded objects: placement follows the animation position, and the replication
	 * and coordinate entries are again code text.
	 */
	AgentInitialLocationEnum DEFAULT_EO_INITIAL_LOCATION_TYPE = AgentInitialLocationEnum.AT_ANIMATION_POSITION;
	String DEFAULT_EO_REPLICATION_CODE = "100";
	String DEFAULT_EO_COORDINATE_CODE = "0";
	String DEFAULT_EO_LOCATION_NAME_CODE = "\"\"";
	
	String DEFAULT_FUNCTION_RETURN_TYPE = "double";
	
	ShapeDrawModeEnum DEFAULT_SHAPE_DRAW_MODE = ShapeDrawModeEnum.SHAPE_DRAW_2D3D;
	Integer DEFAULT_Z_HEIGHT = Integer.valueOf(10);
	
	/**
	 * Each color is resolved to an ARGB integer through ColorTools once, when the interface is
	 * initialized, not on every use; several elements share a color, for example wall, balustrade
	 * and belt barrier all use peru.
	 */
	Integer DEFAULT_MARKUP_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.dodgerBlue);
	Integer DEFAULT_RESTRICTED_AREA_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.red);
	Integer DEFAULT_CONVEYOR_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.gray);
	Integer DEFAULT_TRANSFER_TABLE_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.dimGray);
	/**
	 * The only color here built with a second argument to getIntegerArgb besides the named color.
	 */
	Integer DEFAULT_FLUID_PIPE_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.darkGray, 64);
	Integer DEFAULT_FLUID_CONVEYOR_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.darkGray);
	Integer DEFAULT_PALLET_RACK_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.lavender);
	Integer DEFAULT_WALL_COLOR = ColorTools.getIntegerArgb(UtilitiesColor.peru);
	Integer DEFAULT_PED_MARKUP_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.green);
	Integer DEFAULT_PED_INVERSE_MARKUP_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.magenta);
	Integer DEFAULT_MHL_MARKUP_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.purple);
	Integer DEFAULT_BALUSTRADE_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.peru);
	Integer DEFAULT_BELT_BARRIER_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.peru);
	Integer DEFAULT_GIS_LINE_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.brown);
	/**
	 * Given directly as an integer literal rather than built from a named color.
	 */
	Integer DEFAULT_GIS_FILL_COLOR = 2144175423;
	Integer DEFAULT_GISMAP_BORDER_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.silver);
	Integer DEFAULT_ROAD_BACKGROUND_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.gray);
	Integer DEFAULT_ROAD_DELIMITER_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.green);
	/**
	 * RoadUtilities falls back to this same white for lane and direction delimiting lines when a
	 * markup is outside any road network.
	 */
	Integer DEFAULT_LANES_DELIMITING_LINE_COLOR = ColorTools.WHITE;
	Integer DEFAULT_DIRECTIONS_DELIMITING_LINE_COLOR = ColorTools.WHITE;
	
	Integer DEFAULT_CUSTOM_STATION_FILL_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.silver);
	
	Integer DEFAULT_CRANE_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.goldenRod);
	Integer DEFAULT_BRIDGE_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.goldenRod);
	Integer DEFAULT_CRANE_CABIN_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.gray);
	Integer DEFAULT_CRANE_TROLLEY_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.gray);
	Integer DEFAULT_STACKER_CRANE_FRAME_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.goldenRod);
	Integer DEFAULT_STACKER_CRANE_TROLLEY_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.gray);
	Integer DEFAULT_STACKER_CRANE_RAIL_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.darkGray);
	Integer DEFAULT_ROBOT_LINKS_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.goldenRod);
	Integer DEFAULT_ROBOT_END_EFFECTOR_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.gray);
	Integer DEFAULT_ELEVATOR_WALL_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.silver);
	Integer DEFAULT_ELEVATOR_PLATFORM_COLOR = ColorTools
			.getIntegerArgb(UtilitiesColor.gray);
	Integer DEFAULT_INSPECTION_WINDOW_FILL_COLOR = ColorTools.WHITE;
	Integer DEFAULT_INSPECTION_WINDOW_TEXT_COLOR = ColorTools.BLACK;
	/**
	 * Null: the 3D scene keeps its own background until a color is chosen, like an agent class's
	 * scene background color.
	 */
	Integer DEFAULT_3DWINDOW_COLOR = null;
	/**
	 * Null: check boxes, radio buttons and sliders are drawn with a transparent background.
	 */
	Integer DEFAULT_CONTROL_TRANSPRARENT_BACKGROUND_COLOR = null;
	
	/**
	 * Code text for a conditional color: a cell is red while its density is above 0.7 times the
	 * critical density and transparent otherwise, so with a critical density of 1.0 a density of
	 * 0.8 is red and 0.6 is transparent.
	 */
	String DEFAULT_DENSITY_MAP_CUSTOM_COLOR = "density > self.getCriticalDensity() * 0.7 ? red: transparent";
	
	String DEFAULT_COLLECTION_INITIALIZER_CODE = "{}";
	
	/**
	 * Pairs the velocity code "10" with meters per second and, below, the dimension code "1" with
	 * meters, so new agents start at 10 m/s and 1 m.
	 */
	CodeUnitValue<SpeedUnits> DEFAULT_AGENT_VELOCITY_CODE_UNIT_VALUE = new CodeUnitValue<>(
			DEFAULT_AGENT_VELOCITY_CODE,
			SpeedUnits.MPS);
	CodeUnitValue<LengthUnits> DEFAULT_AGENT_DIMENSION_CODE_UNIT_VALUE = new CodeUnitValue<>(
			DEFAULT_AGENT_DIMENSION_CODE,
			LengthUnits.METER);
	
	/**
	 * The column type comes from the DOUBLE JDBC type's default SQL definition, so new database
	 * columns start as double columns.
	 */
	DatabaseColumnTypeSQL DEFAULT_DATABASE_COLUMN_TYPE = new DatabaseColumnTypeSQL(
			DatabaseJDBCType.DOUBLE.getDefaultSQLTypeDefinition());
	
	UnitValue<Double, LengthUnits> DEFAULT_PATH_WIDTH = new UnitValue<>(1d, LengthUnits.METER);
	UnitValue<Double, LengthUnits> DEFAULT_RAIL_TRACK_WIDTH = new UnitValue<>(1.5d, LengthUnits.METER);
	UnitValue<Double, LengthUnits> DEFAULT_ROAD_LANE_WIDTH = new UnitValue<>(3.5d, LengthUnits.METER);
	UnitValue<Double, LengthUnits> DEFAULT_PARKING_SPACE_LENGTH = new UnitValue<>(6d, LengthUnits.METER);
	UnitValue<Double, LengthUnits> DEFAULT_BUS_STOP_LENGTH = new UnitValue<>(20d, LengthUnits.METER);
	/**
	 * With a zero delimiter width, RoadUtilities.getDelimiterWidth adds nothing to road width and
	 * isTransparentDelimiter returns false, so a new two-way road has no visible gap between
	 * directions.
	 */
	UnitValue<Double, LengthUnits> DEFAULT_ROAD_DELEMITER_WIDTH = new UnitValue<>(0d, LengthUnits.METER);
	RoadDrivingDirectionEnum DEFALUT_DRIVING_DIRECTION = RoadDrivingDirectionEnum.RIGHT_HAND;
	
	/**
	 * These styles match the fallbacks RoadUtilities uses outside a network: dashed between lanes,
	 * single solid line between directions.
	 */
	RoadLineStyleEnum DEFAULT_LANES_DELIMITING_LINE_STYLE = RoadLineStyleEnum.SINGLE_DASHED;
	RoadLineStyleEnum DEFAULT_DIRECTIONS_DELIMITING_LINE_STYLE = RoadLineStyleEnum.SINGLE;
	
	boolean DEFAULT_IS_SHOW_LANE_CONNECTORS = true;
	boolean DEFAULT_IS_SIGNAL_STATE_ANIMATION_VISIBLE = true;
	
	UnitValue<Double, LengthUnits> DEFAULT_CONVEYOR_STATION_LENGTH = new UnitValue<>(4d, LengthUnits.METER);
	
	/**
	 * Every LoggingType except LOGGING, computed as the complement of a one-element set.
	 */
	public static Set<LoggingType> DEFAULT_DATABASE_LOGGING_TYPES = EnumSet.complementOf(EnumSet
			.of(LoggingType.LOGGING));
	
	UnitValue<Double, LengthUnits> DEFAULT_CRANE_CABIN_WIDTH = new UnitValue<>(1.0d, LengthUnits.METER);

	/**
	 * Position of a new element's label relative to the element, in pixels.
	 */
	Pair<Integer, Integer> DEFAULT_LABEL_COORDS = new Pair<>(0, -10);

	ModelTimeUnitEnum DEFAULT_MODEL_TIME_UNITS = ModelTimeUnitEnum.Second;

	/**
	 * Control points (x, y pairs) of a new curve; a fresh array on every call.
	 */
	static double[] DEFAULT_CURVE_POINTS() {
		// Eight values give four points: (0,0), (0,-30), (40,-30), (40,-50); building the array
		// inside the method lets a caller edit it without changing the default for later curves.
		return new double[] { 0, 0, 0, -30, 40, -30, 40, -50 };
	}

	/**
	 * Default body of a function: empty for void, else a return of the type's default value.
	 */
	static String getFunctionDefaultCode(ReturnModificatorEnum returnModificator, String returnType) {
		// Only RETURNS_VALUE produces a return statement, and returnType is consulted only then;
		// every other modifier gives an empty body whatever the type.
		if (returnModificator == ReturnModificatorEnum.RETURNS_VALUE) {
			return "return " + ModelUtilities.getJavaDefaultValue(returnType) + ";";
		}
		return "";
	}
}
