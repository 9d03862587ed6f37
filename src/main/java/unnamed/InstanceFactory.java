package unnamed;

/**
 * Builds one instance from a module.
 */
public interface InstanceFactory {
    Object create(FactoryModule module);

    static Object build(InstanceFactory factory, FactoryModule module) {
        return factory.create(module);
    }
}
