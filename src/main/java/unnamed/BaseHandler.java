/*
 * A Glide library module that also implements AppModule, adds no Glide options and always reports
 * itself enabled.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.LibraryGlideModule;

public abstract class BaseHandler extends LibraryGlideModule implements AppModule {

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {}

  public boolean isEnabled() {
    return true;
  }

}
