package com.miremex.codegen.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.Position;

public class MarkerStore {
	
	/**
	 * Maps a marker to itself so a lookup by element and property returns the stored instance.
	 */
	private final Map<ISourceMarker, ISourceMarker> uniqueMarkers = new HashMap<>();

	@SuppressWarnings("rawtypes")
	private final List sortedMarkers = new ArrayList();

	/**
	 * Removes all markers from this marker store.
	 */
	public synchronized void clear() {
		uniqueMarkers.clear();
		sortedMarkers.clear();
	}

	/**
	 * Returns a marker that corresponds to the given element and property name,
	 * or {@code null} in absence of such a marker.
	 * @param element a model element
	 * @param propertyName a property name
	 */
	public synchronized ISourceMarker find(AbstractModelElement element, String propertyName) {
		return uniqueMarkers.get(new SourceMarker(element, propertyName));
	}

	/**
	 * Finds the marker that covers the given range.
	 * 
	 * @param offset
	 * @param length
	 * @return the matching marker or {@code null} if no such marker exist
	 */
	public synchronized ISourceMarker find(int offset, int length) {
		return find(offset, length, false);
	}

	/**
	 * Finds a marker for the given range. If {@code ascending} is {@code true}, the search
	 * starts from the end of the range and the marker only has to reach the range start;
	 * otherwise the marker has to cover the whole range.
	 * 
	 * @param offset
	 * @param length
	 * @return the matching marker or {@code null} if no such marker exist
	 */
	public synchronized ISourceMarker find(int offset, int length, boolean ascending) {
		// In ascending mode the search key is the last character of the range; e.g. offset 10,
		// length 4 searches at 13.
		int foundOffset = ascending ? offset + length - 1 : offset;
		SourceMarker sm = new SourceMarker(new Position(foundOffset, length));
		int index = Collections.binarySearch(sortedMarkers, sm);
		if (index < 0) {
			// On a miss, binarySearch returns minus the insertion point minus 1; the marker just
			// before that point is the candidate, and there is none when the point is 0.
			index = -index - 1;
			if (index == 0) {
				return null;
			} else {
				index--;
			}
		}
		ISourceMarker marker = (ISourceMarker) sortedMarkers.get(index);
		Position po = marker.getPosition();
		if (ascending)
			return po.offset + po.length - 1 >= offset ? marker : null;
		else
			return offset + length <= po.offset + po.length ? marker : null;
	}

	/**
	 * @return a modifiable copy of the sorted list of markers stored in this marker store.
	 */
	public synchronized List<ISourceMarker> getAll() {
		return new ArrayList<>(sortedMarkers);
	}

	/**
	 * Adds all markers in the given list to this marker store. There should be no duplicates in the list
	 * to preserve {@link #find} correctness.
	 * @param markers
	 */
	public synchronized void addAll(List<ISourceMarker> markers) {
		for (ISourceMarker marker : markers) {
			// Of two equal markers, keep the one that sorts first.
			ISourceMarker oldMarker = uniqueMarkers.put(marker, marker);
			// Of two equal markers the one that sorts first stays in the lookup map, but both are
			// added to the sorted list.
			if (oldMarker != null && oldMarker.compareTo(marker) < 0) {
				uniqueMarkers.put(marker, oldMarker);
			}
		}
		sortedMarkers.addAll(markers);
		// The list is re-sorted after every addition, since the binary search in find relies on
		// sorted order.
		Collections.sort(sortedMarkers);
	}
	
	public boolean isEmpty() {
		return uniqueMarkers.isEmpty();
	}
}
