/*
 * Pairs a resource with the key it was loaded under, flags saying whether it may be memory-cached
 * and recycled, and a listener to notify through onResourceReleased. Every field is set once in
 * the constructor.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * A resource held by the engine, with its key and whether it may go to the memory cache.
 */
public class EngineResource<Z> {
    public final Resource<Z> resource;
    public final boolean isCacheable;
    public final boolean isRecyclable;
    public final Key key;
    public final ResourceListener listener;

    public EngineResource(Resource<Z> resource, boolean isCacheable, boolean isRecyclable, Key key,
                          ResourceListener listener) {
        this.resource = resource;
        this.isCacheable = isCacheable;
        this.isRecyclable = isRecyclable;
        this.key = key;
        this.listener = listener;
    }

    public boolean isCacheable() {
        return isCacheable;
    }

    public Resource<Z> getResource() {
        return resource;
    }

    /**
     * Implementations receive both the key and the released resource, so they can file the
     * resource under that key.
     */
    public interface ResourceListener {
        void onResourceReleased(Key key, EngineResource<?> resource);
    }
}
