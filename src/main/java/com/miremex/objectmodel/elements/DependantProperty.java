package com.miremex.objectmodel.elements;

/**
 * A value that follows the parent's value of the same property whenever the parent's value counts
 * as inheritable.
 */
public abstract class DependantProperty<T> {
    private final AbstractModelElement owner;
    private final String propertyName;
    private T value;

    public DependantProperty(AbstractModelElement owner, String propertyName, T initialValue) {
        this.owner = owner;
        this.propertyName = propertyName;
        this.value = initialValue;
    }

    /**
     * A null parent value must not count as inheritable, or get() cannot tell inheritance from its
     * absence.
     */
    abstract boolean isInheritable(T parentValue);

    abstract DependantProperty<T> getProperty(AbstractModelElement modelElement);

    private T getInheritedValue() {
        AbstractModelElement parent = owner.getParent();
        if (parent == null) return null;

        // Recursive: the parent's effective value may itself come from its own parent.
        T parentState = getProperty(parent).get();
        return isInheritable(parentState) ? parentState : null;
    }


    public T get() {
        T inheritedValue = getInheritedValue();
        // A null inherited value means the own value applies, so null cannot be inherited.
        return inheritedValue != null ? inheritedValue : value;
    }

    public boolean isInherited() {
        return getInheritedValue() != null;
    }

    public void set(T newValue) {
        // While inherited, the own value can't change; a caller must first check isInherited().
        if (isInherited()) {
            throw new RuntimeException("Internal error! Can't modify inherited value");
        }

        T oldValue = value;
        value = newValue;
        notifyValueChange(oldValue, newValue);
    }

    private void notifyValueChange(T oldValue, T newValue) {
        owner.firePropertyChange(propertyName, oldValue,newValue);
        // Children get the old value so each can compare its own previous effective value.
        notifyChildren(oldValue);
    }

    private void notifyChildren(T oldValue) {
        if (!(owner instanceof IReadContainer)) return;

        IReadContainer container = (IReadContainer) owner;
        for(AbstractModelElement child : container.getChildren()){
            // Children without this property return null and are skipped.
            DependantProperty<T> property = getProperty(child);
            if(property == null) continue;

            property.onParentChange(oldValue);
        }
    }

    /**
     * Called after the parent's value has changed.
     * Fires a change notification from the previous effective value
     * to the current one when inheritance is involved.
     *
     * @param newParentValue previous value of the parent
     */
    public void onParentChange(T newParentValue) {
        // The argument is the parent's previous value; the parent's current value is read by
        // getInheritedValue().
        boolean inheritableValue = isInheritable(newParentValue);
        T oldInheritedValue = getInheritedValue();

        if (oldInheritedValue != null) { //is inherited now
            if (!inheritableValue) {//was not before
                // Inheritance just started: the change is from the own value to the inherited one.
                newParentValue = value;
            }
        }else{ // is not inherited now
            if(!inheritableValue){//and was not before
                return;
            }else {//but was before
                // Inheritance just ended: the change is from the old parent value to the own
                // value.
                oldInheritedValue = value;
            }
        }

        // Also cascades to this element's children.
        notifyValueChange(newParentValue, oldInheritedValue);
    }

    /**
     * Returns the owned value, ignoring inheritance
     */
    @Deprecated
    public T getSelfState() {
        return value;
    }

    /**
     * Sets the owned value without notification
     */
    @Deprecated
    public void setSelfState(T newValue) {
        // No event and no cascade to children, so listeners keep the old value.
        value = newValue;
    }
}
