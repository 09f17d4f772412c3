package com.miremex.objectmodel.elements.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map of listener arrays keyed by property name; the <code>null</code> key
 * holds listeners of all properties.
 */
abstract class ChangeListenerMap<L extends EventListener> {
    /**
     * Stays null until the first add and goes back to null once the last type is removed, so null
     * means no listeners at all.
     */
    private Map<String, L[]> map;

    /**
     * Adds the listener as a listener of the specified type.
     *
     * @param propertyName the property or method name of the listener
     * @param figureListener the listener to add
     */
    public final synchronized void addListener(String propertyName, L figureListener) {
        if (map == null) {
            map = new HashMap<String, L[]>();
        }
        // Copy-on-write: every add builds a new array, so an array handed out earlier is never
        // changed. With 2 listeners the new array has length 3 and the newcomer goes to index 2.
        L[] oldLs = map.get(propertyName);
        int oldSize = (oldLs != null) ? oldLs.length : 0;
        @SuppressWarnings("unchecked")
        L[] newLs = newListenerArray(oldSize + 1);
        // The newcomer goes last, so registration order is kept; adding the same listener twice
        // gives it two slots.
        newLs[oldSize] = figureListener;
        if (oldLs != null) {
            System.arraycopy(oldLs, 0, newLs, 0, oldSize);
        }
        map.put(propertyName, newLs);
    }

    /**
     * Removes the listener as a listener of the specified type.
     *
     * @param type the type of the listener to be removed
     * @param figureListener the listener to remove
     */
    public final synchronized void removeListener(String type, L figureListener) {
        if (map == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        L[] oldLs = map.get(type);
        if (oldLs != null) {
            for (int i = 0; i < oldLs.length; i++) {
                // Only the first equal entry is removed. Removing index 1 of 4 copies index 0,
                // then indices 2..3 into 1..2 (newSize - i = 2).
                if (figureListener.equals(oldLs[i])) {
                    int newSize = oldLs.length -1;
                    if (newSize > 0) {
                        @SuppressWarnings("unchecked")
                        L[] newLs = newListenerArray(newSize);
                        System.arraycopy(oldLs, 0, newLs, 0, i);
                        System.arraycopy(oldLs, i+1, newLs, i, newSize-i);
                        map.put(type, newLs);
                    } else {
                        // The last listener of a type drops its key, and an empty map reverts to
                        // null, so the null checks in the other methods take the quick path.
                        map.remove(type);
                        if (map.isEmpty())
                            map = null;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns the listeners for a given type as a array.
     * This method is thread safe, although you may want to manually sync
     * on the list while iterating on listeners.
     *
     * @param t the type of listeners to retrieve
     * @return L[] the stored array, or <code>null</code> if there is none
     */
    public final synchronized L[] get(String t) {
        return (map != null) ? map.get(t) : null;
    }

    /**
     * This passes the data directly into the
     * listener array for the specified type;
     * a <code>null</code> array removes the type.
     * @param type the event type
     * @param listeners the listener array to be put into the map
     */
    public final void set(String type, L[] listeners) {
        if (listeners != null) {
            if (map == null) {
                map = new HashMap<String, L[]>();
            }
            map.put(type, listeners);
        } else if (map != null) {
            map.remove(type);
            if (map.isEmpty()) {
                map = null;
            }
        }
    }

    /**
     * Returns the listeners of all types; listeners of specific types
     * are wrapped together with their type.
     *
     * @return L[] all of the listeners <i>of all types</i>.
     *              Or if there are no listeners a new array of size 0
     */
    public final synchronized L[] getListeners() {
        if (map == null) {
            return newListenerArray(0);
        }
        List<L> returnedList = new ArrayList<L>();
        // Listeners under the null key come first and unwrapped; typed ones follow, wrapped with
        // their type, in HashMap order, which is not defined.
        L[] all = map.get(null);

        if (all != null) {
            for(L all_item : all) {
                returnedList.add(all_item);
            }
        }

        for (Map.Entry<String, L[]> stringEntry : map.entrySet()) {
            String type = stringEntry.getKey();
            if (type != null) {
                for (L ls : stringEntry.getValue()) {
                    returnedList.add(wrapListener(type, ls));
                }
            }
        }

        return returnedList.toArray(newListenerArray(returnedList.size()));
    }

    /**
     * Return an array of all the listeners of the specified type.
     * If the caller specified <code>null</code> for <code>t</code>,
     * an empty array is returned.
     * Always returns a valid
     * (zero length) array instead of <code>null</code>.
     * It does not remove duplicate listeners.
     *
     * @param t one specific type of listener to return,
     *                        or <code>null</code>
     * @return L[] all of the listeners of the specified type.
     */
    public final L[] getListeners(String t) {
        L[] l = null;
        if (t != null) {
            l = get(t);
        }
        // A clone, so callers cannot change the stored array; a null type never looks up the null
        // key.
        return (l != null)? l.clone() : newListenerArray(0);
    }

    /**
     * Returns true if there are listeners of all types or of the specified event type.
     *
     * @param t type to check
     * @return boolean true if listeners exist for this event
     */
    public final synchronized boolean hasListeners(String t) {
        if (map == null) {
            return false;
        }
        // Listeners under the null key count for every type, so any type reports true when they
        // exist.
        L[] notify = map.get(null);
        if (notify != null) {
            return true;
        }
        if (t != null) {
            notify = map.get(t);
            if (notify != null) {
                return true;
            }
        }
        return false;
    }


    /**
     * @return an entrySet for this map
     */
    public final Set<Map.Entry<String, L[]>> getEntries() {
        // The set is backed by the current map rather than a copy.
        return map != null ? map.entrySet() : Collections.emptySet();
    }

    /**
     * Must return an array of exactly the requested length; addListener fills every slot and
     * getListeners passes it to toArray.
     */
    protected abstract L[] newListenerArray(int size);

    protected abstract L wrapListener(String type, L listener);

    public abstract L copyListener(L listener);
}
