package unnamed;

/**
 * The older half of LegacyCompat; it declares no members of its own.
 */
@Deprecated
public interface LegacyBase {
}
