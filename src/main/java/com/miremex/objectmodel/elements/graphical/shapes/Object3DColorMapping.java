package com.miremex.objectmodel.elements.graphical.shapes;

/**
 * Represents one mapping of an original color of an Object3D model to an actual color
 */
public class Object3DColorMapping implements Cloneable {

    /**
     * Only originalColor is required: a null one throws IllegalArgumentException. The name and the
     * new color may both be null.
     */
    public Object3DColorMapping(String name, Integer originalColor, Integer color) {
        this.name = name;
        if (originalColor == null)
            throw new IllegalArgumentException("originalColor is null"); //$NON-NLS-1$
        this.originalColor = originalColor;
        this.color = color;
    }

    /**
     * @return the name of the original color (might be null)
     */
    public String getName() {
        return name;
    }

    /**
     * @return the originalColor
     */
    public Integer getOriginalColor() {
        return originalColor;
    }

    /**
     * @return the color
     */
    public Integer getColor() {
        return color;
    }

    /**
     * @param color the color to set
     */
    public void setColor(Integer color) {
        this.color = color;
    }

    /**
     * This is a shallow copy, which is enough because all fields are immutable Integer and String
     * values.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private final String name;
    private final Integer originalColor;
    private Integer color;
}
