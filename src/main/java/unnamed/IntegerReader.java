/*
 * Reads one JSON number through NumberReader, multiplies it by scale and rounds to the nearest
 * int; e.g. 3 at scale 1.5 gives 5.
 */
package unnamed;

import java.io.IOException;

import com.airbnb.lottie.parser.moshi.JsonReader;

public class IntegerReader implements ValueReader<Integer> {

    public static final IntegerReader INSTANCE = new IntegerReader();

    @Override
    public Integer parse(JsonReader reader, float scale) throws IOException {
        return Math.round(NumberReader.readInt(reader) * scale);
    }
}
