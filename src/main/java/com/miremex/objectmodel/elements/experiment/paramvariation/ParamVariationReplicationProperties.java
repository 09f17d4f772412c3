/*
 * Extends the replication settings of a parameter-variation experiment with one code expression
 * used for confidence computation, defaulting to "0". The value is stored in input form through
 * AbstractModelElement.formatInputCode and handed back through the owner's formatOutputCode, so
 * the getter need not return the exact string last set.
 */
package com.miremex.objectmodel.elements.experiment.paramvariation;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.experiment.ReplicationProperties;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.CodeField;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Hide;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;

public class ParamVariationReplicationProperties extends ReplicationProperties {

    /**
     * The annotations tie this editor to other replication properties: it is hidden while
     * "Experiment Use Replications" is false, disabled while "Experiment Fixed Replications
     * Number" is true, and placed beside "Experiment Confidence Level".
     */
    @Clone
    @CodeField
    @Section(SectionName.REPLICATIONS_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR, labelColumn = Column.NONE)
    @Label(LabelsRepo.OF_EXPRESSION)
    @LeftAdjacent("Experiment Confidence Level")
    @Hide(conditions = @Condition(propertyName = "Experiment Use Replications", values = HideDisableValue.BOOLEAN_FALSE))
    @Disable(conditions = @Condition(propertyName = "Experiment Fixed Replications Number", values = HideDisableValue.BOOLEAN_TRUE))
    @Property("Param Variation Expression For Confidence Computation")
    private String expressionForConfidenceComputation = "0";

    public ParamVariationReplicationProperties(ParamVariationExperiment owner) {
        super(owner);
    }

    public String getExpressionForConfidenceComputation() {
        // Converted on every read, so callers get output-formatted code rather than the stored
        // form.
        return owner.formatOutputCode(expressionForConfidenceComputation);
    }

    public void setExpressionForConfidenceComputation(String expressionForConfidenceComputation) {
        String oldValue = this.expressionForConfidenceComputation;
        this.expressionForConfidenceComputation = AbstractModelElement.formatInputCode(expressionForConfidenceComputation);
        // Fires under the same name as the field's @Property.
        owner.firePropertyChange("Param Variation Expression For Confidence Computation",
                oldValue, expressionForConfidenceComputation);
    }
}
