// Stand-in for the simulation runtime's GISMultiRegionDescriptor: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

import java.util.List;

public class GISMultiRegionDescriptor extends GISMarkupDescriptor {
	private final List<GISRegionDescriptor> regionDescriptors;

	public GISMultiRegionDescriptor(long id, String name, String clazz, String type, List<GISRegionDescriptor> regionDescriptors) {
		super(id, name, clazz, type);
		this.regionDescriptors = regionDescriptors;
	}

	public List<GISRegionDescriptor> getRegionDescriptors() {
		return regionDescriptors;
	}
}
