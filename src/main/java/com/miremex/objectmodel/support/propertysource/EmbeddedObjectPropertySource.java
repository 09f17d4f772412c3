/*
 * Serves the properties of an embedded object: a type string built from its class reference,
 * indexed parameter values, per-parameter editor properties and statistics. Its search also visits
 * each parameter value that is not hidden. The two static helpers get and set "Parameter Value N"
 * for any IParameterized owner and are shared with ActiveObjectClassPropertySource; each takes a
 * function supplying a parameter's default. Reading an unset value builds a fresh value whose
 * change listener stores it into the ParamValue. Writing a value that matches the default stores
 * null, except for a few special parameters.
 */
package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.EntityCodeValue;
import com.miremex.objectmodel.elements.ICodeNotUnitValue;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.IStringCodeValue;
import com.miremex.objectmodel.elements.MaintenanceProfileWithLink;
import com.miremex.objectmodel.elements.ParamNameValue;
import com.miremex.objectmodel.elements.ParamValue;
import com.miremex.objectmodel.elements.database.DatabaseContextTableCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseContextTableColumnCodeValue;
import com.miremex.objectmodel.elements.database.DatabaseQueryCodeValue;
import com.miremex.objectmodel.elements.graphical.EmbeddedObject;
import com.miremex.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.miremex.objectmodel.elements.graphical.variables.Parameter;
import com.miremex.objectmodel.elements.references.ClassReference;
import com.miremex.objectmodel.elements.references.ReferenceUtil;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.support.KeyValuePair;
import com.miremex.objectmodel.support.search.ISearchVisitor;

import java.util.List;
import java.util.function.Function;

import org.eclipse.jdt.annotation.Nullable;

public class EmbeddedObjectPropertySource extends AbstractModelElementPropertySource<EmbeddedObject> {
    public EmbeddedObjectPropertySource(EmbeddedObject element) {
        super(element);
    }

    @Override
    @SuppressWarnings("unchecked")
protected Object getCustomPropertyValue(String propertyName) {
        // For a resolved generic class the type string gets its parameters appended; for example,
        // name "Queue" with parameters "T" gives "Queue<T>", while an unresolved reference shows
        // the bare name.
        if ("Type".equals(propertyName)) {
            ClassReference reference = element.getAocReference();
            String typeString = reference.getElementName();
            if (reference.isResolved()) {
                ActiveObjectClass referencedAOC = (ActiveObjectClass) reference.getElement();
                if (referencedAOC.isGeneric()) {
                    typeString += "<" + referencedAOC.getGenericParametersString() + ">";
                }
            }
            return typeString;
        } else if (propertyName.startsWith("Parameter Value ")) {
            // Defaults come from resolveDefaultValue, which uses the referenced class's default
            // when the reference is usable.
            return getActualParameterValue(propertyName, element, this::resolveDefaultValue);
        } else if (propertyName.startsWith("Parameter Editor Properties ")) {
            // The suffix must parse as an integer, so a non-numeric suffix throws
            // NumberFormatException before the bounds check.
            Integer paramNo = Integer.valueOf(propertyName.substring("Parameter Editor Properties ".length()));

            List<ParamNameValue> psvs = element.getParamNameValues();
            // This index refers to getParamNameValues, a different list from the getParamValues
            // used for "Parameter Value N".
            if (paramNo >= psvs.size() || paramNo < 0) {
                throw new IndexOutOfBoundsException("GETTER: expression index : " + paramNo + ", out of bounds!");
            }
            return psvs.get(paramNo).getEditorProperties();
        } else if ("Statistics".equals(propertyName)) {
            return element.getStatistics();
        } else {
            return super.getCustomPropertyValue(propertyName);
        }
    }

    /**
     * Contains unified code to get actual Parameter value used by {@link EmbeddedObjectPropertySource} and {@link ActiveObjectClassPropertySource}
     *
     * @param propertyName property name carrying the parameter index
     * @param parameterized owner of the parameter values
     * @param getDefaultParameterValue function to get a Parameter's default value
     * @return the actual value, initialized from the default one if it was not set
     */
    public static ICodeValue getActualParameterValue(
            String propertyName,
            IParameterized parameterized,
            Function<Parameter, ICodeValue> getDefaultParameterValue
    ) {
        // The index follows the prefix: "Parameter Value 3" selects params.get(3).
        Integer paramNo = Integer.valueOf(propertyName.substring("Parameter Value ".length()));

        List<ParamValue> params = parameterized.getParamValues();
        if (paramNo >= 0 && paramNo < params.size()) {
            ParamValue pv = params.get(paramNo);
            ICodeValue value = pv.getValue();
            Parameter parameter = pv.getParameter();
            // The default is computed before any branch, because several of the type checks below
            // compare against it.
            ICodeValue defaultValue = getDefaultParameterValue.apply(parameter);

            // A value needs initialization when it is missing, or when it is an empty string code
            // value; a string value of the parameter named arrivalDate is kept even when empty.
            boolean needToInit = false;
            if (value == null) {
                needToInit = true;
            } else if (value instanceof IStringCodeValue && !parameter.getName().equals("arrivalDate")) {
                needToInit = value.isEmpty();
            }

            // Each value created here gets pv as its parent and a listener that stores it into pv
            // on any change. A read alone does not put these new values into pv until they are
            // edited.
            if (needToInit) {
                // Type checks run before the arrivalDate name check, so an arrivalDate parameter
                // of one of these types takes the type branch.
                if (parameter.getType().equals("TableInput")) {
                    DatabaseContextTableCodeValue ctv = new DatabaseContextTableCodeValue();
                    ctv.setParent(pv);
                    ctv.addPropertyChangeListener(event -> {
                        pv.setValue(ctv);
                    });
                    value = ctv;
                } else if (parameter.getType().equals("MaintenanceProfile")
                        && parameter.getParamEditor().getEditorContolType() == EditorControlEnum.PROFILE_CREATOR
                        && ModelUtilities.isEmpty(defaultValue)) {
                    // Used only when the editor is the profile creator and the default is empty;
                    // otherwise the last branch clones the default.
                    MaintenanceProfileWithLink mp = new MaintenanceProfileWithLink();
                    mp.setParent(pv);
                    mp.addPropertyChangeListener(event -> {
                        pv.setValue(mp);
                    });
                    value = mp;
                } else if (parameter.getType().equals("Agent")
                        && parameter.getParamEditor().getEditorContolType() == EditorControlEnum.AGENT_CREATOR
                        && ("new Agent()".equals(defaultValue.getCode()) || ModelUtilities.isEmpty(defaultValue))) {
                    // Applies when the default is exactly "new Agent()" or empty; a default with
                    // any other code is cloned by the last branch instead.
                    EntityCodeValue ev = new EntityCodeValue();
                    ev.setParent(pv);
                    ev.addPropertyChangeListener(event -> {
                        pv.setValue(ev);
                    });
                    value = ev;
                } else if (parameter.getType().equals("Class<? extends Agent>")
                        && parameter.getParamEditor().getEditorContolType() == EditorControlEnum.AGENT_CLASS
                        && ("Agent.class".equals(defaultValue.getCode()) || ModelUtilities.isEmpty(defaultValue))) {
                    // Mirrors the Agent case for class-typed parameters whose default is
                    // "Agent.class" or empty, constructing the value with the false flag.
                    EntityCodeValue ev = new EntityCodeValue(false);
                    ev.setParent(pv);
                    ev.addPropertyChangeListener(event -> {
                        pv.setValue(ev);
                    });
                    value = ev;
                } else if (parameter.getName().equals("arrivalDate")) {
                    DatabaseContextTableColumnCodeValue ctc = new DatabaseContextTableColumnCodeValue();
                    ctc.setParent(pv);
                    ctc.addPropertyChangeListener(event -> {
                        pv.setValue(ctc);
                    });
                    value = ctc;
                } else {
                    // Any other parameter starts as a clone of its default, with pv passed to the
                    // cloning call. A database query found through toNotUnitValue also gets a
                    // listener, and that listener stores the whole value into pv, not the
                    // unwrapped query.
                    value = ModelUtilities.processCodeValueCloning(defaultValue, pv);
                    ICodeNotUnitValue codeValue = ModelUtilities.toNotUnitValue(value);
                    if (codeValue instanceof DatabaseQueryCodeValue) {
                        // This copy is effectively final so the lambda can capture the value,
                        // which is reassigned above.
                        final ICodeValue finalValue = value;
                        ((DatabaseQueryCodeValue) codeValue).addPropertyChangeListener(event -> pv.setValue(finalValue));
                    }
                }
            }
            // A value that needed no initialization is returned as stored.
            return value;
        } else {
            // An out-of-range index throws here, whereas an unknown property name in the base
            // class yields null.
            throw new IndexOutOfBoundsException("GETTER: expression index : " + paramNo + ", out of bounds!");
        }
    }

    /**
     * Uses the referenced class's default when ReferenceUtil accepts the reference, and the
     * parameter's declared default otherwise.
     */
    private ICodeValue resolveDefaultValue(Parameter parameter) {
        ClassReference reference = element.getAocReference();
        if (ReferenceUtil.isOK(reference)) {
            ActiveObjectClass aoc =  (ActiveObjectClass) reference.getElement();
            return ModelUtilities.getDefaultParameterValue(aoc, parameter);
        } else {
            return parameter.getDefaultValue();
        }
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        // Starts true; only the final else clears it and passes the name on to the base class.
        boolean resolved = true;
        if (propertyName.startsWith("Parameter Value ")) {
            setActualParameterValue(propertyName, element, (ICodeValue) value, this::resolveDefaultValue);
        } else if (propertyName.startsWith("Parameter Editor Properties ")) {
            Integer paramNo = Integer.valueOf(propertyName.substring("Parameter Editor Properties ".length()));

            List<ParamNameValue> psvs = element.getParamNameValues();
            if (paramNo >= psvs.size() || paramNo < 0) {
                throw new IndexOutOfBoundsException("SETTER: expression index : " + paramNo + ", out of bounds!");
            }
            // The value must be a KeyValuePair; only that single editor property of the selected
            // entry is updated.
            KeyValuePair kvp = (KeyValuePair) value;
            psvs.get(paramNo).setEditorPropertyValue(kvp.getKey(), kvp.getValue());
        } else {
            resolved = false;
        }
        if (!resolved) {
            resolved = super.setCustomPropertyValue(propertyName, value);
        }
        return resolved;
    }

    /**
     * Contains unified code to set actual Parameter value used by {@link EmbeddedObjectPropertySource} and {@link ActiveObjectClassPropertySource}
     *
     * @param propertyName property name carrying the parameter index
     * @param parameterized owner of the parameter values
     * @param value the value to be set
     * @param getDefaultParameterValue function to get a Parameter's default value
     */
    public static void setActualParameterValue(
            String propertyName,
            IParameterized parameterized,
            ICodeValue value,
            Function<Parameter, ICodeValue> getDefaultParameterValue
    ) {
        // Index parsing mirrors getActualParameterValue, so a set followed by a get of the same
        // name reaches the same ParamValue.
        Integer paramNo = Integer.valueOf(propertyName.substring("Parameter Value ".length()));

        List<ParamValue> params = parameterized.getParamValues();
        if (paramNo < params.size() && paramNo >= 0) {
            ParamValue pv = params.get(paramNo);
            Parameter parameter = pv.getParameter();
            ICodeValue defaultValue = getDefaultParameterValue.apply(parameter);

            // A string value that equalsTrimmed the default is normally stored as null, so the
            // next read of this parameter goes through initialization in getActualParameterValue
            // again.
            if ((value instanceof IStringCodeValue)
                    && (defaultValue instanceof IStringCodeValue)
                    && ((IStringCodeValue)value).equalsTrimmed((IStringCodeValue)defaultValue)
            ) {
                // These cases keep the value even when it matches the default: "new Agent()" for
                // Agent, "Agent.class" for the class type, and any arrivalDate parameter. They
                // match the parameters that the getter initializes specially.
                if (
                        (parameter.getType().equals("Agent")
                                && "new Agent()".equals(value.getCode()))
                        || (parameter.getType().equals("Class<? extends Agent>")
                                && "Agent.class".equals(value.getCode()))
                        || parameter.getName().equals("arrivalDate")
                ) {
                    pv.setValue(value);
                } else {
                    pv.setValue(null);
                }
            } else {
                pv.setValue(value);
            }
        } else {
            throw new IndexOutOfBoundsException("SETTER: expression index : " + paramNo + ", out of bounds!");
        }

    }

    @Override
    public void accept(ISearchVisitor visitor, boolean withContainer) {
        // The base pass visits the registered accessor properties; parameter values are visited
        // below because their names carry an index.
        super.accept(visitor, withContainer);

        // When there is no parent class, no parameter is treated as hidden, so every parameter
        // value is visited.
        @Nullable ActiveObjectClass parentAOC = ModelUtilities.getParentAOC(element);
        for (int i = 0; i < element.getParamValues().size(); i++) {
            Parameter param = element.getParamValues().get(i).getParameter();
            if (parentAOC == null || !ModelUtilities.isParameterHidden(element, parentAOC, param)) {
                // Goes through the final accept, which logs an error for an unsupported value
                // type, whereas the base pass skips such values silently. The read may also create
                // an initial value for an unset parameter.
                accept(visitor, "Parameter Value " + i);
            }
        }
    }
}
