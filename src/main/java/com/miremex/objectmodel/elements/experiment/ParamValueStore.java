/*
 * Keeps one value of type V per parameter of the experiment's active object class, in a map
 * ordered by parameter id. The store listens to both the experiment and its current class. Adding
 * a parameter inserts an empty value from the subclass's createEmptyValue, and removing one drops
 * its entry. Swapping the class moves the subscription and rebuilds the map from scratch,
 * discarding earlier values. Values are read by parameter, name, id or list index, and written by
 * parameter or by index with a change event.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public abstract class ParamValueStore<V> implements PropertyChangeListener {

  private final Experiment experiment;
  /**
   * The TreeMap decides which keys are the same by this comparator, not by equals, so when ids tie
   * a lookup finds only the same instance; for ids 3 and 5 the result is -1 and the hash is never
   * consulted.
   */
  private static final Comparator<Parameter> parameterComparator = new Comparator<Parameter>() {

    // Orders by id; distinct parameters sharing an id are told apart by identity hash
    private int compareParameters(Parameter func1, Parameter func2) {
      int result = 0;
      final int value1 = func1.getId() > func2.getId() ? 1 : func1.getId() < func2.getId() ? -1 : 0;
      if (value1 != 0) {
        result = value1;
      } else {
        final int value2 = System.identityHashCode(func1) - System.identityHashCode(func2);
        if (value2 != 0) {
          result = value2;
        }
      }
      return result;
    }

    @Override
    public int compare(Parameter o1, Parameter o2) {
      return compareParameters(o1, o2);
    }
  };

  private final SortedMap<Parameter, V> store = new TreeMap<Parameter, V>(parameterComparator);

  /**
   * Registers on the experiment at once and on its class only if one is set, then fills the map so
   * every existing parameter starts with an empty value.
   */
  public ParamValueStore(Experiment experiment) {
    this.experiment = experiment;
    this.experiment.addPropertyChangeListener(this);
    ActiveObjectClass aoc = this.experiment.getActiveObjectClass();
    if (aoc != null) {
      aoc.addPropertyChangeListener(this);
    }
    rebuildStore();
  }

  @Override
  public final void propertyChange(final PropertyChangeEvent e) {
    final String propertyName = e.getPropertyName();
    final Object eventSource = e.getSource();
    final Object newValue = e.getNewValue();
    final Object oldValue = e.getOldValue();

    if (eventSource == experiment.getActiveObjectClass()) {
      if (propertyName.equals("Child added")) {
        if (newValue instanceof Parameter) {
          // A newly added parameter gets an empty value, then experiment listeners are told the
          // parameter set changed under "Parameters".
          store.put((Parameter) newValue, createEmptyValue((Parameter) newValue));
          experiment.firePropertyChange("Parameters");
        }

      } else if (propertyName.equals("Child removed")) {
        if (oldValue instanceof Parameter) {
          store.remove(oldValue);
          experiment.firePropertyChange("Parameters");
        }
      }

    } else if (eventSource == experiment) {

      // Moving the listener from the old class to the new one keeps child events coming from one
      // class only; the rebuild then drops every stored value, including ones set earlier.
      if (propertyName.equals("Active Object Class")) {
        if (oldValue instanceof ActiveObjectClass) {
          ((ActiveObjectClass) oldValue).removePropertyChangeListener(this);
        }
        if (newValue instanceof ActiveObjectClass) {
          ((ActiveObjectClass) newValue).addPropertyChangeListener(this);
        }
        rebuildStore();
      }
    }
  }

  private void rebuildStore() {
    store.clear();
    final ActiveObjectClass aoc = experiment.getActiveObjectClass();

    if (aoc != null) {
      for (Parameter param : aoc.getParameters()) {
        store.put(param, createEmptyValue(param));
      }
    }
  }

  protected abstract V createEmptyValue(Parameter p);

  public V getParameterValue(Parameter param) {
    return store.get(param);
  }

  /**
   * Linear scan in map order; if two parameters share a name the first in that order wins, and
   * null means no match.
   */
  public V getParameterValue(final String name) {
    for (Map.Entry<Parameter, V> parameterVEntry : store.entrySet()) {
      if (parameterVEntry.getKey().getName().equals(name)) {
        return parameterVEntry.getValue();
      }
    }
    return null;
  }

  /**
   * The index follows the class's parameter list order, not the map's id order, and an active
   * object class must be set.
   */
  public V getParameterValue(int index) {
    ActiveObjectClass aoc = experiment.getActiveObjectClass();
    return getParameterValue(aoc.getParameters().get(index));
  }

  public Map<Parameter, V> getParametersAndValues() {
    return Collections.unmodifiableMap(store);
  }

  public void setParameterValue(Parameter param, V value) {
    store.put(param, value);
  }

  /**
   * Unlike the other setter, this fires propertyName on the experiment with the previous value
   * (null if the parameter had no entry) and the new one.
   */
  public void setParameterValue(final String propertyName, int index, V value) {
    ActiveObjectClass aoc = experiment.getActiveObjectClass();
    Parameter param = aoc.getParameters().get(index);
    V oldValue = store.put(param, value);
    experiment.firePropertyChange(propertyName, oldValue, value);
  }

  public V getParameterValueById(final long id) {
    for (Map.Entry<Parameter, V> parameterVEntry : store.entrySet()) {
      if (parameterVEntry.getKey().getId() == id) {
        return parameterVEntry.getValue();
      }
    }
    return null;
  }
}
