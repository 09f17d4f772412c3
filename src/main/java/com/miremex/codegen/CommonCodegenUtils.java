/*
 * Static helpers that turn model data into Java source fragments for generated code. They produce
 * class names for replicated embedded objects, CAD layer name and color arrays, double literals,
 * date construction calls, and the "new Type" prefix for simplified array initializers.
 */
package com.miremex.codegen;

import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.shapes.CADDrawing;
import com.miremex.objectmodel.elements.util.ModelUtilities;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class CommonCodegenUtils {
	private CommonCodegenUtils() {
	}

	/**
	 * Returns null for an object that is not replicated; otherwise wraps the name, e.g. "truck"
	 * becomes "_truck_Population".
	 */
	public static String getGeneratedReplicatedEOCustomClassName(final EmbeddedObject eo) {
		if (ModelUtilities.isReplicated(eo)) {
			final StringBuilder sb = new StringBuilder();
			sb.append("_");
			sb.append(eo.getName());
			sb.append("_Population");
			return sb.toString();
		}
		return null;
	}

	/**
	 * Makes two passes over the same list. The first counts visible layers so the array is sized
	 * exactly, and the second fills it in list order, leaving hidden layers out.
	 */
	public static String[] getVisibleCADLayers(final CADDrawing drawing) {
		final List<com.miremex.objectmodel.elements.graphical.shapes.CADDrawing.CADLayer> layers = drawing.getLayers();
		int visibleLayers = 0;
		for (final com.miremex.objectmodel.elements.graphical.shapes.CADDrawing.CADLayer layer : layers)
			if (layer.isVisible())
				visibleLayers++;
		final String[] visList = new String[visibleLayers];
		int i = 0;
		for (final com.miremex.objectmodel.elements.graphical.shapes.CADDrawing.CADLayer layer : layers)
			if (layer.isVisible())
				visList[i++] = layer.getName();
		return visList;
	}

	/**
	 * Holds one entry per layer, hidden ones included, in the order of getLayers, so index i
	 * matches layer i.
	 */
	public static Integer[] getCADLayerColors(final CADDrawing drawing) {
		final List<com.miremex.objectmodel.elements.graphical.shapes.CADDrawing.CADLayer> cadLayers = drawing.getLayers();
		final Integer[] cadLayersColors = new Integer[cadLayers.size()];
		int i = 0;
		for (final com.miremex.objectmodel.elements.graphical.shapes.CADDrawing.CADLayer cadLayer : cadLayers)
			cadLayersColors[i++] = cadLayer.getColor();
		return cadLayersColors;
	}

	/**
	 * NaN and the infinities have no Java literal, so they map to the source text Double.NaN,
	 * infinity and -infinity; other values use String.valueOf, e.g. 0.5 gives "0.5".
	 */
	public static String prepareDoubleForCodegen(final double d) {
		if (Double.isNaN(d)) {
			return "Double.NaN";
		}
		if (d == Double.POSITIVE_INFINITY) {
			return "infinity";
		}
		if (d == Double.NEGATIVE_INFINITY) {
			return "-infinity";
		}
		return String.valueOf(d);
	}

	/**
	 * A null Double gives the text "null"; non-null values go through the primitive overload.
	 */
	public static String prepareDoubleForCodegen(final Double d) {
		if (d != null) {
			return prepareDoubleForCodegen(d.doubleValue());
		}
		return String.valueOf(d);
	}

	/**
	 * Fields are read in GMT, so the emitted call does not depend on the local time zone;
	 * milliseconds are dropped.
	 */
	public static String getToDateCode(final Date date) {
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.setTime(date);
		return "toDate( " + formatCalendar(calendar) + " )";
	}

	/**
	 * Uses the same layout as getToDateCode but starts from epoch milliseconds and emits a
	 * toDateInMillis call.
	 */
	public static String getToDateInMillisCode(final long millis) {
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.setTimeInMillis(millis);
		return "toDateInMillis( " + formatCalendar(calendar) + " )";
	}

	/**
	 * Emits the year, the month constant name, the day of month, the 24-hour hour, the minute and
	 * the second, separated by ", ".
	 */
	private static String formatCalendar(final Calendar calendar) {
		return calendar.get(Calendar.YEAR) + ", " + getMonthName(calendar.get(Calendar.MONTH)) + ", " + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.HOUR_OF_DAY) + ", " + calendar.get(Calendar.MINUTE) + ", " + calendar.get(Calendar.SECOND);
	}

	/**
	 * Maps a Calendar month index to its constant name, e.g. Calendar.MARCH (2) gives "MARCH".
	 */
	private static String getMonthName(final int month) {
		switch (month) {
			case Calendar.JANUARY:
				return "JANUARY";
			case Calendar.FEBRUARY:
				return "FEBRUARY";
			case Calendar.MARCH:
				return "MARCH";
			case Calendar.APRIL:
				return "APRIL";
			case Calendar.MAY:
				return "MAY";
			case Calendar.JUNE:
				return "JUNE";
			case Calendar.JULY:
				return "JULY";
			case Calendar.AUGUST:
				return "AUGUST";
			case Calendar.SEPTEMBER:
				return "SEPTEMBER";
			case Calendar.OCTOBER:
				return "OCTOBER";
			case Calendar.NOVEMBER:
				return "NOVEMBER";
			case Calendar.DECEMBER:
				return "DECEMBER";
			case Calendar.UNDECIMBER:
				return "UNDECIMBER";
		}
		// Reached only for a value none of the cases match. With assertions off it logs to
		// standard error and returns the number as text.
		assert false : "incorrect month constant" + month;
		System.err.println("incorrect month constant" + month);
		return String.valueOf(month);
	}

	/**
	 * Special treatment for arrays. If the type contains '[]' and the expression is a constant array simplified
	 * initializer, the "new ..." prefix is needed.
	 * @param expr expression to check
	 * @param ct the custom type name
	 * @return empty string or "new ..." + custom type name without generic arguments
	 */
	public static String processArrayInitializer(final ICodeValue expr, final String ct) {
		// Applies only to array types with a constant simplified initializer; everything else
		// yields an empty prefix.
		if (ct != null && ct.contains("[]") && ModelUtilities.isConstantArraySimplifiedInitializer(expr)) {
			String customTypeNameOrTypeOfUseExpression = ct;
			// Cuts from the first '<' to the last '>', so "List<Map<String, Integer>>[]" becomes
			// "List[]" and the result is "new List[]".
			final int opPos = customTypeNameOrTypeOfUseExpression.indexOf('<');
			final int clPos = customTypeNameOrTypeOfUseExpression.lastIndexOf('>');
			if (opPos >= 0 && clPos >= 0) {
				customTypeNameOrTypeOfUseExpression = customTypeNameOrTypeOfUseExpression.substring(0, opPos) + customTypeNameOrTypeOfUseExpression.substring(clPos + 1);
			}
			return "new " + customTypeNameOrTypeOfUseExpression;
		}
		return "";
	}

	@Deprecated
	public static String processArrayInitializer(final String expr, final String ct) {
		if (ct != null && ct.contains("[]") && ModelUtilities.isConstantArraySimplifiedInitializer(expr)) {
			String customTypeNameOrTypeOfUseExpression = ct;
			final int opPos = customTypeNameOrTypeOfUseExpression.indexOf('<');
			final int clPos = customTypeNameOrTypeOfUseExpression.lastIndexOf('>');
			if (opPos >= 0 && clPos >= 0) {
				customTypeNameOrTypeOfUseExpression = customTypeNameOrTypeOfUseExpression.substring(0, opPos) + customTypeNameOrTypeOfUseExpression.substring(clPos + 1);
			}
			return "new " + customTypeNameOrTypeOfUseExpression;
		}
		return "";
	}
}
