/*
 * Array kind: tag, per-element size, array factory and size value.
 */
package unnamed;

public interface SizedArrayType<T> {
    String getTag();

    int sizeOf(T element);

    T newArray(int size);

    int getSize();
}
