// Stand-in for the simulation runtime's Curve: the supertypes and members this plug-in uses.
package com.miremex.engine.markup;

import com.miremex.engine.Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A chain of segments, iterated in order.
 */
public class Curve<S extends GISMarkupSegment> implements Iterable<S>, Serializable {
	private final List<S> segments = new ArrayList<>();

	public void addSegment(S segment) {
		segments.add(segment);
	}

	/**
	 * Called once all segments are added.
	 */
	public void initialize() {
	}

	public int getSegmentCount() {
		return segments.size();
	}

	/**
	 * Writes the end of the last segment into the given point, or a new one if it is null, and
	 * returns it.
	 */
	public Point getEndPoint(Point out) {
		return segments.get(segments.size() - 1).getEnd(out);
	}

	@Override
	public Iterator<S> iterator() {
		return segments.iterator();
	}
}
