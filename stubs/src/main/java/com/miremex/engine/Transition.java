// Stand-in for the simulation runtime's Transition: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.io.Serializable;

public abstract class Transition implements Serializable {
}
