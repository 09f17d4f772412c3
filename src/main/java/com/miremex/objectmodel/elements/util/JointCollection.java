/*
 * Presents several collections as one read-only collection without copying them. The static join
 * picks the cheapest form for the argument count, and only two or more collections get a
 * JointCollection. Reads go through to the underlying collections in argument order: contains, the
 * streams, toArray and the iterator walk them one after another. The total size is summed once at
 * construction and cached. Every mutator throws UnsupportedOperationException.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.engine.UtilitiesCollection;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * An unmodifiable collection that contains elements of other collections.
 * A duplicate element is presented as many times as it occurs in the underlying collections.
 * Thread-safety depends on underlying collections.
 */
public class JointCollection<E> implements Collection<E> {

    /**
     * Creates a collection that contains elements of specified collections.
     * The structure of the returned collection is not specified, and it can change during the lifetime of the collection.
     *
     * @param collections the collections to join into a resulting collection.
     * @return an unmodifiable collection containing and backed by elements of specified collections.
     * @throws NullPointerException if any of specified collections is {@code null}.
     */
    @SafeVarargs
    public static <E> Collection<E> join(Collection<? extends E>... collections) {
        Objects.requireNonNull(collections);
        // Zero collections give an immutable empty list and one gives a read-only view, so the
        // constructor's two-collection minimum is never hit from here.
        if (collections.length == 0) {
            return Collections.emptyList();
        } else if (collections.length == 1) {
            return Collections.unmodifiableCollection(collections[0]);
        } else {
            return new JointCollection<>(collections);
        }
    }

    /**
     * The varargs array is kept without copying. Its order fixes the order of iteration and of
     * array output.
     */
    private final Collection<? extends E>[] collections;
    /**
     * Summed once in the constructor, so size() and isEmpty() report the totals at construction
     * time.
     */
    private int size = 0;

    @SafeVarargs
    public JointCollection(Collection<? extends E>... collections) {
        Objects.requireNonNull(collections);
        if (collections.length < 2) {
            throw new IllegalArgumentException("Two or more collections should be specified.");
        }

        this.collections = collections;
        // A null collection fails here with NullPointerException on size().
        for (Collection<?> collection : collections) {
            size += collection.size();
        }
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public boolean contains(Object o) {
        for (Collection<? extends E> collection : collections) {
            // Returns at the first collection holding the element. The later collections are not
            // consulted.
            if (collection.contains(o)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Stream<E> stream() {
        return UtilitiesCollection.streamOfElements(collections);
    }

    @Override
    public Stream<E> parallelStream() {
        // Each collection supplies its own parallel stream, and flatMap concatenates them in array
        // order.
        return Arrays.stream(collections).flatMap(Collection::parallelStream);
    }

    @Override
    public Object[] toArray() {
        // The buffer holds the full total, so any single collection fits in its prefix and it can
        // be reused for each one. Example: sizes 2 and 3 copy 2 elements to offset 0, then 3 to
        // offset 2.
        Object[] buffer = new Object[size()];
        Object[] array = new Object[size()];
        int sizeCopied = 0;
        for (Collection<? extends E> collection : collections) {
            collection.toArray(buffer);
            System.arraycopy(buffer, 0, array, sizeCopied, collection.size());
            sizeCopied += collection.size();
        }

        return array;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T[] toArray(T[] array) {
        // A too-short array is replaced by a new one of the same component type and exactly size()
        // length.
        if (array.length < size()) {
           array = (T[]) Array.newInstance(array.getClass().getComponentType(), size());
        }

        Object[] buffer = new Object[size()];
        int sizeCopied = 0;
        for (Collection<? extends E> collection : collections) {
            collection.toArray(buffer);
            System.arraycopy(buffer, 0, array, sizeCopied, collection.size());
            sizeCopied += collection.size();
        }

        return array;
    }

    @Override
    public Iterator<E> iterator() {
        return new JointCollectionIterator();
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        for (Object e : collection) {
            // Each element is looked up across all collections. An empty argument yields true.
            if (!contains(e)) return false;
        }
        return true;
    }

    @Override
    public boolean add(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean remove(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        Iterator<E> iterator = iterator();
        if (!iterator.hasNext()) {
            return "[]";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append('[');

            for(;;) {
                E e = iterator.next();
                // A self-reference prints as a placeholder, so toString does not recurse into this
                // collection.
                sb.append(e == this ? "(this Collection)" : e);
                if (!iterator.hasNext()) {
                    return sb.append(']').toString();
                }

                sb.append(',').append(' ');
            }
        }
    }

    private class JointCollectionIterator implements Iterator<E> {

        /**
         * The iterator of collections[index]. Once hasNext() is false on the last collection,
         * iteration is over.
         */
        private Iterator<? extends E> current;
        private int index = 0;

        JointCollectionIterator() {
            current = collections[0].iterator();
            // Skips leading empty collections so that hasNext() can consult only the current
            // iterator.
            while (!current.hasNext() && index < collections.length - 1) {
                current = collections[++index].iterator();
            }

        }

        @Override
        public boolean hasNext() {
            return current.hasNext();
        }

        @Override
        public E next() {
            E next = current.next();

            // Moves past the exhausted collection and any empty ones right after returning an
            // element. Example: for [a], [], [b], after a the iterator jumps straight to b's
            // collection.
            while (!current.hasNext() && index < collections.length - 1) {
                current = collections[++index].iterator();
            }
            return next;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
