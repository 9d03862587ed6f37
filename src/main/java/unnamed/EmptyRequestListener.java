/*
 * Provides one shared no-op Resource2 whose transition always returns false. It also provides a
 * factory that hands out that same instance for any data source. The generic getters cast the
 * single raw instances, which works because neither one holds or returns anything of type R.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

public class EmptyRequestListener<R> implements Resource2<R> {
    public static final EmptyRequestListener<?> EMPTY_LISTENER = new EmptyRequestListener<Object>();

    public static final ResourceLoader<?> EMPTY_FACTORY = new EmptyFactory<Object>();

    @SuppressWarnings("unchecked")
    public static <R> Resource2<R> getEmptyListener() {
        return (Resource2<R>) EMPTY_LISTENER;
    }

    @SuppressWarnings("unchecked")
    public static <R> ResourceLoader<R> getEmptyFactory() {
        return (ResourceLoader<R>) EMPTY_FACTORY;
    }

    @Override
    public boolean transition(Object resource, Resource2.ResourceRequest resourceRequest) {
        return false;
    }

    public static class EmptyFactory<R> implements ResourceLoader<R> {
        @Override
        public Resource2<R> load(DataSource dataSource,
                                 boolean isMemoryCache
                                 ) {
            return getEmptyListener();
        }
    }
}
