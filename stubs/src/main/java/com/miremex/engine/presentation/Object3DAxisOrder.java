// Stand-in for the simulation runtime's Object3DAxisOrder: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public enum Object3DAxisOrder {
	OBJECT_3D_XYZ_AXIS_ORDER, OBJECT_3D_YZX_AXIS_ORDER, OBJECT_3D_ZXY_AXIS_ORDER
}
