/*
 * Declares the read and write operations for ScrambleMentions rows. Reads come either as LiveData
 * that can refresh or as plain values fetched on the calling thread, including a lookup by message
 * ID.
 */
package zalvovo.xmpp.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleMentions;

public interface ScrambleMentionsDao {
    void insert(ScrambleMentions mentions);

    void delete(ScrambleMentions mentions);

    void update(ScrambleMentions mentions);

    void deleteAll();

    LiveData<List<ScrambleMentions>> getAll();

    ScrambleMentions getFirstSync();

    List<ScrambleMentions> getAllByMessageId(String messageId);

    LiveData<ScrambleMentions> getFirstAsync();

}
