package dao;

/**
 * Key-value settings kept in the map table.
 */
public interface GameExpansionDao {

    String getValue(String key);
}
