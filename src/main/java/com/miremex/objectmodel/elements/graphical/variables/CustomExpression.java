/*
 * An expression owned by a dynamic variable that applies to one slice of an array, where the slice
 * is given as a list of references to dimensions or dimension items. Its name is derived from its
 * position in the parent's custom expression list rather than stored, which is why setName does
 * nothing.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.Expression;
import com.miremex.objectmodel.elements.dimension.Dimension;
import com.miremex.objectmodel.elements.dimension.DimensionItem;
import com.miremex.objectmodel.elements.references.ISliceItemReference;
import com.miremex.objectmodel.metadata.annotation.Clone;
import com.miremex.objectmodel.metadata.annotation.Name;
import com.miremex.objectmodel.metadata.annotation.Property;
import com.miremex.objectmodel.metadata.annotation.Reference;
import com.miremex.util.NotEngineClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom array formulas
 */
@NotEngineClass
@Name(internalTypeName = true)
public class CustomExpression extends Expression {

    /**
     * A final list that setCoordinates changes in place; getCoordinates hands out a copy, so
     * callers cannot alter it directly.
     */
    @Clone
    @Reference(listOfReferences = true, referenceClasses = {Dimension.class, DimensionItem.class})
    @Property("Coordinates")
    private final List<ISliceItemReference> coordinates = new ArrayList<>();

    public List<ISliceItemReference> getCoordinates() {
        return new ArrayList<>(coordinates);
    }

    public void setCoordinates(List<? extends ISliceItemReference> list) {
        // The old contents are copied before clearing because the same list object is reused;
        // without the copy the event would have nothing to report as the old value.
        final ArrayList oldCoordinates = new ArrayList(coordinates);
        coordinates.clear();
        coordinates.addAll(list);
        firePropertyChange("Coordinates", oldCoordinates, coordinates);
    }

    @Override
    public String toString() {
        return "CustomExpression: \"" + getExpression() + "\"";
    }

    @Override
    public DynamicVariable getParent() {
        return (DynamicVariable) super.getParent();
    }

    @Override
    public String getName() {
        // The name is built from a 1-based position. As the third entry in the parent's list,
        // index 2 gives _Array_Slice_Formula_3. With no parent, index stays -1 and the name is
        // _Array_Slice_Formula_0.
        int index = -1;
        if (getParent() != null) {
            index = getParent().getCustomExpressions().indexOf(this);
            // An expression whose parent does not list it gets a fixed fallback name instead of a
            // numbered one.
            if (index < 0) {
                assert false;
                return "Unknown_Array_Slice_Formula";
            }
        }
        return "_Array_Slice_Formula_" + (index + 1);
    }

    @Override
    public void setName(String s) {

    }

    @Override
    public void setParent(AbstractModelElement element) {
        if (element == null) System.out.println("null");
        super.setParent(element);
    }
}
