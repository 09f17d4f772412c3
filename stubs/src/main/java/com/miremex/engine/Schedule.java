// Stand-in for the simulation runtime's Schedule: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.io.Serializable;

public class Schedule<V> implements Serializable {
}
