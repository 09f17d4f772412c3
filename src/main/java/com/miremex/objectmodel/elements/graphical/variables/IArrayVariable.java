/*
 * Exposes the dimension references of an array-capable variable; DynamicVariable returns its live
 * list.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.references.DimensionReference;

import java.util.List;

public interface IArrayVariable {
	public List<DimensionReference> getDimensionReferences();
}
