// Stand-in for the simulation runtime's IPath: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public interface IPath {
}
