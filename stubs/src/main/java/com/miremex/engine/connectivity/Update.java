// Stand-in for the simulation runtime's Update: the supertypes and members this plug-in uses.
package com.miremex.engine.connectivity;

import java.io.Serializable;

public class Update implements Serializable {
}
