package org.eclipse.draw2d.geometry;

/**
 * Stand-in for draw2d's Geometry (not served by Maven Central): the segment and polygon tests this
 * plug-in calls.
 */
public class Geometry {

	private Geometry() {
	}

	/** True when segment (x1,y1)-(x2,y2) and segment (x3,y3)-(x4,y4) meet, touching included. */
	public static boolean linesIntersect(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
		long d1 = cross(x3, y3, x4, y4, x1, y1);
		long d2 = cross(x3, y3, x4, y4, x2, y2);
		long d3 = cross(x1, y1, x2, y2, x3, y3);
		long d4 = cross(x1, y1, x2, y2, x4, y4);
		if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
			return true;
		}
		return (d1 == 0 && onSegment(x3, y3, x4, y4, x1, y1)) || (d2 == 0 && onSegment(x3, y3, x4, y4, x2, y2))
				|| (d3 == 0 && onSegment(x1, y1, x2, y2, x3, y3)) || (d4 == 0 && onSegment(x1, y1, x2, y2, x4, y4));
	}

	private static long cross(long ax, long ay, long bx, long by, long px, long py) {
		return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
	}

	private static boolean onSegment(int ax, int ay, int bx, int by, int px, int py) {
		return Math.min(ax, bx) <= px && px <= Math.max(ax, bx) && Math.min(ay, by) <= py && py <= Math.max(ay, by);
	}

	/**
	 * True when (x, y) lies inside the polygon made by closing the points (even-odd rule), or on
	 * one of its edges.
	 */
	public static boolean polygonContainsPoint(PointList points, int x, int y) {
		int n = points.size();
		if (n < 3) {
			return false;
		}
		int[] p = points.toIntArray();
		boolean inside = false;
		for (int i = 0, j = n - 1; i < n; j = i++) {
			int xi = p[i * 2], yi = p[i * 2 + 1], xj = p[j * 2], yj = p[j * 2 + 1];
			if (cross(xj, yj, xi, yi, x, y) == 0 && onSegment(xj, yj, xi, yi, x, y)) {
				return true;
			}
			if ((yi > y) != (yj > y) && x < (double) (xj - xi) * (y - yi) / (yj - yi) + xi) {
				inside = !inside;
			}
		}
		return inside;
	}
}
