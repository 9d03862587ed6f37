package unnamed;

/**
 * A group of the app list; key identifies it across results (its expanded state is kept by key).
 */
public class AppGroup extends GroupHeader {
    public String key;
}
