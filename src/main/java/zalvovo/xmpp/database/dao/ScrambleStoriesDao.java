/*
 * Declares the storage operations for `ScrambleStories` records: insert, update and delete,
 * lookups by story id or by sender id, and single-field updates keyed by story id. List queries
 * come in a direct form and a `LiveData` form; `findUserStories` and `findStories` take the same
 * argument.
 */
package zalvovo.xmpp.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleStories;

public interface ScrambleStoriesDao {

    void insert(ScrambleStories scrambleStories);

    void update(ScrambleStories scrambleStories);

    void delete(ScrambleStories scrambleStories);

    void deleteAll();

    void checkExpireStories();

    ScrambleStories findStoryById(String storyId);

    List<ScrambleStories> findUserStories(String fromId);

    LiveData<List<ScrambleStories>> findStories(String fromId);

    LiveData<List<ScrambleStories>> getAllStories();

    void updateIsExpired(String storyId, boolean isExpired);

    void updateSeen(String storyId, boolean seen);

    void updateStoryUrl(String storyId, String url, int statusCode);

    void updateLocalPath(String storyId, String localPath, int statusCode);

    void updateFromName(String storyId, String name);

    void updateStoryDeleted(String storyId);

    void updateStoryViews(String storyId, String storySeenIds);

    LiveData<ScrambleStories> getFirstAsync(String userId);
}
