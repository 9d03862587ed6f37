package unnamed;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PointFParser {
  public static final JsonTokenReader.KeyOptions JSON_NAMES = JsonTokenReader.KeyOptions.of("k", "x", "y");

  /**
   * Accepts either an array of keyframes or a single static point. A static point becomes one
   * keyframe, scaled by the device dp scale.
   */
  public static PathPointValue parseKeyframes(
      JsonTokenReader reader, Composition composition) throws IOException {
    List keyframes = new ArrayList<>();

    if (reader.peek() == JsonTokenReader.Token.BEGIN_ARRAY) {
      reader.beginArray();
      while (reader.hasNext()) {
        keyframes.add(PathKeyframeParser.parse(reader, composition));
      }
      reader.endArray();
      // End frames can only be set once every keyframe in the array has been read.
      KeyframeUtils.setEndFrames(keyframes);
    } else {
      keyframes.add(new AnimationKeyframe(JsonParseUtils.readPoint(reader, ScaleUtils.getDpScale())));
    }
    return new PathPointValue(keyframes);
  }

  /**
   * Parses a position given either as one keyframed point under "k" or as separate x and y values.
   * When "k" is present it wins, and any x/y are discarded.
   */
  public static AnimatableProperty<PointF, PointF> parseSplitPath(JsonTokenReader reader, Composition composition) throws IOException {
    AnimatableFloat animatableXDimension = null;
    AnimatableFloat animatableYDimension = null;
    PathPointValue animatablePointValue = null;


    boolean hasExpression = false;

    reader.beginObject();
    while (reader.peek() != JsonTokenReader.Token.END_OBJECT) {
      switch (reader.selectName(JSON_NAMES)) {
        case 0:
          animatablePointValue = parseKeyframes(reader, composition);
          break;
        case 1:
          // A string here is an expression. It is skipped and only recorded as a warning, so this
          // axis stays null.
          if (reader.peek() == JsonTokenReader.Token.STRING) {
            reader.skipValue();
            hasExpression = true;
          } else {
            animatableXDimension = ValueParser.parseFloat(reader, composition);
          }
          break;
        case 2:
          if (reader.peek() == JsonTokenReader.Token.STRING) {
            reader.skipValue();
            hasExpression = true;
          } else {
            animatableYDimension = ValueParser.parseFloat(reader, composition);
          }
          break;
        // Unknown keys are skipped so the loop continues with the next entry.
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    if (hasExpression) {
      composition.addWarning("Lottie doesn't support expressions.");
    }

    if (animatablePointValue != null) {
      return animatablePointValue;
    }
    return new SplitDimensionPathValue(animatableXDimension, animatableYDimension);
  }
}
