/*
 * Configures a two-dimensional histogram data element for the engine Histogram2DData class: an
 * interval count and range-from and range-to expressions for each axis, plus an array of envelope
 * levels. Editors are split between X-values and Y-values sections, and @TopAdjacent chains that
 * name property keys set the order inside each section. Every setter keeps the old value, stores
 * the new one and fires a change under the field's @Property name. Expression setters store text
 * passed through formatInputCode, and expression getters return it through formatOutputCode.
 */
package com.miremex.objectmodel.elements.graphical.analysis.data;

import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

/**
 * A dataset that samples data in the form of x, y pair values. Plot on chart as a histogram 2d.
 */
@EngineClasses(com.miremex.engine.analysis.Histogram2DData.class)
@Name(typeName = ModelElementType.HISTOGRAM2_D_DATA)
public class Histogram2DData extends AxisDataElement {

    /**
     * Interval count for the X axis, 20 by default; the setter accepts any int, including zero or
     * negative.
     */
    @Clone
    @Section(SectionName.HISTOGRAM2D_DATA_X_VALUES_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @Label(LabelsRepo.NUMBER_OF_INTERVALS)
    @Property("Histogram Data 2d Horizontal Intervals")
    private int horizontalIntervals = 20;

    /**
     * Y axis interval count, also 20 by default and set independently of the X count.
     */
    @Clone
    @Section(SectionName.HISTOGRAM2D_DATA_Y_VALUES_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @Label(LabelsRepo.NUMBER_OF_INTERVALS)
    @Property("Histogram Data 2d Vertical Intervals")
    private int verticalIntervals = 20;

    /**
     * Range expressions default to "0" for from and "1" for to on both axes.
     */
    @CodeField
    @Clone
    @Section(SectionName.HISTOGRAM2D_DATA_Y_VALUES_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.RANGE_FROM)
    @TopAdjacent("Histogram Data 2d Vertical Intervals")
    @Property("Histogram Data 2d Vertical Range From Code")
    private String verticalRangeFromExpression = "0";

    /**
     * Follows the vertical range-from editor, so the Y section reads intervals, from, then to.
     */
    @CodeField
    @Clone
    @Section(SectionName.HISTOGRAM2D_DATA_Y_VALUES_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.RANGE_TO)
    @TopAdjacent("Histogram Data 2d Vertical Range From Code")
    @Property("Histogram Data 2d Vertical Range To Code")
    private String verticalRangeToExpression = "1";


    /**
     * Placed in the X-values section under the horizontal intervals editor, though it is declared
     * after the vertical fields.
     */
    @CodeField
    @Clone
    @Section(SectionName.HISTOGRAM2D_DATA_X_VALUES_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.RANGE_FROM)
    @TopAdjacent("Histogram Data 2d Horizontal Intervals")
    @Property("Histogram Data 2d Horizontal Range From Code")
    private String horizontalRangeFromExpression = "0";

    @CodeField
    @Clone
    @Section(SectionName.HISTOGRAM2D_DATA_X_VALUES_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.RANGE_TO)
    @TopAdjacent("Histogram Data 2d Horizontal Range From Code")
    @Property("Histogram Data 2d Horizontal Range To Code")
    private String horizontalRangeToExpression = "1";

    /**
     * Defaults to 0.25, 0.5 and 0.75 and appears in the general section after the inherited
     * vertical axis expression.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DOUBLE_ARRAY_TEXT_EDITOR)
    @Label(LabelsRepo.ENVELOPES)
    @TopAdjacent("Axis Data Vertical Y Axis Code")
    @OneElementSelection
    @Property("Envelopes")
    private double[] envelopes = new double[]{0.25, 0.5, 0.75};

    public Histogram2DData() {
        super();
    }

    public Histogram2DData(String name) {
        super(name);
    }

    public int getHorizontalIntervals() {
        return horizontalIntervals;
    }

    public void setHorizontalIntervals(int horizontalIntervals) {
        // Boxed before assignment so the event reports the previous count.
        Integer oldValue = this.horizontalIntervals;
        this.horizontalIntervals = horizontalIntervals;
        firePropertyChange("Histogram Data 2d Horizontal Intervals", oldValue, Integer.valueOf(this.horizontalIntervals));
    }

    public String getHorizontalRangeFromExpression() {
        return formatOutputCode(horizontalRangeFromExpression);
    }

    public void setHorizontalRangeFromExpression(String horizontalRangeFromExpression) {
        String oldValue = this.horizontalRangeFromExpression;
        // The formatted text, not the raw argument, is stored and sent as the new value.
        this.horizontalRangeFromExpression = formatInputCode(horizontalRangeFromExpression);
        firePropertyChange("Histogram Data 2d Horizontal Range From Code", oldValue, this.horizontalRangeFromExpression);
    }

    public String getHorizontalRangeToExpression() {
        return formatOutputCode(horizontalRangeToExpression);
    }

    public void setHorizontalRangeToExpression(String horizontalRangeToExpression) {
        String oldValue = this.horizontalRangeToExpression;
        this.horizontalRangeToExpression = formatInputCode(horizontalRangeToExpression);
        firePropertyChange("Histogram Data 2d Horizontal Range To Code", oldValue, this.horizontalRangeToExpression);
    }

    public int getVerticalIntervals() {
        return verticalIntervals;
    }

    /**
     * Like the horizontal setter, this performs no range check on the count.
     */
    public void setVerticalIntervals(int verticalIntervals) {
        Integer oldValue = this.verticalIntervals;
        this.verticalIntervals = verticalIntervals;
        firePropertyChange("Histogram Data 2d Vertical Intervals", oldValue, Integer.valueOf(this.verticalIntervals));
    }

    public String getVerticalRangeFromExpression() {
        return formatOutputCode(verticalRangeFromExpression);
    }

    public void setVerticalRangeFromExpression(String verticalRangeFromExpression) {
        String oldValue = this.verticalRangeFromExpression;
        this.verticalRangeFromExpression = formatInputCode(verticalRangeFromExpression);
        firePropertyChange("Histogram Data 2d Vertical Range From Code", oldValue, this.verticalRangeFromExpression);
    }

    public String getVerticalRangeToExpression() {
        return formatOutputCode(verticalRangeToExpression);
    }

    public void setVerticalRangeToExpression(String verticalRangeToExpression) {
        String oldValue = this.verticalRangeToExpression;
        this.verticalRangeToExpression = formatInputCode(verticalRangeToExpression);
        firePropertyChange("Histogram Data 2d Vertical Range To Code", oldValue, this.verticalRangeToExpression);
    }

    public double[] getEnvelopes() {
        // Returns the stored array reference, so edits made through it bypass firePropertyChange.
        return envelopes;
    }

    public void setEnvelopes(double[] newEnvelopes) {
        double[] oldValue = this.envelopes;
        // Stores the caller's array reference as given, with null accepted unchanged.
        this.envelopes = newEnvelopes;
        firePropertyChange("Envelopes", oldValue, envelopes);
    }

}
