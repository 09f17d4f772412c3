// Stand-in for the simulation runtime's HyperArray: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.io.Serializable;

public class HyperArray implements Serializable {
}
