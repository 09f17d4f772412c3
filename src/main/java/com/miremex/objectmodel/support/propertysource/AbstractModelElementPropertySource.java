package com.miremex.objectmodel.support.propertysource;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ICodeValue;
import com.miremex.objectmodel.elements.IFieldList;
import com.miremex.objectmodel.elements.references.IReference;
import com.miremex.objectmodel.support.propertysource.utils.processing.AbstractMapFiller;
import com.miremex.objectmodel.support.propertysource.utils.processing.Entry;
import com.miremex.objectmodel.support.search.ISearchTarget;
import com.miremex.objectmodel.support.search.ISearchVisitor;
import com.miremex.util.ErrorHandlingUtils;
import com.miremex.util.PropertyNameFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Base Property Source for ModelElements
 */
public class AbstractModelElementPropertySource<T extends AbstractModelElement> implements ISearchTarget, IPropertySource, IAMEPropertySource {

    // ====================================================================================================
    // Static members
    // ====================================================================================================
    // Constants

    /**
     * Empty array of property descriptors.
     */
    protected final static IPropertyDescriptor[] EMPTY_PROPERTY_DESCRIPTORS = new IPropertyDescriptor[0];

    // Static methods

    /**
     * Creates a descriptor for the given property name in the given category
     * 
     * @param propertyName id of the property, also formatted into its display name
     * @param propertyTitle category of the descriptor
     * @return the created descriptor
     */
    public static PropertyDescriptor formPropertyDescriptor(String propertyName, String propertyTitle) {
        PropertyDescriptor pd = new PropertyDescriptor(propertyName, PropertyNameFormatter.format(propertyName));
        pd.setCategory(propertyTitle);
        return pd;
    }

    // ====================================================================================================
    // Members
    // ====================================================================================================
    // Container members
    
    /**
     * Element for which this PropertySource is built.
     */
    protected final T element;

    // =====================================
    // Other members

    /**
     * Default property values
     */
    protected HashMap<String, Object> defaultPropertyValues = new HashMap<String, Object>();

    private Map<String, Entry> accessorMap = new HashMap<>();
    private Map<String, Entry> mutatorMap = new HashMap<>();

    // ====================================================================================================
    // Construction, initialization
    // ====================================================================================================

    public AbstractModelElementPropertySource(T element) {
        // The element must be assigned before setDefaultPropertyValues runs, because overrides may
        // read it; the overrides run before subclass fields are initialized.
        this.element = element;
        setDefaultPropertyValues();
        // These maps replace the empty ones created at declaration. A null result is tolerated,
        // because invokeGetForField and invokeSetForField check for null and then treat every name
        // as unregistered.
        accessorMap = AbstractMapFiller.getAccessorMap(element);
        mutatorMap = AbstractMapFiller.getMutatorMap(element);
    }

    // ====================================================================================================
    // Default getter for the editable object
    // ====================================================================================================

    @Override
    public Object getEditableValue() {
        // This source exposes no separate editable value object to the property sheet.
        return null;
    }

    // ====================================================================================================
    // Getters
    // ====================================================================================================

    @Override
    public final Object getPropertyValue(Object id) {
        // Property ids must be String names; any other id is reported and read as null rather than
        // thrown, unlike setPropertyValue(Object, Object).
        if (!(id instanceof String)) {
            ErrorHandlingUtils.error("AbstractModelElementPropertySource.getPropertyValue(): incorrect propertyName (should be String): " + id);
            return null;
        }
        return getPropertyValue((String) id);
    }

    // ====================================================================================================
    // Getters and setters
    // ====================================================================================================

    @SuppressWarnings("unchecked")
    public <V> V getPropertyValue(String propertyName) {
        Object value;
        // Registered getters take precedence over custom ones. A registered getter that returns
        // null still counts as found, so getCustomPropertyValue is not consulted for that name.
        AccessResult accessResult = invokeGetForField(propertyName);
        value = accessResult.getValue();
        if (!accessResult.isFound()) {
            value = getCustomPropertyValue(propertyName);
        }
        // Unchecked cast: a caller expecting the wrong type gets a ClassCastException at its own
        // assignment, not here.
        return (V) value;
    }

    @SuppressWarnings({"null", "unused"})
    protected Object getCustomPropertyValue(String propertyName) {
        Object value = null;
        // Unknown names fall through and return null, which callers cannot tell apart from a null
        // property value.
        if ("Object Type Name".equals(propertyName)) {
            return element.getObjectTypeName();
        } else if ("Engine Version".equals(propertyName)) {
            return element.getEngineVersion();
        }
        // override and add custom accessors
        return value;
    }
    
    @Override
    public final void setPropertyValue(Object id, Object val) {
        // Unlike the getter, a non-String id throws here instead of being reported.
        if (!(id instanceof String)) {
            throw new IllegalArgumentException("id must be String value");
        }
        setPropertyValue((String) id, val);
    }

    /**
     * Sets the given property: first tries the custom property setter setCustomPropertyValue, then the setter registered for the underlying
     * element. Reports an error if neither recognizes the property.
     *
     * @param propertyName the name of the field.
     * @param value the value to be set.
     */
    public void setPropertyValue(String propertyName, Object value) {
        // Setting goes in the opposite order from getting: custom setters run first, so a subclass
        // can intercept a name that also has a registered setter.
        boolean isResolved = setCustomPropertyValue(propertyName, value);
        if (!isResolved) {
            isResolved = invokeSetForField(propertyName, value);
        }
        if (!isResolved) {
            // An unrecognized property is only reported; no exception is thrown and the element is
            // unchanged.
            ErrorHandlingUtils.error(String.format("Property \"%s\" is not valid for element type %s", propertyName, element.getClass()));
        }
    }

    /**
     * Sets custom property value
     *
     * @param propertyName the name of the property.
     * @param value the value to be set.
     * 
     * @return true if property was recognized and set, false otherwise.
     */
    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        // The base class recognizes no custom properties; subclasses fall back to this method,
        // which returns false.
        boolean isResolved = false;
        // implement in subclass and add custom setters here
        return isResolved;
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // An empty array rather than null; subclasses override to list their descriptors.
        return EMPTY_PROPERTY_DESCRIPTORS;
    }

    // ====================================================================================================
    // Default value removing methods
    // ====================================================================================================

    /**
     * Fills the default property value map. Override this method in a PropertySource to apply the value removing feature
     */
    protected void setDefaultPropertyValues() {
    }

    /**
     * Checks whether property value is not equal to it default value, which is determined by the {@link #defaultPropertyValues} map
     * 
     * @param id an id of the property to check.
     * 
     * @return true, if the value differs from the default one, false otherwise.
     */
    public boolean isPropertySet(Object id) {
        // Only properties with a registered default can be unset; a default of null compares equal
        // to a null current value.
        if (defaultPropertyValues.containsKey(id)) {
            return !Objects.equals(getPropertyValue(id), defaultPropertyValues.get(id));
        }
        // by default all properties are set by the user
        return true;
    }

    /**
     * Sets default property value from the {@link #defaultPropertyValues} map
     * 
     * @param id an id of the property to reset.
     */
    public void resetPropertyValue(Object id) {
        Object defaultValue = defaultPropertyValues.get(id);
        // A null default, or no entry at all, makes reset a no-op, so a property cannot be reset
        // to null this way.
        if (defaultValue != null) {
            setPropertyValue(id, defaultValue);
        }
    }

    // ====================================================================================================
    // methods to work with properties
    // ====================================================================================================

    /**
     * Accepts the {@link ISearchVisitor} for property value by its name
     * 
     * @param visitor {@link ISearchVisitor} for value
     * @param propertyName property name
     */
    public final void accept(ISearchVisitor visitor, String propertyName) {
        Object propValue = getPropertyValue(propertyName);
        if (!acceptValue(visitor, propertyName, propValue)) {
            // propValue cannot be null in this branch, because null is a supported value; the
            // null check only guards the message.
            ErrorHandlingUtils.error("unsupported property value type: " + (propValue == null ? "null" : propValue.getClass().getCanonicalName()));
        }
    }

    /**
     * Visits the given value of the property if its type is supported
     * 
     * @return false if the type of the value is not supported, and nothing was visited
     */
    private boolean acceptValue(ISearchVisitor visitor, String propertyName, Object propValue) {
        if (propValue instanceof String || propValue instanceof Number) {
            // -100 marks an index or field coordinate as not applicable. Scalars use it for both
            // coordinates; array elements keep their index and use -100 for the field.
            visitor.visit(this.element, propertyName, -100, -100, String.valueOf(propValue));
        } else if (propValue instanceof ICodeValue) {
            visitor.visit(this.element, propertyName, -100, -100, ((ICodeValue) propValue).getCode());
        } else if (propValue instanceof IReference) {
            visitor.visit(this.element, propertyName, -100, -100, ((IReference) propValue).getElementName());
        } else if (propValue instanceof IFieldList) { // single fields list container
            final IFieldList iFieldList = (IFieldList) propValue;
            // Only String and Number field values are visited; other field types are skipped
            // silently.
            for (int fieldIndex = 0; fieldIndex < iFieldList.getFieldCount(); fieldIndex++) {
                Object value = iFieldList.getFieldValue(fieldIndex);
                if (value instanceof String || value instanceof Number) {
                    visitor.visit(this.element, propertyName, -100, fieldIndex, String.valueOf(value));
                }
            }
        } else if (propValue instanceof Object[]) {
            Object[] propValues = (Object[]) propValue;
            for (int index = 0; index < propValues.length; index++) {
                Object o = propValues[index];
                if (o instanceof IFieldList) {
                    final IFieldList iFieldList = (IFieldList) o;
                    for (int fieldIndex = 0; fieldIndex < iFieldList.getFieldCount(); fieldIndex++) {
                        Object value = iFieldList.getFieldValue(fieldIndex);
                        if (value instanceof String || value instanceof Number) {
                            visitor.visit(this.element, propertyName, index, fieldIndex, String.valueOf(value));
                        }
                    }
                } else if (o instanceof String || o instanceof Number) {
                    visitor.visit(this.element, propertyName, index, -100, String.valueOf(o));
                }
            }
        } else if (propValue instanceof double[]) {
            double[] ipv = (double[]) propValue;
            for (int index = 0; index < ipv.length; index++) {
                double d = ipv[index];
                visitor.visit(this.element, propertyName, index, -100, String.valueOf(d));
            }
        } else if (propValue instanceof List) {
            @SuppressWarnings("unchecked")
            List<Object> ipv = (List<Object>) propValue;
            for (int index = 0; index < ipv.size(); index++) {
                Object o = ipv.get(index);
                if (o instanceof IFieldList) {
                    final IFieldList iFieldList = (IFieldList) o;
                    for (int fieldIndex = 0; fieldIndex < iFieldList.getFieldCount(); fieldIndex++) {
                        Object value = iFieldList.getFieldValue(fieldIndex);
                        if (value instanceof String || value instanceof Number) {
                            visitor.visit(this.element, propertyName, index, fieldIndex, String.valueOf(value));
                        }
                    }
                } else if (o instanceof String || o instanceof Number) {
                    visitor.visit(this.element, propertyName, index, -100, String.valueOf(o));
                }
            }
        } else if (propValue instanceof Boolean) {
            // just skip it, do not want to visit boolean properties
        } else if (propValue == null) {
            // just skip it, null values are not reported
        } else {
            return false;
        }
        return true;
    }

    /**
     * Accepts the {@link ISearchVisitor} for all properties of supported types
     * 
     * @param visitor {@link ISearchVisitor}
     * @param withContainer flag denoting what properties to look through.
     */
    @Override
    @SuppressWarnings("unused")
    public void accept(ISearchVisitor visitor, boolean withContainer) {
        if (accessorMap == null) {
            return;
        }
        for (Map.Entry<String, Entry> property : accessorMap.entrySet()) {
            // Only properties that this class searches and that are readable on this element are
            // read, and values of unsupported types are skipped, so a search logs nothing for them.
            if (isSearchedProperty(property.getKey()) && property.getValue().canInvokeGetMethodOnObject(element)) {
                acceptValue(visitor, property.getKey(), getPropertyValue(property.getKey()));
            }
        }
    }

    /**
     * Tells whether {@link #accept(ISearchVisitor, boolean)} of this class visits the property
     * 
     * @param propertyName property name
     * @return false for a property that a subclass searches itself or that the element does not have
     */
    protected boolean isSearchedProperty(String propertyName) {
        return true;
    }

    /**
     * Invokes the registered getter for the given field name.
     * 
     * @param fieldName Name of the field (property of the underlying object)
     * @return result holding the retrieved value and whether a getter was found
     */
    protected AccessResult invokeGetForField(String fieldName) {
        AccessResult result = new AccessResult(null, false);
        if (accessorMap != null) {
            Entry entry = accessorMap.get(fieldName);
            if (entry != null) {
                // Getters are invoked on this source's element, not on any object passed in.
                Object value = entry.invokeGetMethodOnObject(element);
                result.setValue(value);
                result.setFound(true);
            }
        }
        return result;
    }

    /**
     * Invokes the setter method for the given field name.
     *
     * @param fieldName name of the field.
     * @param value value to be set.
     *
     * @return {@code true} if the setter function has been called, {@code false} otherwise
     */
    protected boolean invokeSetForField(String fieldName, Object value) {
        boolean isResolved = false;
        if (mutatorMap != null) {
            Entry entry = mutatorMap.get(fieldName);
            if (entry != null) {
                entry.invokeSetMethodOnObject(element, value);
                // True means a setter was invoked, not that the value was accepted by it.
                return true;
            }
        }
        return isResolved;
    }

    /**
     * Gets the underlying object for this Property Source.
     * 
     * @return the underlying element
     */
    public T getElement() {
        return element;
    }

    /**
     * Auxilliary class holding the value returned by a getter and whether the corresponding getter has been found.
     */
    private class AccessResult {
        private Object value;
        private boolean found;

        private AccessResult(Object value, boolean found) {
            this.value = value;
            this.found = found;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public boolean isFound() {
            return found;
        }

        public void setFound(boolean found) {
            this.found = found;
        }
    }
}
