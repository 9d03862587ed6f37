/*
 * Receives a finished load's resource with its data source, or its failure, and exposes an
 * associated data object.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceCallback {

    void onResourceReady(Resource<?> resource, DataSource dataSource);
    void onLoadFailed(GlideException e);
    Object getData();
}
