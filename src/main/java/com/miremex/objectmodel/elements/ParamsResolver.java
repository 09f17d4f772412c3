/*
 * Keeps an owner's parameter values in step with the parameters of an ActiveObjectClass. It holds
 * two lists: live ParamValue objects, rebuilt on each resolve, and ParamNameValue entries that
 * keep values by parameter name. createParamValue builds each live value from the matching stored
 * entry, converting its units, and registers this resolver as its listener. propertyChange then
 * copies later edits back into the stored entries. Parameters can be added, removed, renamed,
 * reordered or inserted by inheritance, and each such operation updates one or both lists.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.experiment.ParameterizedExperiment;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.units.IUnitEnum;
import com.miremex.objectmodel.elements.units.UnitType;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.metadata.annotation.Clone;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

public class ParamsResolver implements PropertyChangeListener, Cloneable {
    private final AbstractModelElement owner;

    /**
     * Values bound to the resolved parameters. The value may be null.
     */
    @Clone
    private List<ParamValue> paramValues = new ArrayList<>();
    /**
     * Stored parameter values, matched to parameters by name.
     */
    @Clone
    private List<ParamNameValue> paramNameValues = new ArrayList<>();

    public ParamsResolver(AbstractModelElement owner) {
        this.owner = owner;
    }

    public List<ParamValue> getParamValues() {
        return paramValues;
    }

    /**
     * Detaches this listener from the old values, then rebuilds the live list from the class:
     * first its declared parameters, then the parameters behind the class's own ParamValues. A
     * null class leaves the live list empty and the stored entries untouched.
     */
    public void resolveParameters(ActiveObjectClass aoc) {
        if (paramValues != null) {
            for (ParamValue pv : paramValues) {
                pv.removePropertyChangeListener(this);
            }
        }

        paramValues = new ArrayList<>();

        if (aoc == null) {
            return;
        }

        for (Parameter param : aoc.getParameters()) {
            paramValues.add(createParamValue(aoc, param));
        }

        //resolve the superclass reference if it is not resolved yet
        if (aoc.getExtendsReference() != null && !aoc.getExtendsReference().isResolved()) {
            // The superclass reference is resolved and stored back before aoc.getParamValues is
            // read below.
            aoc.setExtendsReference(aoc.getExtendsReference().doResolve());
        }

        for (ParamValue pv : aoc.getParamValues()) {
            paramValues.add(createParamValue(aoc, pv.getParameter()));
        }

        //delete the entries in paramNameValues whose parameters are not declared in aoc
        for (Iterator<ParamNameValue> iterator = paramNameValues.iterator(); iterator.hasNext();) {
            ParamNameValue paramNameValue = iterator.next();
            String paramName = paramNameValue.getName();
            boolean paramNameDeclared = false;

            for (Parameter param : aoc.getParameters()) {
                if (paramName.equals(param.getName())) {
                    paramNameDeclared = true;
                    break;
                }
            }
            for (ParamValue pv : aoc.getParamValues()) {
                if (paramName.equals(pv.getName())) {
                    paramNameDeclared = true;
                    break;
                }
            }
            if (!paramNameDeclared) {
                iterator.remove();
            }
        }
    }

    public void clearParamNameValues() {
        paramNameValues.clear();
    }

    public List<ParamNameValue> getParamNameValues() {
        return paramNameValues;
    }

    /**
     * Takes the supplied list as the new store, without copying it, and rebuilds every live value
     * for the same parameters and in the same order. Missing entries that createParamValue appends
     * therefore land in the caller's list.
     */
    public void setParamNameValues(List<ParamNameValue> paramNameValues) {
        this.paramNameValues = paramNameValues;

        List<ParamValue> newParamValues = new ArrayList<>(paramValues.size());
        @Nullable ActiveObjectClass referencedClass = null;
        // The class used for unit conversion depends on the owner type; any other owner type, or
        // an embedded object whose reference fails ReferenceUtil.isOK, leaves it null.
        if (owner instanceof EmbeddedObject) {
            ClassReference aocRef = ((EmbeddedObject) owner).getAocReference();
            referencedClass = ReferenceUtil.isOK(aocRef) ? (ActiveObjectClass) aocRef.getElement() : null;
        } else if (owner instanceof ParameterizedExperiment) {
            referencedClass = ((ParameterizedExperiment) owner).getActiveObjectClass();
        } else if (owner instanceof ActiveObjectClass) {
            referencedClass = (ActiveObjectClass) owner;
        }
        for (ParamValue paramValue : paramValues) {
            newParamValues.add(createParamValue(referencedClass, paramValue.getParameter()));
            // The old value is detached so that its events no longer write into the new store.
            paramValue.removePropertyChangeListener(this);
        }
        paramValues = newParamValues;
    }

    /**
     * Method that is used to create a ParamValue instance for a given Parameter.
     *
     * @param aoc       - {@link ActiveObjectClass} where {@link Parameter} for which a ParamValue is created resides.
     *                  This argument is needed in order to convert ICodeValue to ICodeUnitValue if needed
     * @param parameter - {@link Parameter} for which a ParamValue is created
     * @return new ParamValue instance
     */
    private ParamValue createParamValue(ActiveObjectClass aoc, Parameter parameter) {
        String parameterName = parameter.getName();
        ICodeValue paramValueInternal = null;

        boolean paramNameValueExists = false;
        // The first stored entry with a matching name supplies the value; with no match, an entry
        // with a null value is appended, so every created parameter gets a stored entry.
        if (paramNameValues != null) {
            for (ParamNameValue pnv : paramNameValues) {
                if (parameterName.equals(pnv.getName())) {
                    paramValueInternal = toResolvedValue(aoc, parameter, pnv);
                    paramNameValueExists = true;
                    break;
                }
            }
        } else {
            paramNameValues = new ArrayList<>();
        }
        if (!paramNameValueExists) {
            paramNameValues.add(new ParamNameValue(parameterName, paramValueInternal, null));
        }

        // The value starts as null, and its parent is set and this listener attached before
        // setValue, so the change event from setValue reaches propertyChange and the stored entry
        // receives the resolved value.
        ParamValue value = new ParamValue(parameter, null);
        value.setParent(owner);
        value.addPropertyChangeListener(this);
        value.setValue(paramValueInternal);

        return value;
    }

    /**
     * Method that is used to convert ICodeValue from paramNameValues to ICodeValue that is compatible with Parameter unit
     *
     * @param aoc            ActiveObjectClass in which Parameter is defined
     * @param parameter      Parameter that is checked by UnitType for compatibility with value
     * @param paramNameValue ParamNameValue that contains value for parameter
     * @return ICodeValue that is compatible with Parameter unit
     */
    private static ICodeValue toResolvedValue(ActiveObjectClass aoc, Parameter parameter, ParamNameValue paramNameValue) {

        ICodeValue value = paramNameValue.getValue();
        UnitType unitType = parameter.getUnitType();

        // If the parameter has no unit type, the value is stripped to a non-unit form. A unit
        // value whose unit type already matches is returned as it is. Anything else is converted
        // to the parameter's unit, taken from the class when one is given and from the parameter
        // itself when the class is null.
        if (unitType == UnitType.NONE) {
            return ModelUtilities.toNotUnitValue(value);
        }

        if (value instanceof ICodeUnitValue
                && ((IUnitEnum) ((ICodeUnitValue<?, ?>) value).getUnit()).getType().equals(unitType)) {
            return value;
        }
        return ModelUtilities.toUnitValue(value, aoc == null ? parameter.getUnitOfValue() : ModelUtilities.getParameterUnitOfValue(aoc, parameter));
    }

    public void addParameter(ActiveObjectClass activeObjectClass, Parameter parameter) {
        // The match is by identity, so adding the same Parameter object twice is ignored.
        for (ParamValue pv : paramValues) {
            if (pv.getParameter() == parameter)
                //the parameter is already present
                return;
        }
        paramValues.add(createParamValue(activeObjectClass, parameter));
    }

    public void removeParameter(Parameter parameter) {
        for (Iterator<ParamValue> iter = paramValues.iterator(); iter.hasNext(); ) {
            ParamValue paramValue = iter.next();
            if (paramValue.getParameter() == parameter) {
                iter.remove();
                break;
            }
        }

        // Only the first stored entry with the parameter's name is removed, and only the first
        // live value that holds this Parameter object.
        parameter.removePropertyChangeListener(this);

        for (Iterator<ParamNameValue> iterator = paramNameValues.iterator(); iterator.hasNext(); ) {
            ParamNameValue paramValue = iterator.next();
            if (paramValue.getName().equals(parameter.getName())) {
                iterator.remove();
                break;
            }
        }
    }

    public void onParameterRenamed(String oldName, String newName) {
        if (paramValues == null) {
            return;
        }

        if (paramNameValues == null) {
            return;
        }

        // If a live value's parameter still reports the old name, the method returns without
        // changing anything; only a stored entry that no live parameter claims is renamed, and
        // only the first one.
        boolean declared = false;
        for (Iterator<ParamValue> iterator = paramValues.iterator(); iterator.hasNext(); ) {
            ParamValue pv = iterator.next();
            if (pv.getParameter().getName().equals(oldName)) {
                declared = true;
                break;
            }
        }
        if (declared) {
            return;
        }

        for (Iterator<ParamNameValue> iterator = paramNameValues.iterator(); iterator.hasNext(); ) {
            ParamNameValue pv = iterator.next();
            if (pv.getName().equals(oldName)) {
                pv.setName(newName);
                return;
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Ignores events from anything other than a ParamValue, properties other than "Value", and
        // new values that are neither null nor an ICodeValue.
        if (!(evt.getSource() instanceof ParamValue)
                || !evt.getPropertyName().equals("Value")
                || evt.getNewValue() != null && !(evt.getNewValue() instanceof ICodeValue)) {
            return;
        }
        String parameterName = ((ParamValue) evt.getSource()).getParameter().getName();
        // There is no break here, so every stored entry with the same name receives the new value.
        for (ParamNameValue paramNameValue : paramNameValues) {
            if (parameterName.equals(paramNameValue.getName())) {
                paramNameValue.setValue((ICodeValue) evt.getNewValue());
            }
        }
    }

    /**
     * Both lists are moved by the same indexes, so the call assumes they hold the same parameters
     * in the same order. For example, from 0 to 2 on [a, b, c] removes a to give [b, c], then
     * inserts it at 2 to give [b, c, a].
     */
    public void changeOrder(int from, int to) {
        ParamValue value = paramValues.remove(from);
        paramValues.add(to, value);

        ParamNameValue nameValue = paramNameValues.remove(from);
        paramNameValues.add(to, nameValue);
    }

    public void insertAccordingAOCInheritance(ActiveObjectClass aoc, Parameter parameter) {
        int insertIndex = -1;
        // The loop scans the whole list so that an existing entry for the same Parameter object
        // stops the insert, even after an insert position has been found.
        for (int i = 0; i < paramValues.size(); i++) {
            ParamValue paramValue = paramValues.get(i);
            Parameter param = paramValue.getParameter();
            if (param == parameter)
                // parameter already exists and will not be inserted
                return;

            if (insertIndex == -1) {
                // The first position whose parameter's class satisfies
                // ModelUtilities.isSubclassOf, with the new parameter's class as the first
                // argument and that class as the second, becomes the insert point. For example, if
                // the match is at index 1 in [a, b, c], the result is [a, new, b, c]; with no
                // match the value is appended.
                if (param.getParent() instanceof ActiveObjectClass
                        && parameter.getParent() instanceof ActiveObjectClass
                        && ModelUtilities.isSubclassOf((ActiveObjectClass) parameter.getParent(), (ActiveObjectClass) param.getParent())) {
                    insertIndex = i;
                }
            }
        }

        ParamValue value = createParamValue(aoc, parameter);
        if (insertIndex != -1) {
            paramValues.add(insertIndex, value);
        } else {
            paramValues.add(value);
        }
    }
}
