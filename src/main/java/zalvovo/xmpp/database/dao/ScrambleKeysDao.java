/*
 * Room data-access contract for ScrambleKeys rows, which are looked up by objectId or by a
 * fromJid/toJid pair. Inserting replaces any conflicting row. Each single-row lookup has a
 * synchronous form and, for some queries, a LiveData form that updates when the table changes.
 */
package zalvovo.xmpp.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleKeys;

@Dao
public interface ScrambleKeysDao {
    /**
     * REPLACE deletes a conflicting row and inserts the new one, so a repeated insert for the same
     * key overwrites the stored keys.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ScrambleKeys keys);

    @Update
    void update(ScrambleKeys keys);

    @Delete
    void delete(ScrambleKeys keys);

    @Query("DELETE FROM ScrambleKeys")
    void deleteAll();


    @Query("SELECT * from ScrambleKeys ORDER BY id ASC")
    LiveData<List<ScrambleKeys>> getAll();

    /**
     * Renames the objectId of every row that currently carries objectId, and does nothing if none
     * matches.
     */
    @Query("UPDATE ScrambleKeys set objectId = :newId where objectId = :objectId")
    void updateKeyByObjectId(String objectId, String newId);

    /**
     * LIKE is case-insensitive for ASCII in SQLite, and a % or _ in objectId acts as a wildcard,
     * so the match is not strictly exact; it returns null when no row matches.
     */
    @Query("SELECT * from ScrambleKeys where objectId LIKE (:objectId) LIMIT 1")
    ScrambleKeys getKeyByObjectIdSync(String objectId);

    @Query("SELECT * from ScrambleKeys where objectId LIKE (:objectId) LIMIT 1")
    LiveData<ScrambleKeys> getKeyByObjectId(String objectId);


    /**
     * Both JIDs are matched with LIKE under the same wildcard and case rules, and only the first
     * matching row is returned.
     */
    @Query("SELECT * from ScrambleKeys where fromJid LIKE (:from) AND toJid LIKE (:to) LIMIT 1")
    ScrambleKeys getKeysByFromTo(String from, String to);

    /**
     * Without ORDER BY, SQLite does not guarantee which row LIMIT 1 returns when the table holds
     * more than one.
     */
    @Query("SELECT * from ScrambleKeys limit 1")
    LiveData<ScrambleKeys> getFirstAsync();

    @Query("SELECT * from ScrambleKeys limit 1")
    ScrambleKeys getFirstSync();
}
