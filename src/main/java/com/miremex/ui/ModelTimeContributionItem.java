/*
 * A status line item whose text names the model's time unit. setModelAndText stores the model and
 * passes its unit through convertToText to the inherited setText, which also makes the item
 * visible.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.experiment.ModelTimeUnitEnum;

/**
 * Status line item that shows the time units of the model.
 */
public class ModelTimeContributionItem extends StatusLineContributionItem {

    private Model model;

    public ModelTimeContributionItem(String id) {
        super(id);
    }

    public ModelTimeContributionItem(String id, int width) {
        super(id, width);
    }

    public void setModelAndText(Model model) {
        this.model = model;
        // A null model gives a null unit, which convertToText turns into an empty string, so
        // setText never receives null from this call.
        this.setText(convertToText(model != null ? model.getModelTimeUnit() : null));
    }

    /**
     * For a non-null unit, the text is the prefix, a space, and the label for that unit; for Hour
     * it is the prefix followed by the hours label. An enum constant with no case here gives the
     * prefix and a trailing space only.
     */
    public static String convertToText(ModelTimeUnitEnum timeUnit) {
        if (timeUnit == null) {
            return "";
        } else {
            String unitText;
            switch (timeUnit) {
            case Millisecond:
                unitText = TimeUnitLabels.milliseconds;
                break;
            case Second:
                unitText = TimeUnitLabels.seconds;
                break;
            case Minute:
                unitText = TimeUnitLabels.minutes;
                break;
            case Hour:
                unitText = TimeUnitLabels.hours;
                break;
            case Day:
                unitText = TimeUnitLabels.days;
                break;
            case Week:
                unitText = TimeUnitLabels.weeks;
                break;
            case Month:
                unitText = TimeUnitLabels.months;
                break;
            case Year:
                unitText = TimeUnitLabels.years;
                break;
            default:
                unitText = "";
                break;
            }
            return new StringBuilder(String.valueOf(TimeUnitLabels.timeUnitsPrefix)).append(" ").append(unitText).toString();
        }
    }

    public Model getModel() {
        return this.model;
    }
}
