// Stand-in for the simulation runtime's TransitionTimeout: the supertypes and members this plug-in uses.
package com.miremex.engine;

public abstract class TransitionTimeout extends Transition {
}
