// Stand-in for the simulation runtime's Insert: the supertypes and members this plug-in uses.
package com.miremex.engine.connectivity;

import java.io.Serializable;

public class Insert implements Serializable {
}
