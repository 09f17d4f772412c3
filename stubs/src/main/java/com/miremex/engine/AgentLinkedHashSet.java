// Stand-in for the simulation runtime's AgentLinkedHashSet: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.util.LinkedHashSet;

public class AgentLinkedHashSet<E> extends LinkedHashSet<E> {
}
