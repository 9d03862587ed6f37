/*
 * Pooled wrapper around a Glide resource that delays recycling until it is unlocked. obtain takes
 * a wrapper from the shared pool, and init marks it locked and not recycled. Calling recycle on a
 * locked wrapper only records the request. unlock then carries it out, recycling the inner
 * resource and returning the wrapper to the pool. Both state changes are synchronized on the
 * wrapper.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public final class LockedResource<Z> implements Resource<Z>, ObjectPools.Poolable {

    public static final Pools.Pool<LockedResource<?>> POOL =
            ObjectPools.newPool(20,
                            new ObjectPools.Factory<LockedResource<?>>() {
                                @Override
                                public LockedResource<?> create() {
                                    return new LockedResource<>();
                                }
                            });

    public final Releasable stateVerifier =
            Releasable.create();
    public Resource<Z> resource;
    public boolean isLocked;
    public boolean isRecycled;

    @NonNull
    public static <Z> LockedResource<Z> obtain(Resource<Z> resource) {
        // The pool holds wildcard wrappers, so the cast to the caller's type is unchecked.
        LockedResource<Z> result = (LockedResource<Z>) POOL.acquire();
        Preconditions.checkNotNull(result);
        result.init(resource);
        return result;
    }

    public final void init(Resource<Z> resource) {
        isRecycled = false;
        isLocked = true;
        this.resource = resource;
    }

    public final void release() {
        // The inner reference is dropped before pooling, so a pooled wrapper holds no resource.
        resource = null;
        POOL.release(this);
    }

    public synchronized void unlock() {
        stateVerifier.checkNotReleased();
        if (!isLocked) {
            // Each obtain allows exactly one unlock; a second one throws.
            throw new IllegalStateException("Already unlocked");
        }
        isLocked = false;
        // Example: recycle while locked only sets isRecycled; this unlock then re-enters recycle,
        // which now recycles the inner resource and releases the wrapper.
        if (isRecycled) {
            recycle();
        }
    }

    @Override
    @NonNull
    public Class<Z> getResourceClass() {
        return resource.getResourceClass();
    }

    @Override
    @NonNull
    public Z get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public synchronized void recycle() {
        stateVerifier.checkNotReleased();
        isRecycled = true;
        if (!isLocked) {
            resource.recycle();
            release();
        }
    }

    @NonNull
    @Override
    public Releasable getVerifier() {
        return stateVerifier;
    }
}
