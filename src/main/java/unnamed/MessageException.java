/*
 * Checked exception that requires a detail message. The message-taking constructors pass it
 * through Preconditions.checkNotEmpty, which rejects a null or empty message before the exception
 * is built.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

public class MessageException extends Exception {


    /**
     * The deprecated no-argument form skips that check and leaves the message null.
     */
    @Deprecated
    public MessageException() {
        super();
    }

    public MessageException(@NonNull String detailMessage) {
        super(Preconditions.checkNotEmpty(detailMessage, "Detail message must not be empty"));
    }

    public MessageException(@NonNull String detailMessage, Throwable throwable) {
        super(Preconditions.checkNotEmpty(detailMessage, "Detail message must not be empty"), throwable);
    }
}
