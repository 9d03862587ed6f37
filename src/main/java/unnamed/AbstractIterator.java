package unnamed;

import java.util.Iterator;

/**
 * An iterator over ints that hands them out unboxed through nextInt().
 */
public abstract class AbstractIterator implements Iterator<Integer> {

    @Override
    public final Integer next() {
        return nextInt();
    }

    public abstract int nextInt();
}
