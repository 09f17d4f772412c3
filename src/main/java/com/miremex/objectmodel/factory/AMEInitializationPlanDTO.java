/*
 * Mutable holder of initialization settings, all public fields, no behavior.
 */
package com.miremex.objectmodel.factory;

public class AMEInitializationPlanDTO { 
	public String ameClass;
	public String namePrefix;
	public boolean visibleOnUpperLevel; 
	public int[] label; 
	public boolean labelVisible; 
	public String comment;
}
