/*
 * Classifies indicators into three kinds: ERROR, WARNING and SEARCH.
 */
package com.miremex.objectmodel.support.indication;

public enum IndicatorTypeEnum {
	ERROR,
	WARNING,
	SEARCH
}
