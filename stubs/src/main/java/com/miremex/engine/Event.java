// Stand-in for the simulation runtime's Event: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.io.Serializable;

public abstract class Event implements Serializable {
}
