/*
 * Declares the storage operations for group membership rows, each pairing a group jid with a
 * member jid and a member type. ScrambleGroupMemberDao_Impl below carries them out over the
 * ScrambleGroupMember table.
 */
package zalvovo.xmpp.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import zalvovo.xmpp.database.entities.GroupCompositeContact;
import zalvovo.xmpp.database.entities.ScrambleGroupMember;

public interface ScrambleGroupMemberDao {

    void insert(ScrambleGroupMember chat);

    void insertAll(List<ScrambleGroupMember> chats);

    void update(ScrambleGroupMember member);

    void delete(ScrambleGroupMember member);

    void deleteAll();

    /**
     * The implementation returns how many membership rows the delete removed.
     */
    int deleteByGroupId(String groupJid);

    LiveData<List<ScrambleGroupMember>> getAll();

    LiveData<ScrambleGroupMember> findByGroupAndMemberJid(String groupJid, String memberJid);

    ScrambleGroupMember findByGroupAndMemberJidSync(String groupJid, String memberJid);

    List<ScrambleGroupMember> findAllGroupByMemberJid(String jid);

    LiveData<List<ScrambleGroupMember>> findByGroupJid(String groupJid);

    List<ScrambleGroupMember> findByGroupJidSync(String groupJid);

    /**
     * The implementation joins each member with ScrambleContact, whose contact fields may be null.
     */
    LiveData<List<GroupCompositeContact>> findGroupMemberCompositeContacts(String groupJid);
}
