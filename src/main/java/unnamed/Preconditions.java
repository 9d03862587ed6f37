/*
 * Null checks that return the value they checked. requireNonNull throws a bare
 * NullPointerException, checkNotNull adds a message, and checkSet throws IllegalStateException
 * naming the class.
 */
package unnamed;

public final class Preconditions {
  public static <T> T requireNonNull(T object) {
    if (object == null) {
      throw null;
    }
    return object;
  }

  public static <T> T checkNotNull(T reference, String errorMessage) {
    if (reference == null)
      throw new NullPointerException(errorMessage);

    return reference;
  }

  public static <T> void checkSet(T reference, Class<T> cls) {
    if (reference == null) {
      throw new IllegalStateException(cls.getCanonicalName() + " must be set");
    }
  }
}
