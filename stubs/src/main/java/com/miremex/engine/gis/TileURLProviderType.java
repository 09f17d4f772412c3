// Stand-in for the simulation runtime's TileURLProviderType: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

public enum TileURLProviderType {
	MIREMEX, CLASSIC, GERMANSTYLE, HUMANITARIAN
}
