package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Logs one named analytics event with optional parameters.
 */
public interface EventLogger {
    void logEvent(@NonNull String name, @Nullable Bundle params);
}
