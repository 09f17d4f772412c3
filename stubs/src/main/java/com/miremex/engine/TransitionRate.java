// Stand-in for the simulation runtime's TransitionRate: the supertypes and members this plug-in uses.
package com.miremex.engine;

public abstract class TransitionRate extends Transition {
}
