package com.miremex.objectmodel.elements.experiment;

import java.util.List;

/**
 * Stop conditions parent interface
 */
public interface IStopConditionsContainer {

    /**
     * Returns stop condition at the specified index.
     * @param index index in stop conditions
     * @return stop condition
     */
    ConditionBase getStopCondition(int index);

    /**
     * Adds stop condition at the end of destination array.
     * See {@link #addStopCondition(int, ConditionBase)}.
     * @param condition stop condition
     * @return the index at which the specified element is now present
     */
    int addStopCondition(ConditionBase condition);

    /**
     * Adds stop condition on the specified position
     * @param index position
     * @param condition stop condition
     */
    void addStopCondition(int index, ConditionBase condition);

    /**
     * Overrides stop condition at specified position
     * @param index index of override
     * @param condition stop condition
     */
    void setStopCondition(int index, ConditionBase condition);

    /**
     * Removes stop condition at the specified position
     * @param index index of the element
     */
    void removeStopCondition(int index);

    /**
     * Gets additional stop conditions.
     * @return additional stop conditions
     */
    List<ConditionBase> getAdditionalStopConditions();
}
