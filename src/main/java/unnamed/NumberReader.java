/*
 * Reads a JSON value as a float, taking either a bare number or the first element of an array. For
 * an array, the remaining elements are skipped, so the reader always ends past the whole value.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads a number given either bare or as the first entry of an array.
 */
public final class NumberReader {

    public static float readInt(JsonReader reader) throws IOException {
        JsonReader.Token token = reader.peek();
        switch (token) {
            case NUMBER:
                return (float) reader.nextDouble();
            case BEGIN_ARRAY:
                reader.beginArray();
                float value = (float) reader.nextDouble();
                // Skipping the rest lets endArray succeed on longer arrays: for [3, 4, 5] the
                // result is 3.0 and the reader ends after the closing bracket.
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endArray();
                return value;
            default:
                throw new IllegalArgumentException("Unknown value for token of type " + token);
        }
    }
}
