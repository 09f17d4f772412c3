package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for draw2d's FigureUtilities (not served by Maven Central): text measurement with an SWT
 * graphics context on the default display.
 */
public class FigureUtilities {

	private static GC gc;

	/** The size of s drawn in font f; SWT errors (no display, disposed font) reach the caller. */
	public static Dimension getTextExtents(String s, Font f) {
		if (gc == null || gc.isDisposed()) {
			gc = new GC(Display.getDefault());
		}
		gc.setFont(f);
		org.eclipse.swt.graphics.Point size = gc.textExtent(s);
		return new Dimension(size.x, size.y);
	}
}
