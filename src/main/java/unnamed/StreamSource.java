package unnamed;

import java.io.IOException;

/**
 * Source of an nl0 stream. openStream may fail with IOException.
 */
public interface StreamSource {
  nl0 openStream() throws IOException;

  void close();
}
