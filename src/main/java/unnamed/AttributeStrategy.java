/*
 * Bitmap pool strategy that files bitmaps by exact width, height and config, so get returns only a
 * bitmap that matches all three. Lookup keys come from KeyPool, an ObjectPool of reusable Key
 * objects, instead of being allocated on each call. GroupedMap holds the bitmaps for each key and
 * provides removeLast for eviction. Keys print as "[WxH], config", the same text that keyStringOf
 * and keyOf return.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.util.Util;

public class AttributeStrategy implements PoolStrategy {

    /**
     * Recycles Key instances; a Key returns here through free.
     */
    private final KeyPool keyPool = new KeyPool();
    private final GroupedMap<Key, Bitmap> groupedMap = new GroupedMap<>();

    private static String getKey(Bitmap bitmap) {
        return getKeyString(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    private static String getKeyString(int width, int height, Bitmap.Config config) {
        return "[" + width + "x" + height + "], " + config;
    }

    @Override
    public void put(Bitmap bitmap) {
        // A 100x200 ARGB_8888 bitmap is filed under the key (100, 200, ARGB_8888). get(100, 200,
        // ARGB_8888) can return it, but get(100, 200, RGB_565) cannot.
        Key key = keyPool.get(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        groupedMap.put(key, bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        Key key = keyPool.get(width, height, config);
        return groupedMap.get(key);
    }

    @Override
    public Bitmap removeLast() {
        // GroupedMap decides which bitmap is evicted.
        return groupedMap.removeLast();
    }

    @Override
    public String keyStringOf(int width, int height, Bitmap.Config config) {
        return getKeyString(width, height, config);
    }

    @Override
    public String keyOf(Bitmap bitmap) {
        return getKey(bitmap);
    }

    @Override
    public String toString() {
        return "AttributeStrategy:\n  " + groupedMap;
    }

    @Override
    public int sizeOf(Bitmap bitmap) {
        // The byte size is computed from the bitmap itself through Glide's Util, not from its key.
        return Util.getBitmapByteSize(bitmap);
    }

    @VisibleForTesting
    static class Key implements Poolable {
        private final KeyPool pool;
        private int width;
        private int height;
        private Bitmap.Config config;

        public Key(KeyPool pool) {
            this.pool = pool;
        }

        public void init(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public void free() {
            pool.release(this);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Key) {
                Key key = (Key) o;
                // Config is compared by reference, which works for enum constants; a null config
                // equals only another null.
                return width == key.width && height == key.height && config == key.config;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines the same three fields that equals compares, so equal keys hash alike; a
            // null config adds 0.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return getKeyString(width, height, config);
        }
    }

    @VisibleForTesting
    static class KeyPool extends ObjectPool<Key> {
        public Key get(int width, int height, Bitmap.Config config) {
            // acquire may return a Key that was freed earlier; init then overwrites its old
            // values.
            Key result = acquire();
            result.init(width, height, config);
            return result;
        }

        @Override
        public Key create() {
            return new Key(this);
        }
    }

}
