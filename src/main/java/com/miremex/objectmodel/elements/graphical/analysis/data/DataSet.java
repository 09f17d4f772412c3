/*
 * Maps to the engine DataSet class and adds to the inherited axis expressions a count of samples
 * to keep. Both constructors turn auto update off and set the freeze flag, so a new DataSet starts
 * from those values rather than the base-class field defaults.
 */
package com.miremex.objectmodel.elements.graphical.analysis.data;

import com.miremex.objectmodel.metadata.annotation.Clone;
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

/**
 * DataSet holds dataset, which represent arbitrary values, and is not linked to model time<br>
 */
@EngineClasses(com.miremex.engine.analysis.DataSet.class)
@Name(typeName = ModelElementType.DATA_SET)
public class DataSet extends AxisDataElement {

    /**
     * Defaults to 100; its editor sits directly after the vertical axis expression inherited from
     * AxisDataElement.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.WRAPPED_TEXT_EDITOR_INTEGER)
    @Label(LabelsRepo.KEEP_SAMPLES_QUANTITY)
    @TopAdjacent("Axis Data Vertical Y Axis Code")
    @Property("Dataset Samples To Keep")
    private long samplesToKeep = 100;

    public DataSet() {
        super();
        setAutoUpdate(false);
        // Overrides the false field default in AxisDataElement, so the freeze flag starts true
        // here.
        setFreezeXAxis(true);
    }

    public DataSet(String name) {
        super(name);
        setAutoUpdate(false);
        setFreezeXAxis(true);
    }

    public long getSamplesToKeep() {
        return samplesToKeep;
    }

    /**
     * Takes any long without checking, so zero or negative counts are stored as given.
     */
    public void setSamplesToKeep(long samplesToKeep) {
        // Boxed before assignment so the event reports the previous count.
        Long oldValue = this.samplesToKeep;
        this.samplesToKeep = samplesToKeep;
        firePropertyChange("Dataset Samples To Keep", oldValue, Long.valueOf(this.samplesToKeep));
    }
}
