/*
 * Stores an experiment's parameter values in a ParamsResolver that is kept in step with the active
 * object class. A listener on the current class forwards parameter additions, removals and
 * reorderings to the resolver and fires "Parameters"; it also forwards renames of that class's
 * parameters. setActiveObjectClass moves the listener and resolves the new class's parameters
 * before the base class records it. Parameter values are exposed as children, searched for a
 * database table input, and re-parented and re-subscribed on clone.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.ParamsResolver;
import com.miremex.objectmodel.elements.database.AbstractDatabaseTable;
import com.miremex.objectmodel.elements.database.DatabaseContextTableCodeValue;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.elements.util.JointCollection;
import com.miremex.objectmodel.metadata.annotation.Generate;
import com.miremex.objectmodel.support.propertysource.experiment.ParametrizedExperimentPropertySource;
import com.miremex.util.CloneSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;

public abstract class ParameterizedExperiment extends Experiment implements IParameterized {

  private final ParamsResolver paramsResolver = new ParamsResolver(this);

  @Generate(generationPropertyNames = "Parameters")
  protected PropertyChangeListener activeObjectClassPropertyChangeListener = new PropertyChangeListener() {
    @Override
    public void propertyChange(PropertyChangeEvent e) {
      final Object eventSource = e.getSource();
      final Object newValue = e.getNewValue();
      final Object oldValue = e.getOldValue();
      final String propertyName = e.getPropertyName();

      if (eventSource.equals(activeObjectClass)) {
        if (propertyName.equals("Child added")) {
          if (newValue instanceof Parameter) {
            paramsResolver.addParameter(getActiveObjectClass(), (Parameter) newValue);
            firePropertyChange("Parameters");
          }

        } else if (propertyName.equals("Child removed")) {
          if (oldValue != null && oldValue instanceof Parameter) {
            paramsResolver.removeParameter((Parameter) oldValue);
            firePropertyChange("Parameters");
          }
        } else if (propertyName.equals("Params Order Changed")) {
          // The old and new values of this event are cast to Integer and handed to the resolver as
          // the reorder arguments.
          paramsResolver.changeOrder((Integer) oldValue, (Integer) newValue);
          firePropertyChange("Parameters");
        }

      } else {
        // Events from other sources land here; a Name change is forwarded with old and new names
        // only when it comes from a Parameter whose parent is the current class.
        if (propertyName.equals("Name") && eventSource instanceof Parameter) {
          if (((Parameter) eventSource).getParent() == activeObjectClass) {
            paramsResolver.onParameterRenamed((String) oldValue, (String) newValue);
          }
        }
      }
    }
  };

  public ParameterizedExperiment() {
  }

  public ParameterizedExperiment(String name) {
    super(name);
  }

  public void setParamNameValues(List<ParamNameValue> value) {
    paramsResolver.setParamNameValues(value);
  }

  @Override
  public List<ParamValue> getParamValues() {
    return paramsResolver.getParamValues();
  }

  @Override
  public ParamValue getParamValue(Parameter parameter) {
    // Linear search by Parameter.equals over the resolver's list; null if the parameter has no
    // value.
    for (ParamValue paramValue : paramsResolver.getParamValues()) {
      if (paramValue.getParameter().equals(parameter)) {
        return paramValue;
      }
    }
    return null;
  }

  @Override
  public List<ParamNameValue> getParamNameValues() {
    return paramsResolver.getParamNameValues();
  }

  @Override
  public void setActiveObjectClass(ActiveObjectClass aoc) {
    // activeObjectClass still holds the previous class here because the base setter runs last, so
    // the listener leaves the old class before joining the new one. A null argument only detaches
    // and leaves the resolver as it was.
    if (activeObjectClass != null) {
      activeObjectClass.removePropertyChangeListener(activeObjectClassPropertyChangeListener);
    }
    if (aoc != null) {
      aoc.addPropertyChangeListener(activeObjectClassPropertyChangeListener);
      paramsResolver.resolveParameters(aoc);
    }

    super.setActiveObjectClass(aoc);
  }

  @Override
  public ParameterizedExperiment clone() {
    ParameterizedExperiment result = (ParameterizedExperiment) super.clone();

    // Copies the resolver's fields into the clone's resolver; the loops below then set each
    // value's parent to the clone and subscribe the clone's resolver, so property changes of a
    // value reach the clone's resolver.
    CloneSupport.cloneFields(this.paramsResolver, result.paramsResolver);

    for (AbstractModelElement child : result.getParamValues()) {
      child.setParent(result);
    }

    for (ParamValue paramValue : result.getParamValues()) {
      paramValue.addPropertyChangeListener(result.paramsResolver);
    }

    return result;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public Collection<AbstractModelElement> getChildren() {
    // Base children plus parameter values, so walks over children also visit the values.
    return new JointCollection(super.getChildren(), getParamValues());
  }

  @Override
  public IReference<AbstractDatabaseTable<?>> getContextDatabaseTableReference() {
    // The first parameter of type "TableInput" whose value is a DatabaseContextTableCodeValue
    // supplies the reference; null when none qualifies, for example when such a parameter holds
    // some other value.
    for (ParamValue paramValue : getParamValues()) {
      Parameter parameter = paramValue.getParameter();
      if (parameter.getType().equals("TableInput") && paramValue.getValue() instanceof DatabaseContextTableCodeValue) {
        DatabaseContextTableCodeValue tableInputVal = (DatabaseContextTableCodeValue) paramValue.getValue();
        return tableInputVal.getTableReference();
      }
    }
    return null;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public ParametrizedExperimentPropertySource<?> createPropertySource() {
    return new ParametrizedExperimentPropertySource(this);
  }
}
