// Stand-in for the simulation runtime's Network: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

public class Network extends AbstractNetwork {
}
