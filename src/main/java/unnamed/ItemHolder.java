/*
 * Holds a mutable ListItem list that starts empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemHolder {
    public List<ListItem> items = new ArrayList<>();
}
