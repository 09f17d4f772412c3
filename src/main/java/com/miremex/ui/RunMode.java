/*
 * Lists the five launch modes and derives from each the flags that ModelRunner reads: rendering,
 * debug, profile and whether 3D objects stay visible.
 */
package com.miremex.ui;

public enum RunMode {
	RENDER_WITH_VISIBLE_3D_OBJECTS,
	RENDER_WO_VISIBLE_3D_OBJECTS,
	DEBUG,
	RUN,
	PROFILE;
	
	public boolean isRendering() {
		switch(this) {
		case RENDER_WITH_VISIBLE_3D_OBJECTS:
		case RENDER_WO_VISIBLE_3D_OBJECTS:
			return true;
		case DEBUG:
		case PROFILE:
		case RUN:
			return false;
		default:
			// Not reachable for the five constants; it is thrown only if a constant is added
			// without a case here.
			throw new IncompatibleClassChangeError();	
		}
	}
	
	public boolean isDebug() {
		return this == DEBUG;
	}
	
	public boolean isProfile() {
		return this == PROFILE;
	}
	
	public boolean hasVisible3DObjects() {
		// True for every mode except RENDER_WO_VISIBLE_3D_OBJECTS, including DEBUG, RUN and
		// PROFILE.
		return this != RENDER_WO_VISIBLE_3D_OBJECTS;
	}

}
