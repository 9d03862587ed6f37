package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BaseHandler extends ContextualBase implements AppModule {

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {}

  /**
   * Enabled by default; applyOptions changes nothing.
   */
  public boolean isEnabled() {
    return true;
  }

}
