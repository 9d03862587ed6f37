/*
 * Adapts an InstanceFactory and a FactoryModule to ObjectProvider. Each get() passes both stored
 * values to the static InstanceFactory.build and returns its result, and this class keeps no
 * result between calls.
 */
package unnamed;

public final class DelegateProvider  implements ObjectProvider {

  public final InstanceFactory provider;
  public final FactoryModule module;

  public DelegateProvider(InstanceFactory provider, FactoryModule module) {
    this.provider = provider;
    this.module = module;
  }

  public static ObjectProvider create(InstanceFactory provider,
                                                         FactoryModule module) {
    return new DelegateProvider(provider, module);
  }

  @Override
  public Object get() {
    return InstanceFactory.build(
        provider, module);
  }
}
