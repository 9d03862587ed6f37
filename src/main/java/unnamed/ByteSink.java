/*
 * Declares a buffered Okio sink that is also a NIO WritableByteChannel, so one object can be
 * written through either API. Most write methods return the sink itself, so calls can be chained,
 * and the Buffer holding written bytes is reachable from two accessors. flush is redeclared here
 * with its IOException so callers of this interface see it directly.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;
import okio.Source;

public abstract interface ByteSink extends Sink, WritableByteChannel
{
  public abstract ByteSink write(byte[] source)
    throws IOException;

  public abstract ByteSink write(byte[] source, int offset, int byteCount)
    throws IOException;

  public abstract ByteSink writeUtf8(String string)
    throws IOException;

  public abstract ByteSink writeUtf8Range(String string, int beginIndex, int endIndex)
    throws IOException;

  public abstract long writeAll(Source source)
    throws IOException;

  public abstract ByteSink writeByte(int b)
    throws IOException;

  public abstract ByteSink writeShort(int s)
    throws IOException;

  public abstract ByteSink writeInt(int i)
    throws IOException;

  public abstract ByteSink writeDecimalLong(long v)
    throws IOException;

  public abstract ByteSink writeHexadecimalLong(long v)
    throws IOException;

  public abstract ByteSink writeByteString(ByteString byteString)
    throws IOException;

  /**
   * buffer() and getBuffer() both expose the Buffer behind this sink.
   */
  public abstract Buffer buffer();

  public abstract Buffer getBuffer();

  public abstract ByteSink emitCompleteSegments()
    throws IOException;

  public abstract ByteSink emit()
    throws IOException;

  @Override
  public abstract void flush()
    throws IOException;
}
