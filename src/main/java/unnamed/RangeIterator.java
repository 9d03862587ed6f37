package unnamed;

import java.util.NoSuchElementException;

/**
 * Iterates over ints from a start value towards [end] in [step] increments and returns [end] as
 * the last element.
 */
public final class RangeIterator extends AbstractIterator {
    public final int step;
    public final int end;
    public boolean hasMore;
    public int current;

    public RangeIterator(final int start, final int end_, final int step) {
        this.step = step;
        this.end = end_;
        hasMore = (step > 0 ? start <= end_ : start >= end_);
        current = hasMore ? start : this.end;
    }

    @Override
    public int nextInt() {
        int value = current;
        if(value == end) {
            if(!hasMore)
                throw new NoSuchElementException();
            else
                hasMore = false;
        } else {
            current = (value + step);
        }
        return value;
    }

    public boolean hasNext() {
        return hasMore;
    }
}
