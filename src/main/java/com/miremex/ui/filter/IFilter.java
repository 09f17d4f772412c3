/*
 * Single operation that picks the matching model elements from a read container.
 */
package com.miremex.ui.filter;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IReadContainer;

import java.util.List;

public interface IFilter {
	List<AbstractModelElement> filter(IReadContainer container);
}
