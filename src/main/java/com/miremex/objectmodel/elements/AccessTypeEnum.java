/*
 * Lists the Java access modifiers, each paired with a display label. toString gives the keyword,
 * which parseAccessTypeEnum matches.
 */
package com.miremex.objectmodel.elements;

import com.miremex.ui.TimeUnitLabels;
import com.miremex.util.ui.IHumanReadable;

public enum AccessTypeEnum implements IHumanReadable {
	publicAccess(TimeUnitLabels.PUBLIC_ACCESS){
		public String toString(){return "public";}
	}, 
	privateAccess(TimeUnitLabels.PRIVATE_ACCESS){
		public String toString(){return "private";}
	}, 
	protectedAccess(TimeUnitLabels.PROTECTED_ACCESS){
		public String toString(){return "protected";}
	}, 
	defaultAccess(TimeUnitLabels.DEFAULT_ACCESS){
		public String toString(){return "default";}
	};
	
	private String text;
	
	private AccessTypeEnum(String text) {
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
	
	/**
	 * Matching ignores case, so "PUBLIC" gives publicAccess; an unknown value or null
	 * (equalsIgnoreCase returns false for null) gives defaultAccess.
	 */
	public static AccessTypeEnum parseAccessTypeEnum(String textValue) {
		for (AccessTypeEnum ate : values()) {
			if (ate.toString().equalsIgnoreCase(textValue)) {
				return ate;
			}
		}
		return defaultAccess;
		
	}
}
