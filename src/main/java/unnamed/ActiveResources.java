/*
 * Tracks resources that are in use, by key, through weak references that all register on one
 * reference queue. activate stores a ResourceWeakReference, replacing and resetting any earlier
 * one for the key, and deactivate removes and resets it. A monitor task started in the constructor
 * blocks on the queue. When the collector clears a referent, cleanupActiveResource drops the map
 * entry and, if the reference still holds the underlying Resource, wraps it in a new
 * EngineResource and passes it to the listener's onResourceReleased. get does the same cleanup
 * early when it finds a cleared reference, so the listener must be set before either path reaches
 * a retained resource.
 */
package unnamed;

import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/** Contains a map of the set of currently active resources by key. */
public final class ActiveResources {
    /**
     * When false, no reference keeps its underlying Resource, so cleanup never has anything to
     * hand back to the listener.
     */
    public final boolean activeResourcesEnabled;

    /**
     * Guarded by this: every read and write happens in a synchronized method or block.
     */
    @VisibleForTesting
    public final Map<Key, ResourceWeakReference> activeEngineResources = new HashMap<>();

    /**
     * Each ResourceWeakReference is registered here; the collector enqueues it once its
     * EngineResource is cleared, and the monitor task drains it.
     */
    public final ReferenceQueue<EngineResource<?>> resourceReferenceQueue = new ReferenceQueue<>();
    public EngineResource.ResourceListener listener;

    /**
     * Volatile so the monitor thread sees the change; it is read only at the top of each loop
     * pass, before the next blocking remove().
     */
    public volatile boolean isShutdown;

    /**
     * If set, called on the monitor thread after each dequeued reference has been handled.
     */
    @Nullable public volatile CleanupListener cleanupListener;

    public ActiveResources(boolean monitorEnabled) {
        // The default monitor is a single-thread executor whose thread runs at background priority
        // under a fixed name, so exactly one drain loop runs.
        this(
                monitorEnabled,
                Executors.newSingleThreadExecutor(
                        new ThreadFactory() {
                            @Override
                            public Thread newThread(@NonNull final Runnable r) {
                                return new Thread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                Process.setThreadPriority(
                                                        Process.THREAD_PRIORITY_BACKGROUND);
                                                r.run();
                                            }
                                        },
                                        "glide-active-resources");
                            }
                        }));
    }

    @VisibleForTesting
    public ActiveResources(boolean activeResourcesEnabled, Executor monitorExecutor) {
        this.activeResourcesEnabled = activeResourcesEnabled;
        // The submitted task does not return until isShutdown is seen true, so it holds one
        // executor thread for that whole time.
        monitorExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        cleanupReferenceQueue();
                    }
                });
    }

    public void setResourceListener(EngineResource.ResourceListener listener) {
        // Locks the listener first and then this; cleanupActiveResource calls the listener only
        // after leaving its own lock.
        synchronized (listener) {
            synchronized (this) {
                this.listener = listener;
            }
        }
    }

    /**
     * Returns the resource for the given key if it is still referenced by the application, or null
     * otherwise.
     */
    @Nullable
    public synchronized EngineResource<?> get(Key key) {
        ResourceWeakReference activeRef = activeEngineResources.get(key);
        if (activeRef == null) {
            return null;
        }

        EngineResource<?> active = activeRef.get();
        // A referent that is already cleared but not yet dequeued is cleaned up here right away,
        // and null is returned.
        if (active == null) {
            cleanupActiveResource(activeRef);
        }
        return active;
    }

    public synchronized void activate(Key key, EngineResource<?> resource) {
        ResourceWeakReference toPut =
                new ResourceWeakReference(
                        key, resource, resourceReferenceQueue, activeResourcesEnabled);

        ResourceWeakReference removed = activeEngineResources.put(key, toPut);
        // reset drops the old reference's strong hold on its Resource and clears its referent, so
        // the replaced entry never yields a release callback; if it is dequeued anyway, its null
        // resource makes cleanup return early.
        if (removed != null) {
            removed.reset();
        }
    }

    public synchronized void deactivate(Key key) {
        ResourceWeakReference removed = activeEngineResources.remove(key);
        if (removed != null) {
            removed.reset();
        }
    }

    public void cleanupActiveResource(@NonNull ResourceWeakReference ref) {
        synchronized (this) {
            activeEngineResources.remove(ref.key);

            // Stops after removing the entry when nothing was retained: the resource was not
            // cacheable, retention was disabled, or reset already ran.
            if (!ref.isCacheable || ref.resource == null) {
                return;
            }
        }
        // Built and delivered outside the lock. The rewrapped resource is marked cacheable and not
        // recyclable, and the listener field must already be non-null.
        EngineResource<?> newResource =
                new EngineResource<>(ref.resource, /* isCacheable= */ true, /* isRecyclable= */ false,
                        ref.key, listener);
        listener.onResourceReleased(ref.key, newResource);
    }

    public void cleanupReferenceQueue() {
        while (!isShutdown) {
            try {
                ResourceWeakReference ref = (ResourceWeakReference) resourceReferenceQueue.remove();
                cleanupActiveResource(ref);

                CleanupListener current = cleanupListener;
                if (current != null) {
                    current.cleanup();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping; only isShutdown ends the loop.
                Thread.currentThread().interrupt();
            }
        }
    }

    @VisibleForTesting
    public static final class ResourceWeakReference extends WeakReference<EngineResource<?>> {
        public final Key key;
        public final boolean isCacheable;
        @Nullable public Resource<?> resource;

        public ResourceWeakReference(
                @NonNull Key key,
                @NonNull EngineResource<?> referent,
                @NonNull ReferenceQueue<? super EngineResource<?>> queue,
                boolean isActiveResourceRetentionAllowed) {
            super(referent, queue);
            this.key = Preconditions.checkNotNull(key);
            // For example, a cacheable referent with retention allowed keeps its Resource; if
            // either is false, resource is null.
            this.resource =
                    referent.isCacheable() && isActiveResourceRetentionAllowed
                            ? Preconditions.checkNotNull(referent.getResource()) : null;
            isCacheable = referent.isCacheable();
        }

        public void reset() {
            resource = null;
            clear();
        }
    }

    @VisibleForTesting
    public interface CleanupListener {
        void cleanup();
    }
}
