// Stand-in for the simulation runtime's Shape: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

import java.io.Serializable;

public abstract class Shape implements Serializable {
}
