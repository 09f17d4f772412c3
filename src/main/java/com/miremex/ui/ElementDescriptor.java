/*
 * Immutable holder for an element's name, type, integer modifiers and default value; each is set
 * once by the constructor and returned unchanged by its getter.
 */
package com.miremex.ui;

public class ElementDescriptor {
    private final String name;
    private final String type;
    private final int modifiers;
    private final String defaultValue;

    public ElementDescriptor(String name, String type, int modifiers, String defaultValue) {
        this.name = name;
        this.type = type;
        this.modifiers = modifiers;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getModifiers() {
        return modifiers;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

}
