package app.database;

/**
 * DAO of the DatabaseEntities table; WifiEntityDao_Impl implements it.
 */
public interface WifiDao {
    void insertEntity(DatabaseEntity databaseEntities);
}
