package unnamed;

/**
 * Bytes kept in several segments. directory() holds, for each segment, the cumulative byte count
 * up to its end, followed by each segment's start offset.
 */
public final class SegmentedBytes {
    public final byte[][] segments;
    public final int[] directory;

    public SegmentedBytes(byte[][] segments, int[] directory) {
        this.segments = segments;
        this.directory = directory;
    }

    public byte[][] segments() {
        return segments;
    }

    public int[] directory() {
        return directory;
    }
}
