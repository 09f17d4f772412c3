/*
 * Base for analysis elements, holding shared data-updating state: an auto-update flag, a recurring
 * update schedule and a logging flag. Setters fire property changes named as in each field's
 * Property annotation. Other fields' annotations reuse those names for hide conditions, adjacency
 * and indication. The schedule object is built with this element as its owner and is exposed as
 * the element's single child model element, while tree children are reported as null. The
 * class-referencable parent is looked up through ModelUtilities.getContainer on every call.
 */
package com.miremex.objectmodel.elements.graphical.analysis;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IReadContainer;
import com.miremex.objectmodel.elements.cloud.IOutput;
import com.miremex.objectmodel.elements.cloud.IRCNode;
import com.miremex.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.miremex.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.miremex.objectmodel.elements.graphical.analysis.charts.PieChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.Plot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.StackChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.miremex.objectmodel.elements.graphical.analysis.charts.TimeStackChart;
import com.miremex.objectmodel.elements.graphical.analysis.data.DataSet;
import com.miremex.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.miremex.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.miremex.objectmodel.elements.graphical.analysis.data.Statistics;
import com.miremex.objectmodel.elements.graphical.event.RecurringEventProperties;
import com.miremex.objectmodel.elements.references.IClassReferencable;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Indication;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.RuleCondition;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.RuleEnum;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.StatusEnum;
import com.miremex.objectmodel.metadata.util.WidgetType;

import java.util.Collection;
import java.util.Collections;

public abstract class AbstractAnalysisElement extends AbstractGraphicalElement
        implements IReadContainer, IOutput, IRCNode, IDataUpdatingElement {


    /**
     * Defaults to true. When it is false, the update-time properties below are hidden in the
     * property sheet. The Generate annotation includes this flag in code generation.
     */
    @Clone
    @Section(SectionName.ANALYSIS_DATA_UPDATING_SECTION)
    @Widget(WidgetType.DATA_AUTO_UPDATE_RADIO)
    @Generate
    @Property("Analysis Auto Update")
    private boolean autoUpdate = true;

    /**
     * The schedule is also hidden when the parent is an experiment. The property is read-only and
     * the class has no setter for it, so this one instance, created with this element as owner, is
     * what getUpdateTimeProperties and getChildren return.
     */
    @Clone
    @Section(SectionName.ANALYSIS_DATA_UPDATING_SECTION)
    @Widget(WidgetType.AME_WIDGET)
    @TopAdjacent("Analysis Auto Update")
    @Hide(conditions = @Condition(propertyName = "Analysis Auto Update", values = HideDisableValue.BOOLEAN_FALSE),
            ruleConditions = @RuleCondition(rules = RuleEnum.PARENT_IS_EXPERIMENT))
    @Property(value = "ANALYSIS_UPDATE_TIME_PROPERTIES", readOnly = true)
    private RecurringEventProperties updateTimeProperties
            = new RecurringEventProperties(this);

    /**
     * Logging appears in the advanced section by default. It moves to the data-updating section
     * for Statistics and DataSet and to the general section for HistogramData, and it is hidden
     * for the listed chart and histogram classes. Its position follows the update-time properties,
     * the percentile property or Show label, depending on the class. An indication is raised while
     * logging is off.
     */
    @Clone
    @Section(value = SectionName.ADVANCED_SECTION,
            customSection = {
                    @CustomSection(value = SectionName.ANALYSIS_DATA_UPDATING_SECTION,
                            classes = {Statistics.class, DataSet.class}),
                    @CustomSection(value = SectionName.GENERAL_SECTION,
                            classes = HistogramData.class)},
            hideFor = {BarChart.class, PieChart.class,
                    StackChart.class, Histogram.class, Histogram2D.class, Histogram2DData.class}
    )
    @Widget(WidgetType.LOGGING_CHECKBOX)
    @TopAdjacent(customAdjacent = {
            @CustomAdjacent(classes = {Statistics.class, DataSet.class}, value = "ANALYSIS_UPDATE_TIME_PROPERTIES"),
            @CustomAdjacent(classes = HistogramData.class, value = "Histogram Data Calculate Percentilies"),
            @CustomAdjacent(classes = { // optional props which appears above logging
                    BarChart.class,
                    StackChart.class,
                    PieChart.class,
                    Plot.class,
                    TimePlot.class,
                    TimeColorChart.class,
                    TimeStackChart.class
            }, value = "Show label"
            )
    })
    @Indication(propertyNames = "Logging", status = StatusEnum.LOGGING_IS_OFF)
    @Property("Logging")
    private boolean logging = true;

    public AbstractAnalysisElement() {
        super();
    }

    public AbstractAnalysisElement(String name) {
        super(name);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // The result is null rather than an empty array, so tree callers get no children array at
        // all.
        return null;
    }

    @Override
    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    @Override
    public void setAutoUpdate(boolean autoUpdate) {
        // The old value is kept as a Boolean. The event name is the one the hide condition on the
        // update-time properties watches.
        Boolean oldValue = this.autoUpdate;
        this.autoUpdate = autoUpdate;
        firePropertyChange("Analysis Auto Update", oldValue, autoUpdate);
    }

    @Override
    public RecurringEventProperties getUpdateTimeProperties() {
        return updateTimeProperties;
    }

    @Override
    public boolean isLogging() {
        return logging;
    }

    @Override
    public void setLogging(boolean logging) {
        // "Logging" is also the property name the Indication annotation on this field watches.
        Boolean oldValue = this.logging;
        this.logging = logging;
        firePropertyChange("Logging", oldValue, logging);
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        // Collections.singleton gives an immutable one-element set, so the update schedule is the
        // only child reported and callers cannot add to it.
        return Collections.singleton(updateTimeProperties);
    }

    @Override
    public IClassReferencable getClassReferencableParent() {
        // The container is not cached; it is resolved anew on each call.
        return ModelUtilities.getContainer(this);
    }
}
