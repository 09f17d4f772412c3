package com.miremex.util;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.jface.viewers.IElementComparer;

/**
 * A specialized type of structured selection that would explicitly contain
 * elements of type {@link AbstractModelElement} or subclasses.
 */
public class AMESelection<T extends AbstractModelElement> extends ALSelection<T> {

	/**
	 * Empty selection through the implicit super constructor.
	 */
	public AMESelection() {
	}

	@SafeVarargs
	public AMESelection(T... elements) {
		super(elements);
	}

	public AMESelection(@NonNull List<T> elements) {
		super(elements);
	}

	public AMESelection(@NonNull List<T> elements, @Nullable IElementComparer comparer) {
		super(elements, comparer);
	}
}
