/*
 * Shared Vector3D constants for the origin, the all-ones vector and the positive and negative unit
 * axes, plus a three-field text format for vectors.
 */
package com.miremex.objectmodel.elements.geometry3d;

public class GVector3DConstants {

    static final String NF = "%12s";//number format
    /**
     * Each of the three values is right-aligned in a field 12 characters wide, so the columns line
     * up when several vectors are printed.
     */
    public static final String TO_STRING_FORMAT = "(" + NF + ", " + NF + ", " + NF + ")";
    public static final Vector3D NULLVEC3D = new Vector3DImpl(0, 0, 0);
    /**
     * Every component is 1, so this vector's length is about 1.732 (the square root of 3), not 1.
     */
    public static final Vector3D UNITVEC3D = new Vector3DImpl(1, 1, 1);
    public static final Vector3D X_AXIS = new Vector3DImpl(1, 0, 0);
    public static final Vector3D Y_AXIS = new Vector3DImpl(0, 1, 0);
    public static final Vector3D Z_AXIS = new Vector3DImpl(0, 0, 1);
    public static final Vector3D X_AXIS_NEG = new Vector3DImpl(-1, 0, 0);
    public static final Vector3D Y_AXIS_NEG = new Vector3DImpl(0, -1, 0);
    public static final Vector3D Z_AXIS_NEG = new Vector3DImpl(0, 0, -1);

}
