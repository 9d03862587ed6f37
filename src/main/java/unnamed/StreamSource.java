package unnamed;

import java.io.IOException;

import okio.Sink;

/**
 * Source of a Sink stream. openStream may fail with IOException.
 */
public interface StreamSource {
  Sink openStream() throws IOException;

  void close();
}
