/*
 * Reads a Lottie rectangle's name, position, size, rotation and hidden flag from JSON into a
 * RectangleShape. It loops while the reader has more names, so the caller must have entered the
 * object and must close it afterwards.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.RectangleShape;
import com.airbnb.lottie.parser.moshi.JsonReader;

public class ShapeParser {

  public static JsonReader.Options JSON_NAMES = JsonReader.Options.of("nm", "p", "s", "r", "hd");

  public static RectangleShape parseShape(
      JsonReader reader, LottieComposition composition)
      throws IOException {

    String name = null;

    AnimatableValue<PointF, PointF> position = null;
    AnimatablePointValue size = null;

    AnimatableFloatValue rotation = null;

    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(JSON_NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          // Position may be a single animated path or separate x and y values.
          position = PointFParser.parseSplitPath(reader, composition);
          break;
        case 2:
          size = AnimatedValueParser.parsePoint(reader, composition);
          break;
        case 3:
          rotation = AnimatedValueParser.parseFloat(reader, composition);
          break;
        case 4:
          hidden = reader.nextBoolean();
          break;
        default:
          // Unrecognised fields are skipped. Fields that never appear stay null, and hidden stays
          // false.
          reader.skipValue();
      }
    }

    return new RectangleShape(name, position, size, rotation, hidden);
  }
}
