/*
 * Builds thread-safe pools over androidx SynchronizedPool that never hand out null and keep each
 * object's Releasable flag in step with where it is: released while pooled, not released once
 * acquired.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

/**
 * Pools that create an object when empty and mark each object released while it sits in the pool.
 */
public final class ObjectPools {

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> newPool(int size, @NonNull final Factory<T> factory) {
        return new Pools.SynchronizedPool<T>(size) {
            @Override
            public T acquire() {
                T result = super.acquire();
                if (result == null) {
                    // An empty pool falls back to the factory, so acquire never returns null.
                    result = factory.create();
                }
                result.getVerifier().setReleased(false);
                return result;
            }

            @Override
            public boolean release(@NonNull T instance) {
                // The flag is set before handing over, so it stays released even when the pool is
                // full, super.release returns false and the object is dropped.
                instance.getVerifier().setReleased(true);
                return super.release(instance);
            }
        };
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        @NonNull
        Releasable getVerifier();
    }
}
