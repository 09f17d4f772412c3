/*
 * Queries an element's indicators and error state, either directly or recursively.
 */
package com.miremex.objectmodel.support.indication;

import java.util.Collection;

public interface IIndicatable {
	Collection<Indicator> getIndicators(boolean recursively);
	boolean hasErrors(boolean recursively);
}
