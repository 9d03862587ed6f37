/*
 * Adds to BaseComponent an enabled query that takes one boolean flag, restricted to library and
 * subclass callers.
 */
package unnamed;

import androidx.annotation.RestrictTo;

public interface Toggleable extends BaseComponent {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean isEnabled(boolean checkAncestors);
}
