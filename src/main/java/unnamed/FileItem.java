package unnamed;

/**
 * A file shown in a list: its path and modification time.
 */
public class FileItem {
    public String path;
    public long modified;
}
