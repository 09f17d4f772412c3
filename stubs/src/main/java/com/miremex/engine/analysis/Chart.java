// Stand-in for the simulation runtime's Chart: the supertypes and members this plug-in uses.
package com.miremex.engine.analysis;

import com.miremex.engine.presentation.Shape;

public abstract class Chart extends Shape {

	public enum ScaleType {
		SCALE_AUTO, SCALE_AUTO_FROM_0, SCALE_FIXED, SCALE_100_PERCENT
	}

	public enum PointStyle {
		POINT_NONE, POINT_SQUARE, POINT_CIRCLE, POINT_TRIANGLE
	}

	public enum InterpolationType {
		INTERPOLATION_LINEAR, INTERPOLATION_STEP
	}

	public enum Direction {
		NORTH, SOUTH, EAST, WEST
	}

	public enum GridPosition {
		GRID_NONE, GRID_DEFAULT, GRID_OPPOSITE
	}

	public static final ScaleType SCALE_AUTO = ScaleType.SCALE_AUTO;
	public static final ScaleType SCALE_AUTO_FROM_0 = ScaleType.SCALE_AUTO_FROM_0;
	public static final ScaleType SCALE_FIXED = ScaleType.SCALE_FIXED;
	public static final ScaleType SCALE_100_PERCENT = ScaleType.SCALE_100_PERCENT;

	public static final PointStyle POINT_NONE = PointStyle.POINT_NONE;
	public static final PointStyle POINT_SQUARE = PointStyle.POINT_SQUARE;
	public static final PointStyle POINT_CIRCLE = PointStyle.POINT_CIRCLE;
	public static final PointStyle POINT_TRIANGLE = PointStyle.POINT_TRIANGLE;

	public static final InterpolationType INTERPOLATION_LINEAR = InterpolationType.INTERPOLATION_LINEAR;
	public static final InterpolationType INTERPOLATION_STEP = InterpolationType.INTERPOLATION_STEP;

	public static final Direction NORTH = Direction.NORTH;
	public static final Direction SOUTH = Direction.SOUTH;
	public static final Direction EAST = Direction.EAST;
	public static final Direction WEST = Direction.WEST;

	public static final GridPosition GRID_NONE = GridPosition.GRID_NONE;
	public static final GridPosition GRID_DEFAULT = GridPosition.GRID_DEFAULT;
	public static final GridPosition GRID_OPPOSITE = GridPosition.GRID_OPPOSITE;

	/** Date format patterns of the axis labels, in java.text.SimpleDateFormat syntax. */
	public static final String DEFAULT_DATE_TIME_PATTERN = "MMM d, yyyy HH:mm:ss";
	public static final String SHORT_DATE_TIME_PATTERN = "dd.MM.yy HH:mm";
	public static final String DEFAULT_DATE_PATTERN = "MMM d, yyyy";
	public static final String SHORT_DATE_PATTERN = "dd.MM.yy";
	public static final String DEFAULT_TIME_PATTERN = "HH:mm:ss";
	public static final String SHORT_TIME_PATTERN = "HH:mm";
}
