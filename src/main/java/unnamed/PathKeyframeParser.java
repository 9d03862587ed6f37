package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.keyframe.PathKeyframe;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;

import java.io.IOException;

/**
 * Reads one keyframe of a motion path; an object is an animated keyframe, anything else a static
 * point.
 */
public final class PathKeyframeParser {

    public static PathKeyframe parse(JsonReader reader, LottieComposition composition) throws IOException {
        boolean animated = reader.peek() == JsonReader.Token.BEGIN_OBJECT;
        return new PathKeyframe(composition,
                KeyframeUtils.parseKeyframe(reader, composition, Utils.dpScale(), AnimatedValueParser.POINT, animated));
    }
}
