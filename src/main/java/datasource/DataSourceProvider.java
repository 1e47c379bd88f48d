package datasource;

/**
 * Gives the object (for example the image request factory) that the holders of a list share.
 */
public interface DataSourceProvider<T> {
    T getDataSource();
}
