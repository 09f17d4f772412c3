/*
 * Holds the settings of a statistics data element: a discrete-or-continuous flag and a value
 * expression, tied to the two engine statistics classes listed on the class. Each setter saves the
 * old value, assigns the new one, then fires a property change named by the same string as the
 * field's Property annotation. The value expression passes through formatInputCode when set and
 * formatOutputCode when read.
 */
package com.miremex.objectmodel.elements.graphical.analysis.data;

import com.miremex.engine.analysis.StatisticsContinuous;
import com.miremex.engine.analysis.StatisticsDiscrete;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.ui.ModelElementType;
import com.miremex.util.EngineClasses;

@EngineClasses({StatisticsDiscrete.class, StatisticsContinuous.class})
@Name(typeName = ModelElementType.STATISTICS)
public class Statistics extends AbstractDataElement {

    public Statistics() {
    }

    public Statistics(String name) {
        super(name);
    }

    // Discrete flag, default true; the value code field is placed beneath it by referring to this
    // Property string.
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.STATISTICS_TYPE_RADIO)
    @Generate
    @Property("Statistics Discrete Type")
    private boolean discrete = true;

    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.VALUE)
    @TopAdjacent("Statistics Discrete Type")
    @Property("Statistics Value Code")
    private String valueCode = "";

    // Returns the formatOutputCode form of the stored expression, not the raw stored string.
    public String getValueCode() {
        return formatOutputCode(valueCode);
    }

    public void setValueCode(String expression) {
        String oldValue = this.valueCode;
        // The stored and fired value is the formatInputCode result, so the event's old and new
        // values are both in stored form.
        this.valueCode = formatInputCode(expression);
        firePropertyChange("Statistics Value Code", oldValue, this.valueCode);
    }

    public boolean isDiscrete() {
        return discrete;
    }

    public void setDiscrete(boolean discrete) {
        Boolean old = this.discrete;
        this.discrete = discrete;
        // Fires with the parameter instead of the field; after the assignment both hold the same
        // value.
        firePropertyChange("Statistics Discrete Type", old, Boolean.valueOf(discrete));
    }
}
