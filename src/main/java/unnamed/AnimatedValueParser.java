/*
 * Turns Lottie JSON properties into animatable values. Float properties go straight to Lottie's
 * AnimatableValueParser, while integer, point and scale properties are read as keyframe lists by
 * KeyframeUtils, each with its own value reader and scale factor, and wrapped in the matching
 * Lottie animatable type.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;

import java.io.IOException;

/**
 * Reads animatable properties; floats go through Lottie's own parser, the other kinds through
 * KeyframeUtils with this package's value readers.
 */
public final class AnimatedValueParser {
    /**
     * Points given as an array, an {x, y} object or two bare numbers.
     */
    public static final ValueReader<PointF> POINT = new ValueReader<PointF>() {
        @Override
        public PointF parse(JsonReader reader, float scale) throws IOException {
            // The scale handed in by KeyframeUtils is passed on, so every coordinate is multiplied
            // by it.
            return com.airbnb.lottie.parser.PointFParser.INSTANCE.parse(reader, scale);
        }
    };

    public static AnimatableFloatValue parseFloat(JsonReader reader, LottieComposition composition) throws IOException {
        return AnimatableValueParser.parseFloat(reader, composition);
    }

    public static AnimatableFloatValue parseFloat(JsonReader reader, LottieComposition composition, boolean isDp)
            throws IOException {
        // With isDp true, Lottie multiplies the values by the screen density.
        return AnimatableValueParser.parseFloat(reader, composition, isDp);
    }

    public static AnimatableIntegerValue parseInteger(JsonReader reader, LottieComposition composition)
            throws IOException {
        // A scale of 1 leaves integers as written.
        return new AnimatableIntegerValue(KeyframeUtils.parseKeyframes(reader, composition, 1f, IntegerReader.INSTANCE));
    }

    public static AnimatablePointValue parsePoint(JsonReader reader, LottieComposition composition) throws IOException {
        // Points are scaled by the screen density, so with a density of 2 a point (10, 5) is read
        // as (20, 10).
        return new AnimatablePointValue(KeyframeUtils.parseKeyframes(reader, composition, Utils.dpScale(), POINT));
    }

    public static AnimatableScaleValue parseScale(JsonReader reader, LottieComposition composition) throws IOException {
        // Scale values get a factor of 1, so no density is applied to them.
        return new AnimatableScaleValue(KeyframeUtils.parseKeyframes(reader, composition, 1f, Vec2Parser.INSTANCE));
    }
}
