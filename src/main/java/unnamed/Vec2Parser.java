/*
 * Reads a pair of numbers from Lottie JSON as a ScaleXY, dividing each by 100 and multiplying by
 * scale; [50, 200] with scale 1 becomes (0.5, 2).
 */
package unnamed;

import java.io.IOException;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.ScaleXY;

public class Vec2Parser implements ValueReader<ScaleXY> {
  public static final Vec2Parser INSTANCE = new Vec2Parser();

  @Override public ScaleXY parse(JsonReader reader, float scale)
      throws IOException {
    // Accepts the pair with or without brackets; inside an array, any elements after the second
    // are skipped.
    boolean closedArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;
    if (closedArray) {
      reader.beginArray();
    }

    float x = (float) reader.nextDouble();
    float y = (float) reader.nextDouble();

    while (reader.hasNext()) {
      reader.skipValue();
    }

    if (closedArray) {
      reader.endArray();
    }

    return new ScaleXY(x/100f * scale, y/100f * scale);
  }
}
