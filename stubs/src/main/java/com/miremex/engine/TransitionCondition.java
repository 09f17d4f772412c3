// Stand-in for the simulation runtime's TransitionCondition: the supertypes and members this plug-in uses.
package com.miremex.engine;

public abstract class TransitionCondition extends Transition {
}
