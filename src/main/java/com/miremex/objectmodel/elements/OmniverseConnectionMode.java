/*
 * Two connection modes, plain constants without fields or behaviour.
 */
package com.miremex.objectmodel.elements;

/**
 * How the model connects to the USD scene: through the plug-in, or through a live session.
 */
public enum OmniverseConnectionMode {
	PLUGIN, LIVE_SESSION
}
