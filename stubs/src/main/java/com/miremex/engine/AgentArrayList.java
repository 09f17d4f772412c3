// Stand-in for the simulation runtime's AgentArrayList: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.util.ArrayList;

public class AgentArrayList<E> extends ArrayList<E> {
}
