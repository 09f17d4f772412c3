// Stand-in for the simulation runtime's GISMarkupDescriptor: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

import java.io.Serializable;

/**
 * One place found by a geographic search: its id, name, and OpenStreetMap class and type.
 */
public abstract class GISMarkupDescriptor implements Serializable {
	private final long id;
	private final String name;
	private final String clazz;
	private final String type;

	protected GISMarkupDescriptor(long id, String name, String clazz, String type) {
		this.id = id;
		this.name = name;
		this.clazz = clazz;
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getClazz() {
		return clazz;
	}

	public String getType() {
		return type;
	}
}
