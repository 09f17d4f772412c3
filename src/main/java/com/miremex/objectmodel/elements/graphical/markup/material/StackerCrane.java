/*
 * Markup element for a single crane that reports the engine shape name StackerCrane and keeps a
 * plain back-reference to its system. The setter only stores that reference and does nothing on
 * the system's side.
 */
package com.miremex.objectmodel.elements.graphical.markup.material;

import com.miremex.objectmodel.elements.graphical.markup.AbstractMarkup;

/**
 * One stacker crane of a stacker crane system. The system adds it as a child and links it back
 * through setStackerCraneSystem.
 */
public class StackerCrane extends AbstractMarkup implements OMStackerCrane {

    /**
     * Null until setStackerCraneSystem is called; a system passed in is stored as given, with no
     * check.
     */
    private OMStackerCraneSystem stackerCraneSystem;

    public StackerCrane() {
        super();
    }

    public StackerCrane(String name) {
        super(name);
    }

    @Override
    public String getEngineShapeClassName() {
        return "StackerCrane";
    }

    @Override
    public OMStackerCraneSystem getStackerCraneSystem() {
        return stackerCraneSystem;
    }

    @Override
    public void setStackerCraneSystem(OMStackerCraneSystem system) {
        this.stackerCraneSystem = system;
    }
}
