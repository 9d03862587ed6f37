/*
 * Pairs a source key with a request signature, so cached original data is found only when both
 * match. Equality, hashing and the disk digest all combine the two keys, with sourceKey first.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Disk cache key for original data: the source key together with the request signature.
 */
public final class CacheKey implements Key {
    public final Key sourceKey;
    public final Key signature;

    public CacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CacheKey) {
            CacheKey other = (CacheKey) o;
            return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the two hashes with the multiplier 31, so swapping source and signature gives a
        // different hash. Both keys must be non-null, because equals and hashCode call them
        // directly.
        return 31 * sourceKey.hashCode() + signature.hashCode();
    }

    @Override
    public String toString() {
        return "CacheKey{sourceKey=" + sourceKey + ", signature=" + signature + '}';
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The digest takes the source key's bytes before the signature's, so swapping the two
        // lines would give another disk key.
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }
}
