/*
 * Holds the editable settings of a histogram data element: a value expression, an interval count,
 * a value range, and flags for CDF and percentile calculation with low and high percents. The
 * range is set either by an initial interval size or by minimum and maximum expressions, and a
 * boolean chooses between the two. Each field's metadata is keyed by its Property string, and the
 * layout, Hide and Disable annotations on other fields refer to those same strings. Each setter
 * saves the old value, assigns the new one, then calls firePropertyChange with that string.
 * Code-valued fields pass through formatInputCode when set and formatOutputCode when read.
 */
package com.miremex.objectmodel.elements.graphical.analysis.data;

import com.miremex.engine.analysis.HistogramSimpleData;
import com.miremex.engine.analysis.HistogramSmartData;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

/**
 * Ties this element to the three engine histogram classes listed here and to the HISTOGRAM_DATA
 * element type.
 */
@EngineClasses({com.miremex.engine.analysis.HistogramData.class, HistogramSimpleData.class, HistogramSmartData.class})
@Name(typeName = ModelElementType.HISTOGRAM_DATA)
public class HistogramData extends AbstractDataElement {

    // Leaves every field at its declared default, for example 10 intervals with the range flag
    // true.
    public HistogramData() {
    }

    // Passes the name to AbstractDataElement; the fields still take their declared defaults.
    public HistogramData(String name) {
        super(name);
    }

    // Expression that supplies the histogram's values; it starts empty and is stored in its
    // formatInputCode form.
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.VALUE)
    @Property("Histogram Data Value Code")
    private String value = "";

    // Interval count, default 10; the setter assigns any int as given, with no range check.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @Label(LabelsRepo.NUMBER_OF_INTERVALS)
    @TopAdjacent("Histogram Data Value Code")
    @Property("Histogram Data Number Of Intervals")
    private int numberOfIntervals = 10;

    // Range mode flag, default true; the Hide conditions below tie the minimum and maximum fields
    // to true and the initial interval size field to false, so only one group applies at a time.
    @Clone
    @Section(SectionName.HISTOGRAM_DATA_VALUES_RANGE_SECTION)
    @Widget(WidgetType.VALUES_RANGE_RADIO)
    @Generate
    @Property("Histogram Data Min Max Or Autodetect")
    private boolean minMaxAutodetect = true;

    // Minimum range expression, default "0", placed under the initial interval size field and
    // hidden while the range flag is true.
    @CodeField
    @Clone
    @Section(SectionName.HISTOGRAM_DATA_VALUES_RANGE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.MINIMUM)
    @TopAdjacent("Histogram Data Initial Internal Size")
    @Hide(conditions = @Condition(propertyName = "Histogram Data Min Max Or Autodetect", values = HideDisableValue.BOOLEAN_TRUE))
    @Property("Histogram Data Range Minimum")
    private String rangeMinExpression = "0";

    // Maximum range expression, default "1", with the same Hide condition as the minimum and
    // placed under it.
    @CodeField
    @Clone
    @Section(SectionName.HISTOGRAM_DATA_VALUES_RANGE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.MAXIMUM)
    @TopAdjacent("Histogram Data Range Minimum")
    @Hide(conditions = @Condition(propertyName = "Histogram Data Min Max Or Autodetect", values = HideDisableValue.BOOLEAN_TRUE))
    @Property("Histogram Data Range Maximum")
    private String rangeMaxExpression = "1";

    // Initial interval size expression, default "0.1", hidden while the range flag is false; its
    // Property string reads Internal, and the minimum field's TopAdjacent and the setter use that
    // exact text, so all three must change together.
    @CodeField
    @Clone
    @Section(SectionName.HISTOGRAM_DATA_VALUES_RANGE_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.INITIAL_INTERVAL_SIZE)
    @TopAdjacent("Histogram Data Min Max Or Autodetect")
    @Hide(conditions = @Condition(propertyName = "Histogram Data Min Max Or Autodetect", values = HideDisableValue.BOOLEAN_FALSE))
    @Property("Histogram Data Initial Internal Size")
    private String initialIntervalSize = "0.1";

    // CDF flag, default true; when false it disables the percentile checkbox and both percent
    // fields through their Disable conditions.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.CALCULATE_CDF)
    @TopAdjacent("Histogram Data Number Of Intervals")
    @Property("Histogram Data Calculate CDF")
    private boolean calculateCDF = true;

    // Percentile flag, default false, disabled while the CDF flag is false; its Property string is
    // spelled Percentilies, and the low and high percent fields and the setter refer to it by that
    // exact spelling.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @Label(LabelsRepo.CALCULATE_PERCENTILES)
    @TopAdjacent("Histogram Data Calculate CDF")
    @Disable(conditions = @Condition(propertyName = "Histogram Data Calculate CDF", values = HideDisableValue.BOOLEAN_FALSE))
    @Property("Histogram Data Calculate Percentilies")
    private boolean calculatePercentiles = false;

    // Low percent, default 10, shown with no label column to the left of the percentile checkbox;
    // it is disabled if either the CDF flag or the percentile flag is false.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_INTEGER, labelColumn = Column.NONE)
    @Label(LabelsRepo.LOW)
    @LeftAdjacent("Histogram Data Calculate Percentilies")
    @Disable(conditions = {
            @Condition(propertyName = "Histogram Data Calculate CDF", values = HideDisableValue.BOOLEAN_FALSE),
            @Condition(propertyName = "Histogram Data Calculate Percentilies", values = HideDisableValue.BOOLEAN_FALSE)
    })
    @Property("Histogram Data Low Percent")
    private int lowPercent = 10;

    // High percent, default 10, placed to the left of the low percent field with the same two
    // Disable conditions.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(value = WidgetType.TEXT_EDITOR_INTEGER, labelColumn = Column.NONE)
    @Label(LabelsRepo.HIGH)
    @LeftAdjacent("Histogram Data Low Percent")
    @Disable(conditions = {
            @Condition(propertyName = "Histogram Data Calculate CDF", values = HideDisableValue.BOOLEAN_FALSE),
            @Condition(propertyName = "Histogram Data Calculate Percentilies", values = HideDisableValue.BOOLEAN_FALSE)
    })
    @Property("Histogram Data High Percent")
    private int highPercent = 10;

    // Carries only Clone and Property, so unlike the fields above it has no section, widget or
    // label metadata.
    @Clone
    @Property("Data Title")
    private String title = "";

    public boolean isMinMaxAutodetect() {
        return minMaxAutodetect;
    }

    public void setMinMaxAutodetect(boolean minMaxAutodetect) {
        // Boxes the old value before the assignment so that listeners receive both the previous
        // and the new state.
        Boolean old = this.minMaxAutodetect;
        this.minMaxAutodetect = minMaxAutodetect;
        firePropertyChange("Histogram Data Min Max Or Autodetect", old, Boolean.valueOf(this.minMaxAutodetect));
    }

    public boolean isCalculateCDF() {
        return calculateCDF;
    }

    public void setCalculateCDF(boolean calculateCDF) {
        Boolean old = this.calculateCDF;
        this.calculateCDF = calculateCDF;
        firePropertyChange("Histogram Data Calculate CDF", old, Boolean.valueOf(this.calculateCDF));
    }

    public boolean isCalculatePercentiles() {
        return calculatePercentiles;
    }

    public void setCalculatePercentiles(boolean calculatePercentiles) {
        Boolean old = this.calculatePercentiles;
        this.calculatePercentiles = calculatePercentiles;
        firePropertyChange("Histogram Data Calculate Percentilies", old, Boolean.valueOf(this.calculatePercentiles));
    }

    public int getHighPercent() {
        return highPercent;
    }

    public void setHighPercent(int highPercent) {
        Integer old = this.highPercent;
        this.highPercent = highPercent;
        firePropertyChange("Histogram Data High Percent", old, Integer.valueOf(this.highPercent));
    }

    // Returns the formatOutputCode form of the stored text, so callers may see a different string
    // from the one held in the field.
    public String getInitialIntervalSize() {
        return formatOutputCode(this.initialIntervalSize);
    }

    public void setInitialIntervalSize(String expression) {
        String old = this.initialIntervalSize;
        // Stores the formatInputCode form, and the event carries that stored form as its new value
        // rather than the argument as passed.
        this.initialIntervalSize = formatInputCode(expression);
        firePropertyChange("Histogram Data Initial Internal Size", old, this.initialIntervalSize);
    }

    public int getLowPercent() {
        return lowPercent;
    }

    public void setLowPercent(int lowPercent) {
        Integer old = this.lowPercent;
        this.lowPercent = lowPercent;
        firePropertyChange("Histogram Data Low Percent", old, Integer.valueOf(this.lowPercent));
    }

    public int getNumberOfIntervals() {
        return numberOfIntervals;
    }

    public void setNumberOfIntervals(int numberOfIntervals) {
        Integer old = this.numberOfIntervals;
        this.numberOfIntervals = numberOfIntervals;
        firePropertyChange("Histogram Data Number Of Intervals", old, Integer.valueOf(this.numberOfIntervals));
    }

    public String getRangeMaxExpression() {
        return formatOutputCode(this.rangeMaxExpression);
    }

    public void setRangeMaxExpression(String expression) {
        String old = this.rangeMaxExpression;
        this.rangeMaxExpression = formatInputCode(expression);
        firePropertyChange("Histogram Data Range Maximum", old, this.rangeMaxExpression);
    }

    public String getRangeMinExpression() {
        return formatOutputCode(this.rangeMinExpression);
    }

    public void setRangeMinExpression(String expression) {
        String old = this.rangeMinExpression;
        this.rangeMinExpression = formatInputCode(expression);
        firePropertyChange("Histogram Data Range Minimum", old, this.rangeMinExpression);
    }

    public String getValue() {
        return formatOutputCode(this.value);
    }

    public void setValue(String expression) {
        String old = this.value;
        this.value = formatInputCode(expression);
        firePropertyChange("Histogram Data Value Code", old, this.value);
    }

    public String getTitle() {
        return title;
    }

    // Stores the title as given, without the code formatting applied to the expression fields.
    public void setTitle(String title) {
        String old = this.title;
        this.title = title;
        firePropertyChange("Data Title", old, this.title);
    }
}
