/*
 * Builds the display text of action-chart elements. Variable labels fall back to the bare name
 * when "name = value" is too wide. Comments are word-wrapped to fit an element's usable width.
 * Loop headers are written in Java-like syntax. Text width is measured with the shared default
 * font under an identity transform, with antialiasing and fractional metrics on.
 */
package com.miremex.internal.util;

import com.miremex.engine.internal.presentation.SharedUtils;
import com.miremex.objectmodel.elements.graphical.action.AbstractLoop;
import com.miremex.objectmodel.elements.graphical.action.Decision;
import com.miremex.objectmodel.elements.graphical.action.AbstractActionElement;
import com.miremex.objectmodel.elements.graphical.action.DoWhileLoop;
import com.miremex.objectmodel.elements.graphical.action.ForLoop;
import com.miremex.objectmodel.elements.graphical.action.LocalVariable;
import com.miremex.objectmodel.elements.graphical.action.WhileLoop;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public final class ElementLabels {
    private ElementLabels() {}

    public static final int DEFAULT_FONT_SIZE = 9;
    public static final int SPACING = 6;

    public static final int MIN_WIDTH = 20;
    public static final int MIN_HEIGHT = 20;

    public static final int DECISION_SIZE = 30;
    public static final int ICON_SIZE = 20;

    private final static Font defaultFont = SharedUtils.getDefaultFont();

    /**
     * Returns null when there is no name. It returns "name = value" only when the initial value is
     * non-empty and the text fits within the element width minus 18. For example, with width 100,
     * text measuring 90 exceeds 82, so only the name is returned.
     */
    public static String variableLabel(LocalVariable lv) {
        if (lv.getName() != null) {
            Rectangle2D bounds = null;
            String value = null;
            if (lv.getInitialValue() != null && !"".equals(lv.getInitialValue())) {
                value = lv.getName() + " = " + lv.getInitialValue();
                bounds = SharedUtils.getDefaultFont().getStringBounds(value, new FontRenderContext(null, true, true));
            }
            if (bounds == null || bounds.getWidth() > (lv.getWidth() - 18)) {
                value = lv.getName();
            }
            return value;
        }
        return null;
    }

    public static String wrappedComment(AbstractActionElement obj) {
        String comment = obj.getComment();
        if (comment == null) {
            return null;
        }
        if ("".equals(comment)) {
            return "";
        }
        // Splitting on single spaces turns runs of spaces into empty words, and each empty word
        // keeps its own separator.
        String[] split = comment.split(" ");
        int splitIndex = 0;
        StringBuilder builder = new StringBuilder(comment.length() + 10);
        double width;
        // The slanted or rounded sides of decisions and loops cut into the space for text. For a
        // decision of width 120 and height 40, the usable width is 120 - 20 - 18 = 82.
        if (obj instanceof Decision) {
            Decision decision = (Decision) obj;
            width = decision.getWidth() - decision.getHeight() / 2.0;
        } else if (obj instanceof AbstractLoop) {
            AbstractLoop loop = (AbstractLoop) obj;
            width = loop.getWidth() - loop.getHeight() / 3.0;
        } else {
            width = obj.getWidth();
        }
        width -= 18.0;
        while (true) {
            // Each line starts with one word whatever its width, so a word longer than the limit
            // is never broken and the loop always moves forward.
            builder.append(split[splitIndex++]);
            if (splitIndex == split.length)
                return builder.toString();
            while (splitIndex < split.length &&
                (textWidth(builder.toString() + " " + split[splitIndex], defaultFont)) < width) {
                builder.append(" " + split[splitIndex++]);
            }
            if (splitIndex == split.length)
                return builder.toString();
            builder.append("\n");
        }
    }

    /**
     * Measures with the shared default font, which is fetched again on every call.
     */
    private static double textWidth(String text, Font font) {
        return SharedUtils.getDefaultFont().getStringBounds(text, new FontRenderContext(null, true, true)).getWidth();
    }

    /**
     * The text matches whileLoopLabel's. A null condition appears as the text "null".
     */
    public static String doWhileLoopLabel(DoWhileLoop obj) {
        StringBuilder result = new StringBuilder();
        result.append("while ( ").append(obj.getConditionCode()).append(" )");
        return result.toString();
    }

    public static String whileLoopLabel(WhileLoop obj) {
        StringBuilder result = new StringBuilder();
        result.append("while ( ").append(obj.getConditionCode()).append(" )");
        return result.toString();
    }

    /**
     * A collection loop gives, for example, "for ( x : list )". A counting loop gives "for ( int i
     * = 0; i < n; i++ )". Null parts are left out but the separators stay, so with every part null
     * a counting loop reads "for ( ; ;  )".
     */
    public static String forLoopLabel(ForLoop obj) {
        StringBuilder result = new StringBuilder();
        result.append("for ( ");
        if (obj.isCollectionIterator()) {
            if (obj.getItemCode() != null) {
                result.append(obj.getItemCode());
            }
            result.append(" : ");
            if (obj.getCollectionCode() != null) {
                result.append(obj.getCollectionCode());
            }
        } else {
            if (obj.getInitializerCode() != null) {
                result.append(obj.getInitializerCode());
            }
            result.append("; ");
            if (obj.getConditionCode() != null) {
                result.append(obj.getConditionCode());
            }
            result.append("; ");
            if (obj.getIterationCode() != null) {
                result.append(obj.getIterationCode());
            }
        }
        result.append(" )");
        return result.toString();
    }
}
