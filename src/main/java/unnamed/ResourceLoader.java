/*
 * Loads a Resource2 of T, given the data source and a first-load flag.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

public interface ResourceLoader<T> {
    Resource2<T> load(DataSource dataSource, boolean firstLoad);
}
