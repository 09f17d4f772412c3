/*
 * Plain mutable holder for agent space settings with no logic: public fields whose sizes, cell
 * size, origin and layout or network parameters are kept as Strings, not numbers, next to three
 * enum choices and boolean flags that stay false, like the other references null, until assigned.
 */
package com.miremex.ui;

import com.miremex.objectmodel.elements.agents.LayoutTypeEnum;
import com.miremex.objectmodel.elements.agents.NetworkTypeEnum;
import com.miremex.objectmodel.elements.agents.SpaceTypeEnum;

public class AgentSpaceConfig {

	public String name;
	public String description;
	public boolean hasBounds;
	public SpaceTypeEnum spaceType;
	public String width;
	public String height;
	public String depth;
	public String cellSize;
	public String origin;
	public boolean isCyclic;
	public LayoutTypeEnum layoutType;
	public String layoutParams;
	public boolean isDirected;
	public NetworkTypeEnum networkType;
	public String networkParams;
	public boolean useGis;
	public boolean showGrid;
	public boolean snapToGrid;
	public boolean autoLayout;

}
