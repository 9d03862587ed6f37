/*
 * Parses animation JSON keyframes into Keyframe objects. parseKeyframes walks a property's object,
 * finds its "k" entry and hands each element to parseKeyframe. parseKeyframe reads either a bare
 * static value or an animated keyframe object with its start frame, values, easing points, path
 * tangents and hold flag. setEndFrames then links the list, so each keyframe's end frame, and any
 * missing end value, come from its successor. Values are decoded by the caller's ValueReader at
 * the given scale, so one path serves every value type.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.keyframe.PathKeyframe;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads keyframe lists and single keyframes of animation JSON, and links each keyframe to the next.
 */
public final class KeyframeUtils {
    public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final JsonReader.Options KEYFRAMES_NAMES = JsonReader.Options.of("k");
    /**
     * selectName returns a name's position in this list, so the case numbers in parseKeyframe (0
     * for "t" up to 7 for "ti") depend on this order.
     */
    public static final JsonReader.Options KEYFRAME_NAMES = JsonReader.Options.of("t", "s", "e", "o", "i", "h", "to", "ti");

    /**
     * Reads the "k" entry of a property: an array of keyframes, or one static value. An expression
     * (a string) is not supported and gives no keyframes.
     */
    public static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, LottieComposition composition, float scale,
                                                       ValueReader<T> valueReader) throws IOException {
        List<Keyframe<T>> keyframes = new ArrayList<>();
        if (reader.peek() == JsonReader.Token.STRING) {
            composition.addWarning("Lottie doesn't support expressions.");
            return keyframes;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            // Entries other than "k" are skipped along with their values, so the loop ends only at
            // the object's close.
            if (reader.selectName(KEYFRAMES_NAMES) != 0) {
                reader.skipName();
                reader.skipValue();
                continue;
            }
            if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                reader.beginArray();
                // Peeking the first element tells the two array forms apart: a number means the
                // whole array is one static value, and anything else is read as a list of animated
                // keyframe objects.
                if (reader.peek() == JsonReader.Token.NUMBER) {
                    // A static value written as an array, such as [x, y].
                    keyframes.add(parseKeyframe(reader, composition, scale, valueReader, false));
                } else {
                    while (reader.hasNext()) {
                        keyframes.add(parseKeyframe(reader, composition, scale, valueReader, true));
                    }
                }
                reader.endArray();
            } else {
                // Any other token, such as a bare number, is parsed as one static keyframe.
                keyframes.add(parseKeyframe(reader, composition, scale, valueReader, false));
            }
        }
        reader.endObject();
        setEndFrames(keyframes);
        return keyframes;
    }

    public static <T> Keyframe<T> parseKeyframe(JsonReader reader, LottieComposition composition, float scale,
                                                ValueReader<T> valueReader, boolean animated) throws IOException {
        if (!animated) {
            // A static keyframe carries only its value; no frame, easing or hold flag is read.
            return new Keyframe<>(valueReader.parse(reader, scale));
        }
        PointF cp1 = null;
        PointF cp2 = null;
        PointF pathCp1 = null;
        PointF pathCp2 = null;
        float startFrame = 0;
        T startValue = null;
        T endValue = null;
        boolean hold = false;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(KEYFRAME_NAMES)) {
                case 0:
                    startFrame = (float) reader.nextDouble();
                    break;
                case 1:
                    startValue = valueReader.parse(reader, scale);
                    break;
                case 2:
                    endValue = valueReader.parse(reader, scale);
                    break;
                case 3:
                    // Easing points are read at scale 1, unlike the path tangents of cases 6 and
                    // 7, which take the caller's scale.
                    cp1 = AnimatedValueParser.POINT.parse(reader, 1f);
                    break;
                case 4:
                    cp2 = AnimatedValueParser.POINT.parse(reader, 1f);
                    break;
                case 5:
                    // An "h" of 1 marks a hold keyframe; any other number leaves hold false.
                    hold = reader.nextInt() == 1;
                    break;
                case 6:
                    pathCp1 = AnimatedValueParser.POINT.parse(reader, scale);
                    break;
                case 7:
                    pathCp2 = AnimatedValueParser.POINT.parse(reader, scale);
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        // The interpolator is chosen in this order: hold, then a cubic curve when both "o" and "i"
        // were given, else linear. Before the curve is built, a control point of (1.5, 200) is
        // clamped to (1, 100).
        Interpolator interpolator;
        if (hold) {
            // A hold keyframe keeps its start value for its whole span, so the end value is
            // replaced by it.
            endValue = startValue;
            interpolator = LINEAR_INTERPOLATOR;
        } else if (cp1 != null && cp2 != null) {
            // Control points are kept in the range the path interpolator accepts.
            interpolator = PathInterpolatorCompat.create(
                    MiscUtils.clamp(cp1.x, -1f, 1f), MiscUtils.clamp(cp1.y, -100f, 100f),
                    MiscUtils.clamp(cp2.x, -1f, 1f), MiscUtils.clamp(cp2.y, -100f, 100f));
        } else {
            // Linear is used when either easing point is missing.
            interpolator = LINEAR_INTERPOLATOR;
        }
        // The end frame is left null here; setEndFrames fills it from the next keyframe.
        Keyframe<T> keyframe = new Keyframe<>(composition, startValue, endValue, interpolator, startFrame, null);
        keyframe.pathCp1 = pathCp1;
        keyframe.pathCp2 = pathCp2;
        return keyframe;
    }

    /**
     * Each keyframe ends where the next starts, and takes the next start value as its end value when
     * it has none. A last keyframe without both values only marks the end and is dropped.
     */
    public static <T> void setEndFrames(List<? extends Keyframe<T>> keyframes) {
        int size = keyframes.size();
        // An empty list returns here, before the size - 1 reads below.
        if (size == 0) {
            return;
        }
        // Example: start frames 0, 10 and 20 give the first two keyframes end frames 10 and 20,
        // while the last gets none.
        for (int i = 0; i < size - 1; i++) {
            Keyframe<T> keyframe = keyframes.get(i);
            Keyframe<T> nextKeyframe = keyframes.get(i + 1);
            keyframe.endFrame = nextKeyframe.startFrame;
            if (keyframe.endValue == null && nextKeyframe.startValue != null) {
                keyframe.endValue = nextKeyframe.startValue;
                // A path keyframe builds its path from both values, so it is rebuilt once the
                // borrowed end value is in place.
                if (keyframe instanceof PathKeyframe) {
                    ((PathKeyframe) keyframe).createPath();
                }
            }
        }
        Keyframe<T> lastKeyframe = keyframes.get(size - 1);
        // A lone keyframe is never dropped. A last keyframe such as {"t": 30} with no values only
        // supplies the previous keyframe's end frame, and it is removed.
        if ((lastKeyframe.startValue == null || lastKeyframe.endValue == null) && size > 1) {
            keyframes.remove(lastKeyframe);
        }
    }
}
