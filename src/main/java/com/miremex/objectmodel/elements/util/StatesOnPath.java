package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.graphical.statechart.State;

import java.util.List;

/**
 * Collection of states and the corresponding path to them.
 */
public class StatesOnPath {

    private final List<State> states;
    private final List<State> pathToStates;

    /**
     * Both lists are stored as given, without copying, so later changes by the caller show through
     * the getters.
     */
    public StatesOnPath(List<State> states, List<State> pathToStates) {
        this.states = states;
        this.pathToStates = pathToStates;
    }

    /**
     * Path to the states list
     */
    public List<State> getPathToStates() {
        return pathToStates;
    }

    /**
     * The states list
     */
    public List<State> getStates() {
        return states;
    }
}
