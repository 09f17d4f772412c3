package org.eclipse.draw2d;

import org.eclipse.swt.graphics.Color;

/**
 * Stand-in for draw2d's ColorConstants (not served by Maven Central): the colours this plug-in
 * reads.
 */
public interface ColorConstants {

	Color black = new Color(0, 0, 0);
	Color white = new Color(255, 255, 255);
}
