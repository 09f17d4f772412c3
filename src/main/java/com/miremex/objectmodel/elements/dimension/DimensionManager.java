/*
 * Listens to model change events and keeps dimension data consistent. A type change on a dimension
 * is pushed to its sub-dimensions, and removing an item or item reference drops matching
 * references from sub-dimensions. Setting a super dimension rebuilds the coordinates of custom
 * expressions on every dynamic variable of the model, and deleting a dimension from the model
 * detaches its sub-dimensions. Static helpers also expand a dimension's range text into its
 * numeric elements.
 */
package com.miremex.objectmodel.elements.dimension;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.Model;
import com.miremex.objectmodel.elements.graphical.variables.CustomExpression;
import com.miremex.objectmodel.elements.graphical.variables.DynamicVariable;
import com.miremex.objectmodel.elements.references.DimensionItemReference;
import com.miremex.objectmodel.elements.references.DimensionReference;
import com.miremex.objectmodel.elements.references.ISliceItemReference;
import com.miremex.objectmodel.support.AbstractWorkspaceManager;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DimensionManager extends AbstractWorkspaceManager {

    /**
     * Matches a number, optionally followed by a dash and a second number, with spaces allowed
     * around the dash. In "2 - 4, 9" it finds 2..4 and then 9, which has no second group. Commas
     * and other text are skipped by find(), and a leading minus is not part of a match, so "-3"
     * yields 3.
     */
    public static Pattern RANGE_ITERATION_PATTERN = Pattern.compile("(\\d+)(?:\\s*\\-\\s*(\\d+))?");

    @Override
    public void propertyChangeImpl(PropertyChangeEvent evt) {
        Object elem = evt.getSource();
        Object oldChild = evt.getOldValue();
        String type = evt.getPropertyName();

        if (elem instanceof Dimension) {
            Dimension dimension = (Dimension) elem;
            if (type.equals("Dimension Type")) {
                // Copies the new type to the direct sub-dimensions through changeType.
                propagateType(dimension, (DimensionTypeEnum) evt.getNewValue());
            } else if (type.equals("Child removed")) {
                // The old value is a DimensionItemReference when removeSuperDimensionItemReference
                // fired, or a DimensionItem when removeItem fired. Both reduce to the item whose
                // matching references must go.
                DimensionItem item;
                if (oldChild instanceof DimensionItemReference) {
                    item = ((DimensionItemReference) oldChild).getElement();
                } else {
                    item = (DimensionItem) oldChild;
                }
                removeMatchingItemReferences(dimension, item);
            } else if (type.equals("Super Dimension")) {
                Dimension sourseDimension = (Dimension) elem;
                // Only a newly set super dimension triggers the rebuild; clearing it, as setType
                // and the Model branch below do, leaves coordinates alone. The dimension must
                // belong to a model.
                if (evt.getNewValue() != null) {
                    for (ActiveObjectClass aoclass : sourseDimension.getModel().getActiveObjectClasses()) {

                        for (DynamicVariable dv : aoclass.getFlows()) {
                            // Flows, stock variables and auxiliary variables are treated alike:
                            // each custom expression's coordinates are realigned to that
                            // variable's dimension list.
                            updateCustomExpressions(dv.getDimensions(), dv.getCustomExpressions());
                        }
                        for (DynamicVariable sv : aoclass.getStockVariables()) {
                            updateCustomExpressions(sv.getDimensions(), sv.getCustomExpressions());
                        }
                        for (DynamicVariable av : aoclass.getAuxVariables()) {
                            updateCustomExpressions(av.getDimensions(), av.getCustomExpressions());
                        }

                    }
                }

            }
        } else if (elem instanceof Model && type.equals("Child removed")) {
            // handles the case when source dimension is deleted => sub-dimensions become not sub anymore
            boolean isDimension = oldChild instanceof Dimension;
            if (isDimension) {
                for (Dimension d : ((Model) elem).getDimensions()) {
                    DimensionReference ref = d.getSuperDimensionReference();
                    if (ref != null && ref.referencesTo((Dimension) oldChild)) {
                        // Fires "Super Dimension" with null, which the branch above ignores.
                        d.setSuperDimensionReference(null);
                    }
                }
            }
        }
    }

    /**
     * Returns the fallback on null or on any parse failure, including values beyond int range such
     * as "9999999999".
     */
    public static int parseInt(String src, int toReturnIfNFE) {
        int result = toReturnIfNFE;
        if (src != null) {
            try {
                result = Integer.parseInt(src);
            } catch (Exception e) {
                // fall back to the default value
            }
        }
        return result;
    }

    /**
     * Must count exactly the elements getParsedRange produces, e.g. "1-3, 7" gives 3+1 = 4. A
     * reversed pair like "5-2" adds nothing.
     */
    public static int getParsedRangeSize(Dimension dim) {
        String range = dim.getRange();
        if (range.trim().length() == 0) {
            return 0;
        } else {
            int size = 0;
            Matcher rangeMatcher = RANGE_ITERATION_PATTERN.matcher(range);
            while (rangeMatcher.find()) {
                int from = parseInt(rangeMatcher.group(1), -1);
                // The pattern captures digits only, so a negative value here means parseInt fell
                // back to -1, and that match is skipped.
                if (from < 0) {
                    continue;
                }
                // Without a second group, to equals from, so a single number adds 1.
                int to = parseInt(rangeMatcher.group(2), from);
                size += Math.max(0, to - from + 1);
            }
            return size;
        }
    }

    /**
     * Expands each match into its decimal strings in order, so "2-4, 9" gives ["2","3","4","9"],
     * and repeats across matches are kept. A blank range gives an immutable empty list. The range
     * must not be null.
     */
    public static List<String> getParsedRange(Dimension dim) {
        String range = dim.getRange();
        if (range.trim().length() == 0) {
            return Collections.emptyList();
        } else {
            List<String> parsedRange = new ArrayList<String>();
            Matcher rangeMatcher = RANGE_ITERATION_PATTERN.matcher(range);
            while (rangeMatcher.find()) {
                int from = parseInt(rangeMatcher.group(1), -1);
                if (from < 0) {
                    continue;
                }
                int to = parseInt(rangeMatcher.group(2), from);
                for (int i = from; i <= to; i++) {
                    parsedRange.add(String.valueOf(i));
                }
            }
            return parsedRange;
        }
    }

    /**
     * Passing -1 means no old coordinate is dropped.
     */
    public static void updateCustomExpressions(List<Dimension> dimensions, List<CustomExpression> customs) {
        updateCustomExpressions(dimensions, customs, -1);
    }

    /**
     * Rebuilds each custom expression's coordinates so there is exactly one per dimension, in the
     * order of dimensions. The coordinate at position i is kept when it still fits dimension i: an
     * item reference whose dimension has the same name as dimension i or as one of its super
     * dimensions, or a dimension reference to a sub-dimension of dimension i at any depth.
     * Otherwise it becomes a new DimensionReference to dimension i, and surplus old coordinates
     * are dropped.
     */
    public static void updateCustomExpressions(List<Dimension> dimensions, List<CustomExpression> customs,
                                               int skipIndex) {
        for (CustomExpression ce : customs) {
            List<ISliceItemReference> newCoordinates = new ArrayList<ISliceItemReference>();
            List<ISliceItemReference> oldCoordinates =
                    new ArrayList<ISliceItemReference>(ce.getCoordinates());
            // Removing the skipped coordinate first shifts the later ones left, so old [a, b, c]
            // with skipIndex 1 is compared as [a, c].
            if (skipIndex != -1 && skipIndex < oldCoordinates.size()) {
                oldCoordinates.remove(skipIndex);
            }
            for (int i = 0; i < dimensions.size(); i++) {
                Dimension currentDimension = dimensions.get(i);
                boolean wasResetCoordinate = false;
                if (i < oldCoordinates.size()) {
                    ISliceItemReference ref = oldCoordinates.get(i);
                    if (ref instanceof DimensionItemReference && ref.isResolved()) {
                        Dimension oldDimension
                                = (Dimension) ((DimensionItemReference) ref).getElement().getParent();
                        if (!currentDimension.getName().equals(oldDimension.getName())) {
                            Dimension nextSubDimension = currentDimension;
                            // Walks up the super-dimension chain of the current dimension,
                            // comparing by name, until it finds a match or reaches a missing or
                            // unresolved super reference.
                            while ((nextSubDimension.getSuperDimensionReference() != null)
                                    && nextSubDimension.getSuperDimensionReference().isResolved()) {
                                DimensionReference parentDimesionRef
                                        = nextSubDimension.getSuperDimensionReference();
                                if (oldDimension.getName().equals(parentDimesionRef.getElementName())) {
                                    newCoordinates.add(ref);
                                    wasResetCoordinate = true;
                                    break;
                                } else {
                                    nextSubDimension = parentDimesionRef.getElement();
                                }
                            }
                        } else {
                            newCoordinates.add(ref);
                            wasResetCoordinate = true;
                        }
                    } else if (ref instanceof DimensionReference
                            && !ref.referencesTo(currentDimension) && ref.isResolved()) {
                        // A reference that already points to the current dimension fails the test
                        // above and is replaced by an equivalent new one. A reference pointing
                        // elsewhere is kept only if that dimension's super chain reaches the
                        // current one.
                        Dimension nextSubDimension = ((DimensionReference) ref).getElement();
                        while ((nextSubDimension.getSuperDimensionReference() != null)
                                && nextSubDimension.getSuperDimensionReference().isResolved()) {
                            DimensionReference parentDimesionRef
                                    = nextSubDimension.getSuperDimensionReference();
                            if (parentDimesionRef.referencesTo(currentDimension)) {
                                newCoordinates.add(ref);
                                wasResetCoordinate = true;
                                break;
                            } else {
                                nextSubDimension = parentDimesionRef.getElement();
                            }
                        }
                    }
                }
                // Covers missing positions, unresolved references and references to unrelated
                // dimensions.
                if (!wasResetCoordinate) {
                    newCoordinates.add(new DimensionReference(currentDimension));
                }
            }
            ce.setCoordinates(newCoordinates);
        }
    }

    private static void propagateType(Dimension dimension, DimensionTypeEnum newType) {
        // getTreeChildren builds a Dimension[], so this cast holds. changeType keeps each child's
        // super reference, which setType would clear.
        for (Dimension child : (Dimension[]) dimension.getTreeChildren()) {
            child.changeType(newType);
        }
    }

    /**
     * For each direct sub-dimension, removes at most the first item reference whose name equals
     * the removed item's name. The removal happens after the loop because removing inside the
     * for-each over the same list would throw ConcurrentModificationException. Each removal fires
     * "Child removed" on that sub-dimension.
     */
    private static void removeMatchingItemReferences(Dimension par, DimensionItem oldValue) {
        for (Dimension child : (Dimension[]) par.getTreeChildren()) {
            int oldIndex = 0;
            boolean matchingFound = false;
            List<DimensionItemReference> references
                    = child.getSuperDimensionItemReferences();
            for (DimensionItemReference ref
                    : references) {
                if (oldValue.getName().equals(ref.getElementName())) {
                    oldIndex = references.indexOf(ref);
                    matchingFound = true;
                    break;
                }
            }
            if (matchingFound) {
                child.removeSuperDimensionItemReference(oldIndex);
            }
        }
    }
}
