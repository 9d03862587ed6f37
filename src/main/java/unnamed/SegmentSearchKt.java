package unnamed;

public final class SegmentSearchKt {
    /**
     * Returns the index of [key] in the sorted array [a],
     * or `-(insertion point) - 1` if it is not present [a].
     */
    public static final int binarySearchInts(int[] $this$binarySearch, int key, int fromIndex, int toIndex) {

        int fIdx = fromIndex;
        int tIdx = toIndex - 1;
        while (true) {
            if (fIdx > tIdx) {   break;  }
            // The addition binds before >>>, so the unsigned shift halves the sum even when it
            // overflows int.
            int mIdx = fIdx + tIdx >>> 1;
            int i = $this$binarySearch[mIdx];
            if (i < key) {
                fIdx = mIdx + 1;
            } else if (i > key) {
                tIdx = mIdx - 1;
            } else {
                return mIdx;
            }
        }
        // Not found: fIdx is the insertion point, encoded as a negative value so it cannot be
        // mistaken for a hit.
        return -fIdx - 1;
    }

    public static final int segmentIndexOf(SegmentedBytes $this$segment, int position){
        // Searches position + 1 over the first segments().length entries. With a directory
        // starting [10, 25], position 9 finds index 0, and position 10 gets -2, which becomes 1.
        int i = binarySearchInts($this$segment.directory(), position + 1, 0, $this$segment.segments().length);
        return i < 0 ? ~i : i;
    }
}
