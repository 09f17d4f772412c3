package com.miremex.objectmodel.elements.graphical;

/**
 * interface for 3D elements with scale Z property
 */
public interface IScaled3DCode extends IScaledCode {
    /**
     * Scale along Z given as a code expression.
     */
    String getScaleZCode();

    void setScaleZCode(String scaleZCode);
}
