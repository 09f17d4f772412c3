// Stand-in for the simulation runtime's Presentable: the supertypes and members this plug-in uses.
package com.miremex.engine;

public interface Presentable {
}
