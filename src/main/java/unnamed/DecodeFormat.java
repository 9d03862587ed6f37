/*
 * Two bitmap decode preferences; DEFAULT is the ARGB_8888 one.
 */
package unnamed;

public enum DecodeFormat {
    PREFER_ARGB_8888,

    PREFER_RGB_565;

    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
