package zalvovo.xmpp.database.dao;

/**
 * Data access for the ContactVersion table. Nothing reads or writes the table yet, so there are no
 * queries.
 */
public interface ContactVersionDao {
}
