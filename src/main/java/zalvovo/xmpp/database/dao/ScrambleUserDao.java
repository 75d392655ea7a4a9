/*
 * Declares the storage operations for `ScrambleUser` records: writes, per-field updates keyed by
 * user id, a lookup by the last seven phone digits, and reads of all users or the first user.
 * `getFirstSync` returns the first user directly, while `getFirstAsync` offers it as `LiveData`.
 */
package zalvovo.xmpp.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleUser;

public interface ScrambleUserDao {

    void insert(ScrambleUser user);

    ScrambleUser findByLast7PhoneNumberSync(String last7Digits);

    void update(ScrambleUser user);

    void delete(ScrambleUser user);

    void updatePhoneNumber(String userId, String phoneNumber);

    void updateEmail(String userId, String email);

    void updateAvatarUrl(String userId, String url);

    void updateName(String userId, String name);

    void updateBio(String userId, String about);

    void deleteAll();

    LiveData<List<ScrambleUser>> getAll();

    ScrambleUser getFirstSync();

    LiveData<ScrambleUser> getFirstAsync();
}
