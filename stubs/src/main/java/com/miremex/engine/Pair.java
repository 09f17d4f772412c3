// Stand-in for the simulation runtime's Pair: the supertypes and members this plug-in uses.
package com.miremex.engine;

import java.io.Serializable;
import java.util.Objects;

/**
 * Two values; pairs with equal values are equal, so they can be map keys.
 */
public class Pair<A, B> implements Serializable {
	private final A first;
	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Pair)) {
			return false;
		}
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
