// Stand-in for the simulation runtime's GISMultiRegion: the supertypes and members this plug-in uses.
package com.miremex.engine.gis;

import java.io.Serializable;

public class GISMultiRegion implements Serializable {
}
