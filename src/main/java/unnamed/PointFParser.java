/*
 * Parses Lottie position values from JSON. parseKeyframes accepts either an array of animated
 * keyframes or a single static point. parseSplitPath reads an object holding either a combined
 * path under k or separate x and y float values. String values for x or y are skipped as
 * expressions and recorded as one composition warning. When a combined path is present it wins
 * over the split values.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;

public class PointFParser {
  public static final JsonReader.Options JSON_NAMES = JsonReader.Options.of("k", "x", "y");

  public static AnimatablePathValue parseKeyframes(
      JsonReader reader, LottieComposition composition) throws IOException {
    List keyframes = new ArrayList<>();

    // An array is a list of animated keyframes whose end frames are filled in afterwards; anything
    // else is one static point.
    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
      reader.beginArray();
      while (reader.hasNext()) {
        keyframes.add(PathKeyframeParser.parse(reader, composition));
      }
      reader.endArray();
      KeyframeUtils.setEndFrames(keyframes);
    } else {
      // The static point is scaled by the display dp scale and wrapped as a single keyframe.
      keyframes.add(new Keyframe(com.airbnb.lottie.parser.PointFParser.INSTANCE.parse(reader, Utils.dpScale())));
    }
    return new AnimatablePathValue(keyframes);
  }

  public static AnimatableValue<PointF, PointF> parseSplitPath(JsonReader reader, LottieComposition composition) throws IOException {
    AnimatableFloatValue animatableXDimension = null;
    AnimatableFloatValue animatableYDimension = null;
    AnimatablePathValue animatablePointValue = null;


    boolean hasExpression = false;

    reader.beginObject();
    // Loops until the closing brace rather than using hasNext, then consumes the brace with
    // endObject.
    while (reader.peek() != JsonReader.Token.END_OBJECT) {
      switch (reader.selectName(JSON_NAMES)) {
        case 0:
          animatablePointValue = parseKeyframes(reader, composition);
          break;
        case 1:
          if (reader.peek() == JsonReader.Token.STRING) {
            reader.skipValue();
            hasExpression = true;
          } else {
            animatableXDimension = AnimatedValueParser.parseFloat(reader, composition);
          }
          break;
        case 2:
          if (reader.peek() == JsonReader.Token.STRING) {
            reader.skipValue();
            hasExpression = true;
          } else {
            animatableYDimension = AnimatedValueParser.parseFloat(reader, composition);
          }
          break;
        default:
          // Unknown names are skipped together with their values.
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    if (hasExpression) {
      composition.addWarning("Lottie doesn't support expressions.");
    }

    // Example: an object with both k and x returns the k path and ignores x; with neither, the
    // split value gets null dimensions.
    if (animatablePointValue != null) {
      return animatablePointValue;
    }
    return new AnimatableSplitDimensionPathValue(animatableXDimension, animatableYDimension);
  }
}
