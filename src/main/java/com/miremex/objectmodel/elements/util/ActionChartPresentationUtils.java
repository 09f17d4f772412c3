package com.miremex.objectmodel.elements.util;

import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.AbstractLoop;
import com.miremex.objectmodel.elements.graphical.action.Decision;
import com.miremex.objectmodel.elements.graphical.action.DoWhileLoop;
import com.miremex.objectmodel.elements.graphical.action.ForLoop;
import com.miremex.objectmodel.elements.graphical.action.LocalVariable;
import com.miremex.objectmodel.elements.graphical.action.WhileLoop;
import com.miremex.util.ErrorHandlingUtils;

import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Font;

/**
 * Contains some funcs to calculate layout of the action charts elements
 */
public final class ActionChartPresentationUtils {
	/**
	 * Font used for calculating width of code placed on action chart
	 */
	public static final Font ACTIONCHART_CODE_FONT = JFaceResources.getDefaultFont();

	/**
	 * Controls vertical padding within boxes that contain code on action chart
	 */
	public static final int ACTIONCHART_CODE_VPADDING = 6;

	/**
	 * Controls horizontal padding within boxes that contain code on action chart
	 */
	public static final int ACTIONCHART_CODE_HPADDING = 9;

	/**
	 * Minimum offset from the decision figure sides for the connections
	 */
	public static final int DECISION_MIN_OFFSET = 20;

	/**
	 * Minimum offset from the loop figure sides for the connections
	 */
	public static final int LOOP_MIN_OFFSET = 20;
	/**
	 * Spacing in the action chart elements commands.
	 * It is used between the low diagonals of action chart elements.
	 */
	public static final int ACTIONCHART_SPACING = 30;

	/**
	 * Small spacing in the action chart elements commands.
	 * It is used between the top diagonals of action chart elements figures.
	 */
	public static final int ACTIONCHART_SMALL_SPACING = 20;

	private ActionChartPresentationUtils() {}

	/**
	 * Provides code for the LocalVariable action chart shape
	 */
	public static String processLocalVariableText(LocalVariable lv) {
		// Returns null when the variable has no name; otherwise the name, or "name = value" when
		// that fits in the box.
		if (lv.getName() != null) {
			String result = null;

			// if has code text fits into code box than show it.
			String codeText = null;
			Rectangle2D bounds = null;
			// A null or empty initial value leaves bounds null, so only the name is shown.
			if (lv.getInitialValue() != null && !"".equals(lv.getInitialValue())) {
				codeText = lv.getName() + " = " + lv.getInitialValue();
				bounds = SharedUtils.getDefaultFont().getStringBounds(codeText,
						new FontRenderContext(null, true, true));
			}
			// The text must fit the width minus padding on both sides: a 100-wide box leaves 82.
			// This width is measured with the AWT default font.
			if (bounds == null || bounds.getWidth() > lv.getWidth() - ACTIONCHART_CODE_HPADDING * 2) {
				// at least name must fit in to code box
				result = lv.getName();
			} else {
				result = codeText; // show code part
			}

			return result;
		} else {
			return null;
		}
	}

	/**
	 * Breaks lines in the big comment text obtained from the action chart element. Used where text wrapping is unavailable.
	 */
	public static String breakCommentString(AbstractActionElement el) {
		String s = el.getComment();
		if (s == null)
			return null;
		if ("".equals(s))
			return "";

		// Greedy wrap on single spaces, so repeated spaces give empty words that are kept. The
		// first word of each line is always placed, even if it alone is too wide.
		String[] lines = s.split(" ");
		int startIndex = 0;
		StringBuilder sb = new StringBuilder(s.length() + 10);
		// A Decision loses half its height and a loop a third. E.g. a decision of 120x40 leaves
		// 100, then 82 after padding.
		double maxwidth = el instanceof Decision ? el.getWidth() - el.getHeight() / 2.0
				: el instanceof AbstractLoop ? el.getWidth() - el.getHeight() / 3.0 :	el.getWidth();

		maxwidth -= ACTIONCHART_CODE_HPADDING * 2;

		while (startIndex < lines.length) {
			sb.append(lines[startIndex]);
			startIndex++;
			while (startIndex < lines.length
					&& getTextExtents(sb.toString() + " " + lines[startIndex], ACTIONCHART_CODE_FONT) < maxwidth) {
				sb.append(" " + lines[startIndex]);
				startIndex++;
			}
			// No newline is added after the last line.
			if (startIndex == lines.length)
				break;
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Measures with the SWT font. If SWT throws, the error is logged and the width comes from the
	 * AWT default font, which can differ.
	 */
	private static double getTextExtents(final String s, final Font f) {
		try {
			return FigureUtilities.getTextExtents(s, f).width;
		} catch (SWTException e) {
			ErrorHandlingUtils.log(e);
		}
		return SharedUtils.getDefaultFont()
				.getStringBounds(s, new FontRenderContext(null, true, true))
				.getWidth();
	}

	/**
	 * Provides code for the DoWhileLoop action chart shape
	 */
	public static String getDoWhileLoopText(DoWhileLoop loop) {
		return "while ( " + loop.getConditionCode() + " )";
	}

	/**
	 * Provides code for the WhileLoop action chart shape
	 */
	public static String getWhileLoopText(WhileLoop loop) {
		return "while ( " + loop.getConditionCode() + " )";
	}

	/**
	 * Provides code for the ForLoop action chart shape
	 */
	public static String getForLoopText(ForLoop loop) {
		StringBuilder sbCode = new StringBuilder("for ( ");
		// Null parts are omitted but separators are kept, e.g. only iteration "i++" gives "for ( ;
		// ; i++ )".
		if (loop.isCollectionIterator()) {
			if (loop.getItemCode() != null)
				sbCode.append(loop.getItemCode());
			sbCode.append(" : ");
			if (loop.getCollectionCode() != null)
				sbCode.append(loop.getCollectionCode());
		} else {
			if (loop.getInitializerCode() != null)
				sbCode.append(loop.getInitializerCode());
			sbCode.append("; ");
			if (loop.getConditionCode() != null)
				sbCode.append(loop.getConditionCode());
			sbCode.append("; ");
			if (loop.getIterationCode() != null)
				sbCode.append(loop.getIterationCode());
		}
		sbCode.append(" )");

		return sbCode.toString();
	}

}
