package com.miremex.objectmodel.metadata.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.util.AMESelection;
import com.miremex.util.Status;

import java.util.Set;

/**
 * Represents information about dependable status indication
 */
public interface IIndicationInfo<T extends AbstractModelElement> {
   /**
    * @return <code>true</code> if this info is empty, <code>false</code> otherwise.
    */
   public boolean isEmpty();

   /**
    * Returns the statuses of the elements.
    */
   public Set<Status> getStatuses(AMESelection<T> selection);

   /**
    * Returns the names of dependent properties.
    */
   public Set<String> getDependentPropertyNames();
}
