/*
 * Plain mutable holder of the settings for adding a space: public fields and no methods, so the
 * code that fills it and the code that reads it share one object directly, and each field keeps
 * its Java default (null or false) until it is assigned.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.agents.LayoutTypeEnum;
import com.miremex.objectmodel.elements.agents.NetworkTypeEnum;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;

/**
 * Holds the setting values relevant for space addition.
 * 
 */
public class AgentSpaceSettings {
	
	public String id;
	public String label;
	public String title;
	public String groupName;
	public String name;
	public String displayName;
	public String description;
	public String comment;
	public String tooltip;
	public LayoutTypeEnum layoutType;
	public NetworkTypeEnum networkType;
	public SpaceTypeEnum spaceType;
	/**
	 * The booleans, visible and enabled included, start as false.
	 */
	public boolean visible;
	public boolean enabled;
	public boolean readOnly;
	public boolean showGrid;
	public boolean snapToGrid;
	public boolean autoLayout;
	public boolean dynamic;
}
