package unnamed;

/**
 * Base type of the components that Toggleable can switch on and off.
 */
public interface BaseComponent {
}
