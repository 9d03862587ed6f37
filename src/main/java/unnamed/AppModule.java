package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

@Deprecated
public interface AppModule {

  /**
   * Both arguments must be non-null. Options are applied to the given r5.
   */
  void applyOptions(@NonNull Context context, @NonNull r5 registry);
}
