/*
 * Orders Comparable values so that null sorts before any non-null value, and two nulls compare
 * equal. Non-null pairs use their own compareTo. The compare method casts both arguments and
 * forwards them to a.
 */
package ca.odell.glazedlists.impl.g;

import java.util.Comparator;

/** Compares Comparables, ordering null before any non-null value. */
public final class a_2 implements Comparator {

    public int a(Comparable comparable, Comparable comparable1) {
        if (comparable == null || comparable1 == null) {
            if (comparable == null) {
                if (comparable1 == null) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                return 1;
            }
        } else {
            return comparable.compareTo(comparable1);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Every instance counts as equal to every other, because the class holds no state.
        return obj instanceof a_2;
    }

    @Override
    public int compare(final Object v1, final Object v2) {
        // Throws ClassCastException if either argument is non-null and not Comparable.
        return a((Comparable) v1, (Comparable) v2);
    }
}
