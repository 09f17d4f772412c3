package com.miremex.objectmodel.elements.graphical.markup;

/**
 * The enum for defining how the markup should be displayed if it is placed on non-current level.
 */
public enum LevelVisibilityEnum {

    /**
     * Markup on the current level is drawn as usual under every constant; they differ only for
     * non-current levels.
     */
    ALWAYS_SHOW,
    DIM_NON_CURRENT,
    HIDE_NON_CURRENT;
}
