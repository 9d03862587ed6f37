/*
 * Wraps a stream so that after mark(n) no more than n bytes can be read or skipped until reset.
 * markLimit holds the bytes still allowed, or Integer.MIN_VALUE when no mark is active. Each read
 * and skip first clamps its request with clampToLimit, then subtracts what was actually consumed
 * with consumeLimit.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
  public int markLimit = Integer.MIN_VALUE;

  public LimitedInputStream(@NonNull InputStream in) {
    super(in);
  }

  @Override
  public int available() throws IOException {
    return markLimit == Integer.MIN_VALUE ? super.available() : Math.min(markLimit, super.available());
  }

  @Override
  public synchronized void mark(int readlimit) {
    super.mark(readlimit);
    markLimit = readlimit;
  }

  @Override
  public int read() throws IOException {
    if (clampToLimit(1) == -1) {
      return -1;
    }

    int result = super.read();
    consumeLimit(1);
    return result;
  }

  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    markLimit = Integer.MIN_VALUE;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    long clamped = clampToLimit(byteCount);
    if (clamped == -1) {
      return 0;
    }
    long skipped = super.skip(clamped);
    consumeLimit(skipped);
    return skipped;
  }

  @Override
  public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
    int clamped = (int) clampToLimit(byteCount);
    if (clamped == -1) {
      return -1;
    }
    int read = super.read(buffer, byteOffset, clamped);
    consumeLimit(read);
    return read;
  }

  public final long clampToLimit(long byteCount) {
    long clamped = byteCount;
    // Zero means the budget is spent, so the reads report end of stream and skip returns 0. For
    // example, after mark(4) a read of 10 is clamped to 4, and if all 4 arrive the next read sees
    // 0.
    if (markLimit == 0) {
      clamped = -1;
    } else if (markLimit != Integer.MIN_VALUE && byteCount > markLimit) {
      clamped = markLimit;
    }
    return clamped;
  }

  public final void consumeLimit(long amount) {
    // A read that returns -1 at end of stream leaves the budget untouched.
    if (markLimit != Integer.MIN_VALUE && amount != -1) {
      markLimit -= amount;
    }
  }
}
