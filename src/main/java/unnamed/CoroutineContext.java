package unnamed;

/**
 * The context a RequestCallback runs its result in.
 */
public interface CoroutineContext {
}
