package com.miremex.objectmodel.metadata.util;

public enum Indent {
    /**
     * Default placement.
     */
    NONE, // no indent
    /**
     * Enum constants end with a trailing comma, which Java allows.
     */
    LIKE_RADIO, // indent like text box in radio box
}
