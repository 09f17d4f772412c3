// Stand-in for the simulation runtime's TransitionMessage: the supertypes and members this plug-in uses.
package com.miremex.engine;

public abstract class TransitionMessage<T> extends Transition {
}
