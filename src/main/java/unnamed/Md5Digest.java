/*
 * Wraps digest bytes so that arrays compare and hash by content.
 */
package unnamed;

import java.util.Arrays;

/**
 * A 16-byte MD5 digest, comparable by value.
 */
public class Md5Digest {
    public final byte[] bytes;

    public Md5Digest(byte[] bytes) {
        // The array is kept, not copied, so changing it later changes equality and hash.
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Md5Digest && Arrays.equals(bytes, ((Md5Digest) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
