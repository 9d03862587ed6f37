/*
 * A NullPointerException subtype, so existing NullPointerException handlers also catch it.
 */
package unnamed;

public class NullValueException extends NullPointerException {
    public NullValueException() {
        super();
    }

    public NullValueException(String s) {
        super(s);
    }
}
