package unnamed;

/**
 * A storage volume: its folder, total bytes and free bytes.
 */
public class JunkItem {
    public String path;
    public long totalSize;
    public long freeSize;
}
