/*
 * A model element that points to a single output of a run configuration through an ItemReference.
 * The Reference annotation accepts data elements, statistics, histogram data, Output, and several
 * chart kinds as targets. Like its input counterpart, it is a leaf whose tree parent is its model
 * parent. Changes to the reference are announced under OUTPUT_REFERENCE with the old and new
 * values.
 */
package com.miremex.objectmodel.elements.cloud;

import com.miremex.objectmodel.elements.AbstractModelElement;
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
import com.miremex.objectmodel.elements.references.ItemReference;
import com.miremex.objectmodel.elements.treegroups.ITreeNode;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.ui.ModelElementType;

@Name(typeName = ModelElementType.RUN_CONFIGURATION_OUTPUT)
public class RunConfigurationOutput extends AbstractModelElement {

    /**
     * The annotation lists every element class accepted as a target. These are four data kinds,
     * Output, and nine chart kinds. A target class not named here is outside the declared set.
     */
    @Reference(referenceClasses = { DataSet.class, Statistics.class, HistogramData.class, Histogram2DData.class,
            Output.class,
            BarChart.class, StackChart.class, PieChart.class, Plot.class, TimePlot.class, TimeStackChart.class, TimeColorChart.class, Histogram.class,
            Histogram2D.class
    })
    @Property("OUTPUT_REFERENCE")
    private ItemReference<IOutput> outputReference;


    public RunConfigurationOutput(){
        super();
    }

    /**
     * Returns null rather than an empty array, so callers that walk the tree must check for null.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * Delegates to the model parent, so the tree and model hierarchies agree for this element.
     */
    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }


    public ItemReference<IOutput> getOutputReference() {
        return outputReference;
    }

    /**
     * The previous reference is read before the field is replaced. The event then reports the old
     * and new references, and either may be null.
     */
    public void setOutputReference(ItemReference<IOutput> outputReference) {
        ItemReference<IOutput> oldOutputReference = this.outputReference;
        this.outputReference = outputReference;
        firePropertyChange("OUTPUT_REFERENCE", oldOutputReference, outputReference);
    }
}
