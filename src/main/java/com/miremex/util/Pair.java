/*
 * Holds two values, either of which may be null, and compares pairs by value, so two pairs built
 * from equal parts are equal and hash alike, which lets them serve as map or set keys.
 */
package com.miremex.util;

import java.util.Objects;

/**
 * An immutable pair of two values, usable as a map key.
 */
public class Pair<F, S> {

    private final F first;
    private final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        // Any Pair with equal parts matches whatever its type arguments, since generics are erased
        // at run time; Objects.equals treats two null parts as equal.
        Pair<?, ?> other = (Pair<?, ?>) obj;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }
}
