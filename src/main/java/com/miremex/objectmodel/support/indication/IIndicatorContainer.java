/*
 * Extends indicator queries with operations to add and remove indicators, singly or by collection.
 */
package com.miremex.objectmodel.support.indication;

import java.util.Collection;

public interface IIndicatorContainer extends IIndicatable {
	void addIndicator(Indicator s);
	void removeIndicator(Indicator s);
	void removeAllIndicators(Collection<Indicator> s);
}
