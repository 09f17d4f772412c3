/*
 * Combines a list of dependable status functions into one indication. The constructor gathers the
 * union of the property names the functions depend on, and getStatuses applies every function to
 * every selected element, collecting the results as a set.
 */
package com.miremex.objectmodel.metadata.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.util.AMESelection;
import com.miremex.util.Status;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class IndicationInfo<T extends AbstractModelElement> implements IIndicationInfo<T> {
   private List<AMEDependableFunction<T, Status>> functions;
   private Set<String> dependentPropertyNames;

   /**
    * Creates an instance of <code>IndicationInfo</code>
    */
   public IndicationInfo(List<AMEDependableFunction<T, Status>> functions) {
      this.functions = functions;
      // The union is computed once here and kept, so getDependentPropertyNames returns it without
      // walking the functions again.
      dependentPropertyNames = functions.stream()
         .flatMap(f -> f.getDependentPropertyNames().stream())
         .collect(Collectors.toSet());
   }

   @Override
   public Set<String> getDependentPropertyNames() {
      return dependentPropertyNames;
   }

   @Override
   public Set<Status> getStatuses(AMESelection<T> selection) {
      // An empty selection reports only OK, and no function is called.
      if (selection.isEmpty())
         return Collections.singleton(Status.OK);

      // Equal results collapse in the set; two elements whose one function both give OK yield just
      // {OK}.
      return selection.elementStream()
         .flatMap(element -> functions.stream().map(function -> function.getFunction().apply(element)))
         .collect(Collectors.toSet());
   }

   @Override
   public boolean isEmpty() {
      return functions.isEmpty();
   }
}
