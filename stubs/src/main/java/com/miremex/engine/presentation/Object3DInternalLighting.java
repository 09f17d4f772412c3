// Stand-in for the simulation runtime's Object3DInternalLighting: the supertypes and members this plug-in uses.
package com.miremex.engine.presentation;

public enum Object3DInternalLighting {
	OBJECT_3D_INTERNAL_LIGHTING_OFF, OBJECT_3D_INTERNAL_LIGHTING_INSIDE, OBJECT_3D_INTERNAL_LIGHTING_GLOBAL
}
