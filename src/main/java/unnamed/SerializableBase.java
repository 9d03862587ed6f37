/*
 * Abstract generic Serializable base whose only state is a public boolean flag.
 */
package unnamed;

import java.io.Serializable;

public abstract class SerializableBase<T> implements Serializable {
   public boolean flag;
}
