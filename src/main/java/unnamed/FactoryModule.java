package unnamed;

/**
 * The module whose factory methods build the objects that InstanceFactory hands out.
 */
public interface FactoryModule {
}
