package unnamed;

/**
 * A blank gap row of the app list.
 */
public class Spacer {
}
