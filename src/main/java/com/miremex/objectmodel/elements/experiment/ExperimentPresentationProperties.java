package com.miremex.objectmodel.elements.experiment;

import com.miremex.MireMexCorePlugin;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Label;
import com.miremex.objectmodel.metadata.annotation.LabelsRepo;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Section;
import com.miremex.objectmodel.metadata.annotation.Widget;
import com.miremex.objectmodel.metadata.util.SectionName;
import com.miremex.objectmodel.metadata.util.WidgetType;
import com.miremex.util.ErrorHandlingUtils;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Base class for experiment presentation properties.
 * Store the set of UI properties
 */
public abstract class ExperimentPresentationProperties extends AbstractAnimationProperties {

    /**
     * Experiment title property
     */
    @Clone
    @Section(SectionName.WINDOW_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_STRING_FULL)
    @Label(LabelsRepo.TITLE)
    @Property(value = "Experiment Title")
    private String title = "";

    /**
     * Values are kept by property name in sorted order; a missing key reads as true in
     * getUIPropertyValue.
     */
    @Clone
    @Deprecated
    private final SortedMap<String, Boolean> uiProperties = new TreeMap<>();

    /**
     * Constructs models presentation properties
     * @param experiment
     */
    public ExperimentPresentationProperties(Experiment experiment) {
        super(experiment);
    }

    /**
     * Checks whether the UI property with the given name is accepted
     * @param propertyName property name
     * @return {@code true} if the property is accepted, {@code false} otherwise
     */
    public abstract boolean acceptUIProperty(String propertyName);

    /**
     * Sets UI property value.
     * Logs error if {@code propertyName} is not accepted
     * @param propertyName property name
     * @param value value
     */
    public final void setUIPropertyValue(String propertyName, boolean value) {
        if (acceptUIProperty(propertyName)) {
            Boolean oldValue = uiProperties.get(propertyName);
            // The primitive is boxed here so the stored map value and the fired event carry the
            // same Boolean.
            Boolean newValue = value ? true : false;
            uiProperties.put(propertyName, newValue);
            // The event uses the UI property name itself, so listeners must match on those names
            // rather than a fixed label. A missing old value is passed as null.
            owner.firePropertyChange(propertyName, oldValue, newValue);
        } else {
            // Rejected names are logged and dropped: nothing is stored and no event is fired.
            ErrorHandlingUtils.log("UI Property is missing in map: " + propertyName);
        }
    }

    /**
     * Gets UI property value.
     * Logs error if {@code propertyName} is not accepted
     * @param propertyName
     * @return property value, {@code true} if not set
     */
    public final boolean getUIPropertyValue(String propertyName) {
        Boolean value = null;
        if (acceptUIProperty(propertyName)) {
            value = uiProperties.get(propertyName);
        } else {
            ErrorHandlingUtils.log(MireMexCorePlugin.getDefault(),
                "UI Property is missing in map: " + propertyName);
        }
        // Both an unset and a rejected name yield true, so callers cannot tell them apart by the
        // return value.
        return (value == null) ? true : value;
    }

    /**
     * @axis.propertyLabel "Experiment Title"
     */
    public String getTitle() {
        return title;
    }

    /**
     * Setter for Title property. See {@link #getTitle()}.
     */
    public void setTitle(String title) {
        String propertyValue = this.title;
        this.title = title;
        // "Experiment Title" must match the @Property value on the field.
        owner.firePropertyChange("Experiment Title", propertyValue, title);
    }

}
