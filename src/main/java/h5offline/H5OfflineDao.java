package h5offline;

/**
 * DAO of the h5_offline table; nothing reads it through this type yet.
 */
public abstract class H5OfflineDao {
}
