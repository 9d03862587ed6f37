/*
 * Deprecated interface that joins LegacyBase and AppModule and declares nothing of its own.
 */
package unnamed;

@Deprecated
public interface LegacyCompat extends LegacyBase, AppModule {}
