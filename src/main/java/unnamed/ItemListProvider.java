/*
 * Provider contract exposing its items as a list of unspecified element type.
 */
package unnamed;

import java.util.List;

public interface ItemListProvider extends BaseItemProvider {

    List<?> getItems();

}
