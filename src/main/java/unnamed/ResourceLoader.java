package unnamed;

public interface ResourceLoader<T> {
    Resource2<T> load(DataSource dataSource, boolean firstLoad);
}
