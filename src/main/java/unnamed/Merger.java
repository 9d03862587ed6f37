/*
 * Declares one operation that combines two objects into a single result.
 */
package unnamed;

public interface Merger {
  Object merge(Object first, Object second);
}
