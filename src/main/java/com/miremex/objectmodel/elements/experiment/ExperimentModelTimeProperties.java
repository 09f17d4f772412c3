/*
 * Holds the model-time settings of an experiment: a stop option, an initial and final model time,
 * and an initial and final calendar date. Each field's annotations place it in a property section
 * chosen by experiment class, pick its editor widget and label, lay it out next to other
 * properties by property name, and disable the final time or final date editor for some stop
 * options. Every setter replaces its field and then reports the old and new value through the
 * owning element's firePropertyChange. The event name is the same string as the field's @Property
 * value, so the two must stay in step.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.engine.AgentConstants;
import com.miremex.engine.Utilities;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.cloud.RunConfiguration;
import com.miremex.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.miremex.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.miremex.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.miremex.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Condition;
import com.miremex.objectmodel.metadata.annotation.CustomAdjacent;
import com.miremex.objectmodel.metadata.annotation.CustomSection;
import com.miremex.objectmodel.metadata.annotation.Dependency;
import com.miremex.objectmodel.metadata.annotation.Disable;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.LeftAdjacent;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.TopAdjacent;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.Column;
import com.miremex.objectmodel.metadata.util.HideDisableValue;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.objectmodel.metadata.util.WidthPolicy;

import java.util.Date;

/**
 * Model time properties of an Experiment.
 */
public class ExperimentModelTimeProperties {
    /** Reference to the owning element. Needed to fire PCLs */
    protected final AbstractModelElement owner;

    @Clone
    @Section(customSection = {
        @CustomSection(classes = {
            SimulationExperiment.class,
            CompareRunsExperiment.class,
            RLExperiment.class,
            RunConfiguration.class
        }, value = SectionName.MODEL_TIME_SECTION),
        @CustomSection(classes = {
            OptimizationExperiment.class
        }, value = SectionName.OPTIMIZATION_EXPERIMENT_MODEL_TIME_SECTION),
        @CustomSection(classes = {
            ParamVariationExperiment.class
        }, value = SectionName.PARAM_VARIATION_EXPERIMENT_MODEL_TIME_SECTION)
    })
    @Widget(WidgetType.STOP_EXPERIMENT_COMBO)
    @Label(LabelsRepo.EXPERIMENT_STOP_OPTION_PROP)
    @TopAdjacent(
        customAdjacent = {
            @CustomAdjacent(
                classes = {
                    SimulationExperiment.class,
                },
                value = "Execution Mode"
            )
        })
    @Property(value = "Stop Option")
    private StopOptionsEnum stopOption = StopOptionsEnum.STOP_AT_TIME;

    /**
     * Initial time model property
     */
    @Clone
    @Section(customSection = {
        @CustomSection(classes = {
            SimulationExperiment.class,
            CompareRunsExperiment.class,
            RLExperiment.class,
            RunConfiguration.class
        }, value = SectionName.MODEL_TIME_SECTION),
        @CustomSection(classes = {
            OptimizationExperiment.class
        }, value = SectionName.OPTIMIZATION_EXPERIMENT_MODEL_TIME_SECTION),
        @CustomSection(classes = {
            ParamVariationExperiment.class
        }, value = SectionName.PARAM_VARIATION_EXPERIMENT_MODEL_TIME_SECTION)
    })
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE, widthPolicy = WidthPolicy.HALF)
    @Label(value = LabelsRepo.EXPERIMENT_INITIAL_TIME_PROP)
    @TopAdjacent(value = "Stop Option")
    @Property(value = "Initial Time")
    private double initialTime = 0;

    /**
     * Final time model property
     */
    @Clone
    @Section(customSection = {
        @CustomSection(classes = {
            SimulationExperiment.class,
            CompareRunsExperiment.class,
            RLExperiment.class,
            RunConfiguration.class
        }, value = SectionName.MODEL_TIME_SECTION),
        @CustomSection(classes = {
            OptimizationExperiment.class
        }, value = SectionName.OPTIMIZATION_EXPERIMENT_MODEL_TIME_SECTION),
        @CustomSection(classes = {
            ParamVariationExperiment.class
        }, value = SectionName.PARAM_VARIATION_EXPERIMENT_MODEL_TIME_SECTION)
    })
    @Widget(value = WidgetType.TEXT_EDITOR_DOUBLE,
        labelColumn = Column.SECOND, widthPolicy = WidthPolicy.HALF)
    @Disable(conditions = {
        @Condition(propertyName = "Stop Option", values = {
            HideDisableValue.STOP_NEVER,
            HideDisableValue.STOP_AT_DATE}
        )
    })
    @Label(value = LabelsRepo.EXPERIMENT_FINAL_TIME_PROP)
    @LeftAdjacent(value = "Initial Time")
    @Dependency({"Initial Time", "Initial Date", "Final Date"})
    @Property(value = "Final Time")
    private double finalTime = 100;

    /**
     * Initial date model property
     */
    @Clone
    @Section(customSection = {
        @CustomSection(classes = {
            SimulationExperiment.class,
            CompareRunsExperiment.class,
            RLExperiment.class,
            RunConfiguration.class
        }, value = SectionName.MODEL_TIME_SECTION),
        @CustomSection(classes = {
            OptimizationExperiment.class
        }, value = SectionName.OPTIMIZATION_EXPERIMENT_MODEL_TIME_SECTION),
        @CustomSection(classes = {
            ParamVariationExperiment.class
        }, value = SectionName.PARAM_VARIATION_EXPERIMENT_MODEL_TIME_SECTION)
    })
    @Widget(value = WidgetType.INITIAL_DATETIME)
    @Label(value = LabelsRepo.EXPERIMENT_INITIAL_DATE_PROP)
    @TopAdjacent(value = "Initial Time")
    @Dependency({"Final Date"})
    @Property(value = "Initial Date")
    private Date initialDate = Utilities.dropTime(new Date());

    /**
     * Final date model property
     */
    @Clone
    @Section(customSection = {
        @CustomSection(classes = {
            SimulationExperiment.class,
            CompareRunsExperiment.class,
            RLExperiment.class,
            RunConfiguration.class
        }, value = SectionName.MODEL_TIME_SECTION),
        @CustomSection(classes = {
            OptimizationExperiment.class
        }, value = SectionName.OPTIMIZATION_EXPERIMENT_MODEL_TIME_SECTION),
        @CustomSection(classes = {
            ParamVariationExperiment.class
        }, value = SectionName.PARAM_VARIATION_EXPERIMENT_MODEL_TIME_SECTION)
    })
    @Widget(value = WidgetType.FINAL_DATETIME, labelColumn = Column.SECOND)
    @Disable(conditions = {
        @com.miremex.objectmodel.metadata.annotation.Condition(
            propertyName = "Stop Option",
            values = {HideDisableValue.STOP_NEVER, HideDisableValue.STOP_AT_TIME }
        )
    })
    @Label(value = LabelsRepo.EXPERIMENT_FINAL_DATE_PROP)
    @LeftAdjacent(value = "Initial Date")
    @Dependency({"Stop Option", "Final Time", "Initial Date"})
    @Property(value = "Final Date")
    private Date finalDate = Utilities.addToDate(initialDate, AgentConstants.MONTH, 1);

    /**
     * Constructs model time properties
     * @param owner
     */
    public ExperimentModelTimeProperties(AbstractModelElement owner) {
        // Every setter calls firePropertyChange on this reference, so it must be non-null before
        // any setter is used. It is final and cannot be swapped later.
        this.owner = owner;
    }

    /**
     * @axis.propertyLabel "Final Date"
     */
    public Date getFinalDate() {
        // Returns the Date instance held in the field itself. By default that is the
        // field-initialised value, one month after the initial date.
        return finalDate;
    }

    /**
     * Setter for Final Date property {@link #getFinalDate}
     */
    public void setFinalDate(Date date) {
        // The previous value is captured before the overwrite so that the event can carry both the
        // old and the new date.
        Date oldDate = finalDate;
        // Stored as given, with no null check and no check that it comes after the initial date.
        finalDate = date;
        // Fired after the assignment, so a listener that calls getFinalDate() during the event
        // already sees the new value.
        owner.firePropertyChange("Final Date", oldDate, date);
    }

    /**
     * @axis.propertyLabel "Final Time"
     */
    public double getFinalTime() {
        // Defaults to 100. Editing is disabled when the stop option is STOP_NEVER or STOP_AT_DATE.
        return finalTime;
    }

    /**
     * Setter for Final Time property {@link #getFinalTime}
     */
    public void setFinalTime(double time) {
        // Autoboxed to Double so the event receives object values for both old and new time.
        Double oldTime = finalTime;
        // There is no check against the initial time; a final time below it is accepted.
        finalTime = time;
        // The event name must equal the @Property value "Final Time", because the annotations and
        // dependencies refer to that name.
        owner.firePropertyChange("Final Time", oldTime, time);
    }

    /**
     * @axis.propertyLabel "Initial Date"
     */
    public Date getInitialDate() {
        // The default is the current date passed through Utilities.dropTime. The final date's
        // default is derived from it, which relies on initialDate being declared before finalDate.
        return initialDate;
    }

    /**
     * Setter for Initial Date property {@link #getInitialDate}
     */
    public void setInitialDate(Date date) {
        // Keeps the old date so the change event can report it.
        Date oldDate = initialDate;
        // Changing the initial date does not shift finalDate here. The link between them is
        // declared only through the @Dependency annotations.
        initialDate = date;
        // Fired under "Initial Date", which Final Time and Final Date list as a dependency.
        owner.firePropertyChange("Initial Date", oldDate, date);
    }

    /**
     * @axis.propertyLabel "Initial Time"
     */
    public double getInitialTime() {
        // Defaults to 0.
        return initialTime;
    }

    /**
     * Setter for Initial Time property {@link #getInitialTime}
     */
    public void setInitialTime(double time) {
        // Boxed to Double to match the paired new value in the event.
        Double oldTime = initialTime;
        // Any double is accepted, including one greater than the final time.
        initialTime = time;
        // Fired under "Initial Time", which Final Time lists as a dependency.
        owner.firePropertyChange("Initial Time", oldTime, time);
    }

    /**
     * Getter for Stop Option property
     * @axis.propertyLabel "Stop Option"
     */
    public StopOptionsEnum getStopOption() {
        // Returns the current stop mode, which decides which end bound the editors allow to be
        // changed.
        return stopOption;
    }

    /**
     * Setter for Stop Option property. See {@link #getStopOption()}.
     */
    public void setStopOption(StopOptionsEnum stopOption) {
        // The field is shadowed by the parameter, so the old value is read through this.
        StopOptionsEnum oldStopOption = this.stopOption;
        // Stored without a null check.
        this.stopOption = stopOption;
        // Fired under "Stop Option", the name that the Final Date @Dependency and both @Disable
        // conditions refer to.
        owner.firePropertyChange("Stop Option", oldStopOption, stopOption);
    }
}
