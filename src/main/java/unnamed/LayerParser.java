/*
 * Parses a Lottie transform from JSON into an AnimatableTransform. Keys are matched by their index
 * in LAYER_FIELD_NAMES, each value is handed to PointFParser or AnimatedValueParser, and unknown
 * keys are skipped. Afterwards, anchor, position, rotation, scale and skew values that are static
 * and equal to their identity are dropped to null. A parsed rotation always ends with a first
 * keyframe that has a start value.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.model.animatable.AnimatableSplitDimensionPathValue;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

public class LayerParser {
  /**
   * selectName returns a position in this list and parseLayer switches on that number, so
   * reordering these names changes which parser handles each key.
   */
  public static final JsonReader.Options LAYER_FIELD_NAMES = JsonReader.Options.of(
      "a", "p", "s", "rz", "r", // 0 - 4
      "o",                      // 5
      "so", "eo",               // 6 - 7
      "sk", "sa"                // 8 - 9
  );
  public static final JsonReader.Options KEYFRAMES_NAME = JsonReader.Options.of("k");

  public static AnimatableTransform parseLayer(JsonReader reader, LottieComposition composition) throws IOException {
    // When the reader is not at an object, the caller has already entered it and the keys are read
    // in place; only an object opened here is closed here.
    boolean isTwoDimensional = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
    if (isTwoDimensional) {
      reader.beginObject();
    }

    AnimatablePathValue anchor = null;
    AnimatableValue<PointF, PointF> position = null;
    AnimatableScaleValue scale = null;
    AnimatableFloatValue rotation = null;
    AnimatableIntegerValue opacity = null;
    AnimatableFloatValue startOpacity = null;
    AnimatableFloatValue endOpacity = null;
    AnimatableFloatValue skew = null;
    AnimatableFloatValue skewAngle = null;


    while (reader.hasNext()) {
      switch (reader.selectName(LAYER_FIELD_NAMES)) {
        // The anchor is wrapped in an object whose "k" member holds the keyframes; other members
        // are skipped.
        case 0:
          reader.beginObject();
          while (reader.hasNext()) {
            switch (reader.selectName(KEYFRAMES_NAME)) {
              case 0:
                anchor = PointFParser.parseKeyframes(reader, composition);
                break;
              default:
                reader.skipName();
                reader.skipValue();
            }
          }
          reader.endObject();
          break;
        case 1:
          position = PointFParser.parseSplitPath(reader, composition);
          break;
        case 2:
          scale = AnimatedValueParser.parseScale(reader, composition);
          break;
        // There is no break here, so a 3D "rz" key logs a warning and then falls through to be
        // parsed as the ordinary rotation.
        case 3:
          composition.addWarning("Lottie doesn't support 3D layers.");
        case 4:
          rotation = AnimatedValueParser.parseFloat(reader, composition, false);
          // An empty rotation gets one zero keyframe from frame 0 to the composition's end frame,
          // so isDefaultFloat and later readers can always read keyframe 0.
          if (rotation.getKeyframes().isEmpty()) {
            rotation.getKeyframes().add(
                new Keyframe<>(composition,
                      0f, 0f, null, 0f, composition.getEndFrame()));
          } else if (rotation.getKeyframes().get(0).startValue == null) {
            // Replace a first keyframe without a start value by a zero keyframe.
            rotation.getKeyframes().set(0, new Keyframe<>(composition,
                0f, 0f, null, 0f, composition.getEndFrame()));
          }
          break;
        case 5:
          opacity = AnimatedValueParser.parseInteger(reader, composition);
          break;
        case 6:
          startOpacity = AnimatedValueParser.parseFloat(reader, composition, false);
          break;
        case 7:
          endOpacity = AnimatedValueParser.parseFloat(reader, composition, false);
          break;
        case 8:
          skew = AnimatedValueParser.parseFloat(reader, composition, false);
          break;
        case 9:
          skewAngle = AnimatedValueParser.parseFloat(reader, composition, false);
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    if (isTwoDimensional) {
      reader.endObject();
    }

    // A static anchor of (0,0), rotation of 0 or scale of (1,1) becomes null, while an animated
    // value is kept even if it starts at the identity; opacity is never dropped.
    if (isDefaultPoint(anchor)) anchor = null;
    if (isDefaultPointPair(position)) position = null;
    if (isDefaultFloat(rotation)) rotation = null;
    if (isDefaultScale(scale)) scale = null;
    if (isZeroFloat(skew)) skew = null;
    if (isZeroFloat2(skewAngle)) skewAngle = null;
    return new AnimatableTransform(anchor, position, scale, rotation, opacity, startOpacity, endOpacity, skew,
        skewAngle);
  }

  /**
   * True for a missing value or a static one whose first keyframe starts at 0; it is the same test
   * as isZeroFloat.
   */
  public static boolean isZeroFloat2(AnimatableFloatValue skewAngle) {
    return skewAngle == null || skewAngle.isStatic()
        && skewAngle.getKeyframes().get(0).startValue.floatValue() == 0f;
  }

  public static boolean isZeroFloat(AnimatableFloatValue skew) {
    return skew == null || skew.isStatic()
        && skew.getKeyframes().get(0).startValue.floatValue() == 0f;
  }

  public static boolean isDefaultPoint(AnimatablePathValue anchor) {
    return anchor == null || anchor.isStatic()
        && anchor.getKeyframes().get(0).startValue.equals(0f, 0f);
  }

  /**
   * A split-dimension position, with separate x and y values, is never treated as default, even
   * when it sits static at the origin.
   */
  public static boolean isDefaultPointPair(AnimatableValue<PointF, PointF> position) {
    return position == null || !(position instanceof AnimatableSplitDimensionPathValue) && position.isStatic()
        && position.getKeyframes().get(0).startValue.equals(0f, 0f);
  }

  public static boolean isDefaultFloat(AnimatableFloatValue rotation) {
    return rotation == null ||  rotation.isStatic()
        && rotation.getKeyframes().get(0).startValue.floatValue() == 0f;
  }

  /**
   * The identity scale in the parsed value is (1,1).
   */
  public static boolean isDefaultScale(AnimatableScaleValue scale) {
    return scale == null || scale.isStatic()
        && scale.getKeyframes().get(0).startValue.equals(1f, 1f);
  }
}
