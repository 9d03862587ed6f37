package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

@Deprecated
public interface AppModule {

  /**
   * Both arguments must be non-null. Options are applied to the given GlideBuilder.
   */
  void applyOptions(@NonNull Context context, @NonNull GlideBuilder registry);
}
