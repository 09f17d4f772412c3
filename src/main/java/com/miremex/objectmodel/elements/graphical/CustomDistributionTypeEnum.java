/*
 * Lists the three custom distribution types, each with a display text, and adds a lookup from a
 * Java type name. That lookup maps "double" and "Double" to CONTINUOUS, and "int" and "Integer" to
 * DISCRETE.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Custom distribution type
 */
public enum CustomDistributionTypeEnum implements IHumanReadable {
	CONTINUOUS(TimeUnitLabels.CONTINUOUS), 
	DISCRETE(TimeUnitLabels.DISCRETE), 
	OPTIONS(TimeUnitLabels.OPTIONS);
	
	private static final Map<String, CustomDistributionTypeEnum> valueByJavaType;
	static {
		Map<String, CustomDistributionTypeEnum> map = new HashMap<String, CustomDistributionTypeEnum>();
		map.put("double", CONTINUOUS);
		map.put("Double", CONTINUOUS);
		map.put("int", DISCRETE);
		map.put("Integer", DISCRETE);
		valueByJavaType = Collections.unmodifiableMap(map);
	}

	private String text;
	
	CustomDistributionTypeEnum(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
	
	public static CustomDistributionTypeEnum getFromJavaType(final String javaType) {
		// Case-sensitive lookup that returns null for any other name, e.g. "long" or "INT".
		// OPTIONS is never returned from here.
		return valueByJavaType.get(javaType);
	}

}
