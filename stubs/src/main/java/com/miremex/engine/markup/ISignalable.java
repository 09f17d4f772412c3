// Stand-in for the simulation runtime's ISignalable: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public interface ISignalable {
}
