package unnamed;

/**
 * One entry of the list that ItemHolder keeps.
 */
public interface ListItem {
}
