package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads one animation value from JSON, multiplying lengths by scale.
 */
public interface ValueReader<V> {
    V parse(JsonReader reader, float scale) throws IOException;
}
