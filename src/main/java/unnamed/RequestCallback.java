/*
 * Callback exposing a CoroutineContext and receiving an untyped result.
 */
package unnamed;

public interface RequestCallback<T> {
    CoroutineContext getContext();
    void onResult(Object result);
}
