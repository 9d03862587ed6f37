/*
 * Declares a single no-argument setup hook, initialize().
 */
package unnamed;

public interface Initializer {

    void initialize();
}
