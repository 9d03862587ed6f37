/*
 * Holds option values in a map keyed by Option, used as a Key whose equality, hash and disk-cache
 * digest all come from that map. get falls back to the option's default when no value is stored,
 * and each stored pair writes its own bytes into the digest.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

import androidx.collection.SimpleArrayMap;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;

@SuppressWarnings({"unchecked", "PMD.ArrayIsStoredDirectly"})
public final class Options implements Key {
  // The map caches its hash code, which helps because Options are often hashed as cache keys.
  public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

  public void putAll(@NonNull Options other) {
    values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
  }

  @Override public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override public int hashCode() {
    return values.hashCode();
  }

  @Override public String toString() {
    return "Options{values=" + values + '}';
  }


  @SuppressWarnings("unchecked")
  @NonNull
  public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
    values.put(option, value);
    return this;
  }


  @SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
  @Nullable
  public <T> T get(@NonNull Option<T> option) {
    // The default is returned only for absent keys. The check uses containsKey rather than a null
    // result, so a stored null would still be returned as null.
    return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Visits entries in the map's index order and lets each option write its value into the
    // digest.
    for (int i = 0; i < values.size(); i++) {
      Option<?> option = values.keyAt(i);
      Object value = values.valueAt(i);
      updateDigest(option, value, messageDigest);
    }
  }

  public static <T> void updateDigest(
      @NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest md) {
    // Unchecked cast: the value is assumed to match the option's type, as set enforces when
    // entries are stored.
    option.update((T) value, md);
  }
}
