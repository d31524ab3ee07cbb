/*
 * Immutable holder for two values, built only inside this package. Only the first value has a
 * getter.
 */
package com.quadatix.android.gatasdkbase.util.cps.v2;

public final class Pair<A, B> {

	private final A first;
	private final B second;

	Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}
}
