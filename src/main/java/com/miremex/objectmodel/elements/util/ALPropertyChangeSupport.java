/*
 * Keeps property change listeners for one source bean in a map keyed by property name, where the
 * null key holds listeners for every property, and delivers each event to both the common and the
 * matching named listeners. A caller can ask to fire only significant changes: those whose old and
 * new values differ, or which PropertyConstants reports as reference-resolving changes.
 * Serialization writes the common serializable listeners as a null-terminated stream and each
 * property's listeners as a child instance in a "children" table. Reading rebuilds the map from
 * both.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.support.propertysource.PropertyConstants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;

/**
 * This class is propertyChangeSupport implementation for AL properties.
 * This implementation doesn't track significant changes for AL references.
 *
 */
public class ALPropertyChangeSupport implements Serializable {

    /**
     * The null key holds listeners for all properties, and each other key holds listeners for one
     * property. readState assigns a fresh map here, so the field cannot be final.
     */
    private PropertyChangeListenerMap map = new PropertyChangeListenerMap();

    private Object source;

    public ALPropertyChangeSupport(Object sourceBean) {
        // A non-null source is required because it becomes the source of every event built by the
        // three-argument firePropertyChange. It is also copied into each serialized child.
        if (sourceBean == null) {
            throw new NullPointerException();
        }
        source = sourceBean;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        // A proxy carries its own property name, so the bare listener inside it is registered
        // under that name instead of as a common listener.
        if (listener instanceof PropertyChangeListenerProxy) {
            PropertyChangeListenerProxy proxy =
                    (PropertyChangeListenerProxy)listener;
            // Call two argument add method.
            addPropertyChangeListener(proxy.getPropertyName(),
                    proxy.getListener());
        } else {
            // Registering under the null key makes the listener receive events for every property.
            this.map.addListener(null, listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (listener instanceof PropertyChangeListenerProxy) {
            PropertyChangeListenerProxy proxy =
                    (PropertyChangeListenerProxy)listener;
            // Call two argument remove method.
            removePropertyChangeListener(proxy.getPropertyName(),
                    proxy.getListener());
        } else {
            this.map.removeListener(null, listener);
        }
    }

    public PropertyChangeListener[] getPropertyChangeListeners() {
        // The cast relies on the map building its arrays through newListenerArray, which returns
        // PropertyChangeListener arrays.
        return (PropertyChangeListener[]) this.map.getListeners();
    }

    public void addPropertyChangeListener(String propertyName,
                                          PropertyChangeListener listener) {
        // A null name or listener is silently ignored rather than falling back to the common key.
        if (listener == null || propertyName == null) {
            return;
        }
        // Any proxy layers are stripped, so only the bare listener is stored under the given name.
        // For example, a proxy for "x" wrapping L, added under "y", is stored as L under "y".
        listener = this.map.unwrap(listener);
        // A proxy that wraps null unwraps to null, so nothing is stored.
        if (listener != null) {
            this.map.addListener(propertyName, listener);
        }
    }

    public void removePropertyChangeListener(String propertyName,
                                             PropertyChangeListener listener) {
        if (listener == null || propertyName == null) {
            return;
        }
        // Removal unwraps the same way as add, so it matches the bare listener that add stored.
        listener = this.map.unwrap(listener);
        if (listener != null) {
            this.map.removeListener(propertyName, listener);
        }
    }

    public PropertyChangeListener[] getPropertyChangeListeners(
            String propertyName) {
        return (PropertyChangeListener[]) this.map.getListeners(propertyName);
    }

    public void firePropertyChange(String propertyName,
                                   Object oldValue, Object newValue, boolean eventOnlyForSignificantChanges) {
        firePropertyChange(new PropertyChangeEvent(source, propertyName, oldValue, newValue), eventOnlyForSignificantChanges);
    }

    public void firePropertyChange(PropertyChangeEvent event, boolean eventOnlyForSignificantChanges) {
        // With filtering on, firing "x" from 5 to 5 is dropped, unless the event is a
        // reference-resolving change.
        if (eventOnlyForSignificantChanges && !isSignificantChange(event)) {
            return;
        }
        String propertyName = event.getPropertyName();
        PropertyChangeListener[] common = (PropertyChangeListener[]) this.map.get(null);
        // An event with a null property name reaches only the common listeners.
        PropertyChangeListener[] named = (propertyName != null)
                ? (PropertyChangeListener[]) this.map.get(propertyName)
                : null;

        // Common listeners are notified before named ones. A listener registered both ways
        // receives the same event twice.
        notifyListeners(common, event);
        notifyListeners(named, event);
    }

    private static boolean isSignificantChange(PropertyChangeEvent event) {
        if (PropertyConstants.isReferenceResolvingPropertyChange(event)) {
            return true;
        }
        // Objects.equals treats two nulls as equal, so a change from null to null is not
        // significant.
        return !Objects.equals(event.getOldValue(), event.getNewValue());
    }

    /**
     * Listeners run synchronously in array order. An exception from one skips the rest and
     * propagates to the caller of firePropertyChange.
     */
    private static void notifyListeners(PropertyChangeListener[] listeners, PropertyChangeEvent event) {
        if (listeners != null) {
            for (PropertyChangeListener listener : listeners) {
                listener.propertyChange(event);
            }
        }
    }

    public boolean hasListeners(String propertyName) {
        return this.map.hasListeners(propertyName);
    }

    // Serialization support.

    static final long serialVersionUID = 6401253773779951803L;
    /**
     * These names define the stream layout that writeState puts and readState gets, independent of
     * the class's actual fields.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("children", Hashtable.class),
            new ObjectStreamField("source", Object.class),
            new ObjectStreamField("propertyChangeSupportSerializedDataVersion",
                    Integer.TYPE),
    };

    /**
     * Turns each named entry into a new instance that holds that property's listeners as its
     * common list. Each child therefore serializes through this same method with no children of
     * its own.
     */
    private void writeState(ObjectOutputStream s) {
        try {
            Hashtable<String, ALPropertyChangeSupport> children = null;
            PropertyChangeListener[] listeners = null;
            // The map's monitor is held only while its entries are collected. The stream is
            // written after the lock is released.
            synchronized (this.map) {
                for (Object item : this.map.getEntries()) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
                    String property = (String) entry.getKey();
                    if (property == null) {
                        listeners = (PropertyChangeListener[]) entry.getValue();
                    } else {
                        if (children == null) {
                            children = new Hashtable<>();
                        }
                        ALPropertyChangeSupport pcs = new ALPropertyChangeSupport(this.source);
                        pcs.map.set(null, (PropertyChangeListener[]) entry.getValue());
                        children.put(property, pcs);
                    }
                }
            }
            ObjectOutputStream.PutField fields = s.putFields();
            fields.put("children", children);
            fields.put("source", this.source);
            fields.put("propertyChangeSupportSerializedDataVersion", 2);
            s.writeFields();

            // Only common listeners that implement Serializable are written, and the others are
            // dropped. Each child applies the same filter to its property's listeners.
            if (listeners != null) {
                for (PropertyChangeListener l : listeners) {
                    if (l instanceof Serializable) {
                        s.writeObject(l);
                    }
                }
            }
            // The null marker ends the listener list that readState reads in a loop.
            s.writeObject(null);
        } catch (Throwable thrown) {
            // rethrow lets an IOException from the stream pass through writeObject with its
            // original type, even though writeState declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    private void readState(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // Deserialization does not run field initializers for this class, so the map would
        // otherwise be null.
        this.map = new PropertyChangeListenerMap();
        ObjectInputStream.GetField fields = s.readFields();
        @SuppressWarnings("unchecked")
        Hashtable<String, ALPropertyChangeSupport> children = (Hashtable<String, ALPropertyChangeSupport>) fields.get("children", null);
        this.source = fields.get("source", null);
        // The version is read with a default of 2 and not used further.
        fields.get("propertyChangeSupportSerializedDataVersion", 2);

        Object listenerOrNull;
        while ((listenerOrNull = s.readObject()) != null) {
            this.map.addListener(null, (PropertyChangeListener)listenerOrNull);
        }
        // Each child's readState has already rebuilt its own common list. Those listeners are
        // re-registered here under the child's property key.
        if (children != null) {
            for (Map.Entry<String, ALPropertyChangeSupport> entry : children.entrySet()) {
                for (PropertyChangeListener l : entry.getValue().getPropertyChangeListeners()) {
                    this.map.addListener(entry.getKey(), l);
                }
            }
        }
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        writeState(s);
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        readState(s);
    }

    /**
     * At the call site T is inferred as an unchecked type, so the compiler accepts throwing any
     * Throwable undeclared. The method never returns, and its return type only lets callers write
     * "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T)thrown;
    }

    /**
     * Specializes the generic listener map for PropertyChangeListener by supplying typed arrays,
     * proxy wrapping and unwrapping.
     */
    private static final class PropertyChangeListenerMap extends ChangeListenerMap {

        private static final PropertyChangeListener[] EMPTY = { };

        /**
         * Creates an array of the specified length
         * to store instances of the {@link PropertyChangeListener} class.
         *
         * @param length  the required length of the array
         * @return an array that can contain {@code Listener} instances
         */
        protected PropertyChangeListener[] createArray(int length) {
            // A length of zero or less returns one shared empty array instead of allocating a new
            // one.
            return (0 < length) ? new PropertyChangeListener[length] : EMPTY;
        }

        /**
         * Creates a proxy listener for a property.
         *
         * @param property  the property name used to create a proxy
         * @param listener  the listener that needs to be proxied
         * @return an instance of the {@link PropertyChangeListener} interface
         */
        protected PropertyChangeListener createProxy(String property, PropertyChangeListener listener) {
            return new PropertyChangeListenerProxy(property, listener);
        }

        /**
         * Removes a proxy wrapper, if any, from the specified listener.
         *
         * @param listener  the listener to unwrap
         * @return an unwrapped listener
         */
        public final PropertyChangeListener unwrap(PropertyChangeListener listener) {
            // The loop is needed because proxies can be nested, for example a proxy wrapping
            // another proxy.
            while (listener instanceof PropertyChangeListenerProxy) {
                listener = ((PropertyChangeListenerProxy) listener).getListener();
            }
            return listener;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public EventListener copyListener(EventListener listener) {
            // Copies are bare listeners, with every proxy layer removed.
            return unwrap((PropertyChangeListener) listener);
        }

        @Override
        protected EventListener wrapListener(String property, EventListener listener) {
            return createProxy(property, (PropertyChangeListener) listener);
        }

        @Override
        protected EventListener[] newListenerArray(int size) {
            return createArray(size);
        }
    }

}
