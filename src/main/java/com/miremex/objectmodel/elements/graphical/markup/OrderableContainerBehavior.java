/*
 * Keeps the ordered child list for a model element that hands its container role to this class,
 * and reports each change through that element's property-change events. An optional predicate
 * decides which elements may be children. getListForElement applies it, and the adding, removing,
 * lookup and reordering methods throw IllegalArgumentException when it yields null. Adding and
 * inserting make the delegator the child's parent and fire "Child added". Removal clears the
 * child's indicators before firing its events, and reordering fires "Children order changed".
 * Free-name requests go up to the nearest agent type or experiment.
 */
package com.miremex.objectmodel.elements.graphical.markup;

import com.miremex.MireMexCorePlugin;
import com.miremex.objectmodel.elements.AbstractContainerElement;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.experiment.Experiment;
import com.miremex.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public final class OrderableContainerBehavior<T extends AbstractModelElement> {

    private final AbstractModelElement delegator;
    /**
     * A linked list, so the index lookups and positional inserts below walk it; contains, indexOf
     * and remove match by equals, not identity.
     */
    private final List<T> elements = new LinkedList<>();

    /**
     * Null when every element is accepted.
     */
    private final Predicate<? super AbstractModelElement> acceptedElements;

    public OrderableContainerBehavior(AbstractModelElement delegator) {
        this(delegator, null);
    }

    /**
     * Only elements that pass acceptedElements can be children.
     */
    public OrderableContainerBehavior(AbstractModelElement delegator, Predicate<? super AbstractModelElement> acceptedElements) {
        this.delegator = delegator;
        this.acceptedElements = acceptedElements;
    }

    /**
     * The view is read-only but still shows later adds, removals and moves.
     */
    @SuppressWarnings("null")
    public @NonNull List<T> getChildren() {
        return Collections.unmodifiableList(elements);
    }

    /**
     * Appends at the end after rejecting an element the predicate refuses or one equal to a child
     * already held.
     */
    public void addModelElement(@NonNull AbstractModelElement element) {
        // getListForElement returns null for an element the predicate does not accept.
        final List l = getListForElement(element);
        if (l == null) {
            throw new IllegalArgumentException("Element cannot be added to container: " + element);
        }
        if (l.contains(element)) {
            throw new IllegalArgumentException("Child already exists in this container");
        }
        l.add(element);
        element.setParent(delegator);

        fireElementAdded(element);
    }

    /**
     * Also sets the parent, so insertBefore, which does not set it itself, still leaves the child
     * pointing at the delegator.
     */
    protected void fireElementAdded(AbstractModelElement element) {
        element.setParent(delegator);
        delegator.firePropertyChange("Child added", null, element);
    }

    @SuppressWarnings("rawtypes")
    private List getListForElement(AbstractModelElement element) {
        // All accepted elements share the one list; the raw type lets callers holding any element
        // type use it.
        return acceptedElements == null || acceptedElements.test(element) ? elements : null;
    }

    /**
     * Returns false and fires nothing when an accepted element is not in the list; only the first
     * equal element is removed.
     */
    public boolean removeModelElement(@NonNull AbstractModelElement element) {
        final List l = getListForElement(element);
        if (l == null) {
            throw new IllegalArgumentException("Unknown Element Type. Element cannot be removed from collection: " + element);
        }
        final boolean result = l.remove(element);
        if (result) {
            fireEventsOnRemove(element);
        }
        return result;
    }

    protected void fireEventsOnRemove(AbstractModelElement element) {
        element.removeAllIndicators();
        delegator.firePropertyChange("Indicators changed");
        delegator.firePropertyChange("Child removed", element, null);
    }

    @SuppressWarnings("null")
    public @NonNull String getFreeElementName(@NonNull String namePrefix) {
        // Asks for a single name, so in the fallback path the result is the bare prefix.
        return getFreeElementNames(namePrefix, 1).get(0);
    }

    public @NonNull List<@NonNull String> getFreeElementNames(@NonNull String namePrefix, int number) {
        /**
         * Delegate free names to the nearest agent type or experiment up the parent chain;
         * if there is none, just give free names by the number increment algorithm
         */
        @Nullable AbstractModelElement parent = delegator.getParent();
        // Starts at the delegator's parent, not the delegator, and stops at the first agent type
        // or experiment, which is then cast to AbstractContainerElement.
        while (parent != null &&
                !(parent instanceof ActiveObjectClass) &&
                !(parent instanceof Experiment)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            return ((AbstractContainerElement)parent).getFreeElementNames(namePrefix, number);
        } else {
            // This fallback does not check names already in use: prefix "wall" with number 3 gives
            // wall, wall1, wall2, and a negative number makes the ArrayList constructor throw.
            ErrorHandlingUtils.log(MireMexCorePlugin.getDefault(), "Null parent for " + namePrefix + " - " + number);
            final List<@NonNull String> list = new ArrayList<>(number);
            for (int i = 0; i < number; i++) {
                list.add(i == 0 ? namePrefix : namePrefix + i);
            }
            return list;
        }
    }

    /**
     * Rejects a child that is the delegator or any element above it, so the parent chain
     * cannot become a cycle.
     */
    public boolean acceptAsChild(@Nullable AbstractModelElement newChild) {
            /**
             * 1. Don't accept elements of unsupported class
             * 2. Check parent hierarchy to avoid self-reference
             */
            boolean resp = getListForElement(newChild) != null;

            // The loop checks the whole chain without stopping early; one match makes the result
            // false, so a newChild that is the delegator's grandparent is refused.
            @Nullable AbstractModelElement p;
            for (p = delegator; p != null; p = p.getParent()) {
                resp &= (p != newChild);
            }

            return resp;
    }

    /**
     * Linear scan by equals: returns the element after the first match, null when the match is
     * last, and throws when nothing matches.
     */
    public AbstractModelElement getFollowingElement(@NonNull AbstractModelElement element) {
        List<T> l2 = getListForElement(element);
        if (l2 == null) {
            throw new IllegalArgumentException("Element is not supported by container: " + element);
        }
        final Iterator<T> it = l2.iterator();
        while (it.hasNext()) {
            if (element.equals(it.next())) {
                if (it.hasNext()) {
                    return it.next(); // this might be null value (items may be null)
                }
                return null;
            }
        }
        throw new IllegalArgumentException("Element not found in container: " + element);
    }

    public void insertBefore(@NonNull AbstractModelElement element, @Nullable AbstractModelElement anchorElement) {
        if (element == null) {
            throw new IllegalArgumentException("Element must be not null");
        }
        List l = getListForElement(element);
        if (l == null) {
            throw new IllegalArgumentException("Element is not supported in container: " + element);
        }
        // A null anchor, or one not in the list, appends; otherwise the element takes the anchor's
        // index, pushing the anchor one place right.
        if (anchorElement == null) {
            l.add(element);
            fireElementAdded(element);
        }
        else {
            int index = l.indexOf(anchorElement);
            if (index > -1) {
                l.add(index, element);
                fireElementAdded(element);
            }
            else {
                l.add(element);
                fireElementAdded(element);
            }
        }
    }

    public void moveBefore(@NonNull AbstractModelElement movedElement, @Nullable AbstractModelElement anchorElement) {
        if (movedElement == null) {
            throw new IllegalArgumentException("Element must be not null");
        }
        List l = getListForElement(movedElement);
        if (l == null) {
            throw new IllegalArgumentException("Element is not supported in container: " + movedElement);
        }
        if (anchorElement != null) {
            // Removing first means the anchor's index is read from the shortened list: for [A, B,
            // C, D], moving D before B leaves [A, B, C], finds B at 1 and gives [A, D, B, C]. If
            // the anchor is the moved element itself, it is not found and the element goes to the
            // end.
            boolean wasRemoved = l.remove(movedElement);
            if (wasRemoved) {
                int index = l.indexOf(anchorElement);
                if (index > -1) {
                    l.add(index, movedElement);
                }
                else {
                    l.add(movedElement);
                }
                delegator.firePropertyChange("Children order changed");
            }
            else {
                // Removal failed, so the list is unchanged when this throws.
                throw new IllegalArgumentException("Element not found in container: " + movedElement);
            }
        }
        else {
            // With no anchor the element is moved to the end.
            boolean wasRemoved = l.remove(movedElement);
            if (wasRemoved) {
                l.add(movedElement);
                delegator.firePropertyChange("Children order changed");
            }
            else {
                throw new IllegalArgumentException("Element not found in container: " + movedElement);
            }
        }
    }

    @Override
    public String toString() {
        return elements.toString();
    }

}
