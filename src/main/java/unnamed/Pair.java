/*
 * Immutable holder of two values, with value-based equality and hashing. Either component may be
 * null.
 */
package unnamed;

import java.io.Serializable;

import java.util.Objects;

/**
 * Holder for pair of objects
 */
public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A a, B b) {
        first = a;
        second = b;
    }

    public final A getFirstValue() {
        return getFirst();
    }

    public final B getSecondValue() {
        return getSecond();
    }

    public String toString() {
        return "(" + ((Object) (first)) + ", " + ((Object) (second)) + ")";
    }

    public final A getFirst() {
        return first;
    }

    public final B getSecond() {
        return second;
    }

    /**
     * Pairs are equal when both components are equal by Objects.equals, so two nulls count as
     * equal. Type parameters are not compared.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof Pair))
                return false;
            Pair pair = (Pair) o;
            if (!Objects.equals(first, pair.first) || !Objects.equals(second, pair.second))
                return false;
        }
        return true;
    }

    /**
     * Null components hash as 0. For example, component hashes 2 and 5 give 2 * 31 + 5 = 67.
     */
    public int hashCode() {
        A a = first;
        int i = 0;
        int j;
        if (a != null)
            j = a.hashCode();
        else
            j = 0;
        B b = second;
        if (b != null)
            i = b.hashCode();
        return j * 31 + i;
    }
}
