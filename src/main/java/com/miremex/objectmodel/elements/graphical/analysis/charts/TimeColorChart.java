/*
 * Time chart whose bars are coloured by an ordered list of ColorMapping entries plus an optional
 * default colour. The list belongs to this chart: the add, move and remove methods keep each
 * entry's parent link in step and fire a named property change after every change, while outside
 * callers only get a read-only view. getChildren and accept take the mappings along with the
 * superclass children, so tree walks and search visitors reach them too. The "FAKE1" and "FAKE2"
 * properties on getters place an explanation label and a separator in the colour mapping section.
 */
package com.miremex.objectmodel.elements.graphical.analysis.charts;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColorMapping;
import com.miremex.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.Bars;
import com.miremex.objectmodel.elements.graphical.analysis.charts.parts.DirectionEnum;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.ComplexProperty;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.NoReport;
import com.miremex.objectmodel.metadata.annotation.OneElementSelection;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.support.search.ISearchVisitor;
import com.miremex.ui.ModelElementType;
import com.miremex.util.CloneSupport;
import com.miremex.util.EngineClasses;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@EngineClasses(com.miremex.engine.analysis.TimeColorChart.class)
@Name(typeName = ModelElementType.TIME_COLOR_CHART)
public class TimeColorChart extends AbstractTimeChart {

    /**
     * Starts as null; being an Integer rather than int lets it hold no colour at all, and the
     * setter accepts null.
     */
    @Clone
    @Section(SectionName.COLOR_MAPPING_SECTION)
    @Widget(WidgetType.COLOR_EDITOR_SINGLE)
    @Label(LabelsRepo.DEFAULT_COLOR)
    @TopAdjacent("FAKE2")
    @Property("DEFAULT_COLOR")
    private Integer defaultColor = null;

    @Clone
    @NoReport
    @OneElementSelection
    @Section(SectionName.COLOR_MAPPING_SECTION)
    @Widget(WidgetType.COLOR_MAPPING_LIST)
    @TopAdjacent("FAKE1")
    @Dependency(value = {"Colored Condition Expression Added", "Colored Condition Expression Removed", "Colored Condition Expression Inserted"})
    @Property(value = "COLOR_MAPPING_EXPRESSIONS", readOnly = true)
    @Generate(generationPropertyNames = {"Colored Condition Expression Added"})
    private final List<ColorMapping> colorConditionExpressions = new ArrayList<ColorMapping>();

    @ComplexProperty
    private final Bars bars = new Bars(this, DirectionEnum.RIGHT);

    public TimeColorChart() {
    }

    public TimeColorChart(String name) {
        super(name);
    }

    @OneElementSelection
    @Section(SectionName.COLOR_MAPPING_SECTION)
    @Label(LabelsRepo.COLOR_MAPPING_EXPLANATION)
    @Widget(WidgetType.LABEL)
    @Property("FAKE1")
    public List<ColorMapping> getColorConditionExpressions() {
        // Read-only view, so every change has to go through the methods below that set parents and
        // fire events.
        return Collections.unmodifiableList(colorConditionExpressions);
    }

    @Override
    @OneElementSelection
    @Section(SectionName.COLOR_MAPPING_SECTION)
    @Widget(WidgetType.SEPARATOR)
    @TopAdjacent("COLOR_MAPPING_EXPRESSIONS")
    @Property("FAKE2")
    public Collection<? extends AbstractModelElement> getChildren() {
        // A new list on each call: mappings first, then the superclass children.
        Collection<AbstractModelElement> mappings = new ArrayList<AbstractModelElement>(colorConditionExpressions);
        mappings.addAll(super.getChildren());
        return mappings;
    }

    public void addColorConditionExpression(ColorMapping colorConditionExpression) {
        // Appends at the end with no duplicate check, so the same mapping can appear twice. The
        // parent is set only after the add succeeds.
        colorConditionExpressions.add(colorConditionExpression);
        colorConditionExpression.setParent(this);
        firePropertyChange("Colored Condition Expression Added", null, colorConditionExpression);
    }

    public void addColorConditionExpression(ColorMapping colorConditionExpression, int index) {
        // Index may run from 0 to size inclusive; outside that List.add throws before the parent
        // is set or any event fires. Fires the same "Added" event as the append form.
        colorConditionExpressions.add(index, colorConditionExpression);
        colorConditionExpression.setParent(this);
        firePropertyChange("Colored Condition Expression Added", null, colorConditionExpression);
    }

    public void insertColorConditionExpression(ColorMapping colorConditionExpression, int index) {
        // Moves an entry already in the list, so the index must be 0 to size-1. For example, with
        // [A, B, C], moving C to 0 removes it at 2 and adds it at 0, giving [C, A, B]; the parent
        // is untouched because the entry is already a child.
        if (index > colorConditionExpressions.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        // indexOf finds the first entry equal to the argument.
        final int value = colorConditionExpressions.indexOf(colorConditionExpression);
        if (value == -1) {
            throw new IndexOutOfBoundsException("List does not contain the item!");
        }
        colorConditionExpressions.remove(value);
        colorConditionExpressions.add(index, colorConditionExpression);
        // The moved entry travels as the old value and the new value is null.
        firePropertyChange("Colored Condition Expression Inserted", colorConditionExpression, null);
    }

    public void removeColorConditionExpression(ColoredExpression colorConditionExpression) {
        // List.remove drops the first equal entry. The parent is cleared and the event fired even
        // when nothing was removed.
        colorConditionExpressions.remove(colorConditionExpression);
        colorConditionExpression.setParent(null);
        firePropertyChange("Colored Condition Expression Removed", colorConditionExpression, null);
    }

    public void removeColorConditionExpression(int index) {
        if (index > colorConditionExpressions.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        // The entry is fetched before removal so its parent can be cleared and it can be named in
        // the event.
        final ColorMapping ce = colorConditionExpressions.get(index);
        colorConditionExpressions.remove(index);
        ce.setParent(null);
        firePropertyChange("Colored Condition Expression Removed", ce, null);
    }

    public int indexOfColorConditionExpression(ColorMapping colorConditionExpression) {
        // Returns -1 when the mapping is not in the list.
        return colorConditionExpressions.indexOf(colorConditionExpression);
    }

    public ColorMapping getColorConditionExpression(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size-1.
        return colorConditionExpressions.get(index);
    }

    public Bars getBars() {
        return bars;
    }

    public Integer getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(Integer defaultColor) {
        Integer oldDefaultColor = this.defaultColor;
        this.defaultColor = defaultColor;
        firePropertyChange("DEFAULT_COLOR", oldDefaultColor, defaultColor);
    }

    @Override
    public String getEngineShapeClassName() {
        return "TimeColorChart";
    }

    @Override
    public TimeColorChart clone() {
        TimeColorChart clone = (TimeColorChart) super.clone();
        // Copies this chart's bar settings into the clone's final Bars, as in StackChart.
        CloneSupport.cloneFields(getBars(), clone.getBars());
        return clone;
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean propagate) {
        // The superclass is visited first, then each mapping in list order with the same propagate
        // flag.
        super.accept(visitor, propagate);
        for (AbstractModelElement element : colorConditionExpressions) {
            element.accept(visitor, propagate);
        }
    }
}
