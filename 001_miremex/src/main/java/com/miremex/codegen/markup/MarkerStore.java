/*
 * Keeps code-place markers in two views: a map from (element, property name) to a marker, and a
 * list of every marker sorted by offset. addAll fills both views. Lookup by key reads the map.
 * Lookup by range binary-searches the list for the last marker starting at or before the query
 * point and then checks that this marker covers the query. All methods but isEmpty lock on the
 * store.
 */
package com.miremex.codegen.markup;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.javatuples.Pair;

public class MarkerStore {
    public static int compareMarkers(final ICodePlace a, final ICodePlace b) {
        return Integer.compare(a.getOffset(), b.getOffset());
    }

    public static Pair<AbstractModelElement, String> getKey(final ICodePlace place) {
        return makeKey(place.getElement(), place.getPropertyName());
    }

    private static Pair<AbstractModelElement, String> makeKey(final AbstractModelElement e, final String propertyName) {
        return Pair.with(e, propertyName);
    }

    private final Map<Pair<AbstractModelElement, String>, ICodePlace> byKey;

    private final List<ICodePlace> markers;

    public MarkerStore() {
        byKey = new HashMap<>();
        markers = new ArrayList<>();
    }

    public synchronized void clear() {
        byKey.clear();
        markers.clear();
    }

    public synchronized ICodePlace find(final AbstractModelElement e, final String propertyName) {
        return byKey.get(makeKey(e,propertyName));
    }

    public synchronized ICodePlace find(final int offset, final int length) {
        return find(offset, length, false);
    }

    public synchronized ICodePlace find(final int offset, final int length, final boolean cursorAt) {
        // cursorAt: the cursor "touches" the marker, so the search starts at the last char of the query range
        final int querySearchOffset = cursorAt ? (offset + length - 1) : offset;
        final CodePlaceImpl source = new CodePlaceImpl(null, null, querySearchOffset, length);
        // The probe's offset is the only value the comparator reads. A miss gives -(insertion
        // point) - 1, so stepping back one picks the nearest marker that starts before the point.
        // For example, with markers at offsets 10 and 30, a query at 25 gives -2, which becomes
        // insertion point 1 and then index 0, the marker at 10.
        int foundIndex = Collections.binarySearch(markers, source, MarkerStore::compareMarkers);
        if (foundIndex < 0) {
            foundIndex = -foundIndex - 1;
            if (foundIndex == 0) {
                return null;
            } else {
                foundIndex = foundIndex - 1;
            }
        }
        final ICodePlace found = markers.get(foundIndex);
        // With the cursor touching, the marker's last character must reach the query start.
        // Otherwise the query's end must not pass the marker's end: a marker at 10 of length 20
        // covers a query at 25 of length 3, because 28 <= 30.
        if (cursorAt) {
            if ((found.getOffset() + found.getLength() - 1 ) >= offset) {
                return found;
            } else {
                return null;
            }
        } else {
            if (((offset + length) <= (found.getOffset() + found.getLength()))) {
                return found;
            } else {
                return null;
            }
        }
    }

    public synchronized List<ICodePlace> getAll() {
        return new ArrayList<>(markers);
    }

    public synchronized void addAll(final List<ICodePlace> newMarkers) {
        for (final ICodePlace marker : newMarkers) {
            // When a key repeats, the map keeps the marker with the smaller offset, or the newer
            // one on a tie. The list still receives every marker.
            final ICodePlace prev = byKey.put(getKey(marker), marker);
            if (prev != null) {
                if (compareMarkers(prev, marker) < 0) {
                    byKey.put(getKey(marker), prev);
                }
            }
        }
        markers.addAll(newMarkers);
        // The range lookup's binary search depends on this offset order.
        Collections.sort(markers, MarkerStore::compareMarkers);
    }

    public boolean isEmpty() {
        return byKey.isEmpty();
    }
}
