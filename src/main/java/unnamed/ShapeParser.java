package unnamed;

import android.graphics.PointF;

import java.io.IOException;

public class ShapeParser {

  public static JsonTokenReader.KeyOptions JSON_NAMES = JsonTokenReader.KeyOptions.of("nm", "p", "s", "r", "hd");

  /**
   * Reads the fields of an object the caller has already opened, and leaves closing it to the
   * caller. Absent keys stay null and hidden defaults to false.
   */
  public static RectangleModel parseShape(
      JsonTokenReader reader, Composition composition)
      throws IOException {

    String name = null;

    AnimatableProperty<PointF, PointF> position = null;
    AnimatablePoint size = null;

    AnimatableFloat rotation = null;

    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(JSON_NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          // Position may be keyframed or split into separate x and y values.
          position = PointFParser.parseSplitPath(reader, composition);
          break;
        case 2:
          size = ValueParser.parsePoint(reader, composition);
          break;
        case 3:
          rotation = ValueParser.parseFloat(reader, composition);
          break;
        case 4:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipValue();
      }
    }

    return new RectangleModel(name, position, size, rotation, hidden);
  }
}
