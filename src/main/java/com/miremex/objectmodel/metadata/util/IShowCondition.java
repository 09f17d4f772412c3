package com.miremex.objectmodel.metadata.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.util.AMESelection;

import java.util.Set;

/**
 * Represents information about whether the property is hidden/disabled/shown for the selection of the model elements.
 */
public interface IShowCondition<T extends AbstractModelElement> {

   /**
    * Checks whether the property should be visible for the given selection.
    */
   public boolean isVisible(AMESelection<T> selection);

   /**
    * Checks whether the property should be enabled for the given selection.
    */
   public boolean isEnabled(AMESelection<T> selection);

   /**
    * Checks whether the property should be shown for the given selection.
    */
   public boolean isShowed(AMESelection<T> selection);

   /**
    * Returns the names of dependent properties.
    */
   public Set<String> getDependentPropertyNames();

   /**
    * @return the names of the property that may participate in "hide" expression.
    */
   public Set<String> getHideConditionPropertyNames();

   /**
    * @return the names of the property that may participate in "disable" expression.
    */
   public Set<String> getDisableConditionPropertyNames();
}
