/*
 * Adds no members to Adapter of T; it only gives that contract another name.
 */
package unnamed;

public interface ResourceAdapter<T> extends Adapter<T> {

}
