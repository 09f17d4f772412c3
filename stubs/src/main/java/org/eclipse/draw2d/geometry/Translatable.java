/*
 * Moves or scales a shape in place.
 */
package org.eclipse.draw2d.geometry;

/**
 * Stand-in for draw2d's Translatable (not served by Maven Central): something that can be moved and
 * scaled in place.
 */
public interface Translatable {

	void performScale(double factor);

	void performTranslate(int dx, int dy);
}
