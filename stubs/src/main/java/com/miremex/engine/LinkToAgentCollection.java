// Stand-in for the simulation runtime's LinkToAgentCollection: the supertypes and members this plug-in uses.
package com.miremex.engine;

public interface LinkToAgentCollection<T> extends LinkToAgent, Iterable<T> {
}
