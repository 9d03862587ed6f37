/*
 * Forwards each logged event name and its optional extras bundle to a Firebase AnalyticsConnector,
 * always under the fixed origin "clx".
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.connector.AnalyticsConnector;

public class AnalyticsLogger implements EventLogger {

  @NonNull
  public final AnalyticsConnector analytics;

  public AnalyticsLogger(@NonNull AnalyticsConnector analytics) {
    this.analytics = analytics;
  }

  @Override
  public void logEvent(@NonNull String name, @Nullable Bundle extras) {
    analytics.logEvent("clx", name, extras);
  }
}
