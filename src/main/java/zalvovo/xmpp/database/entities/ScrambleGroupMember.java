/*
 * One Room row per membership, keyed by a generated id, links a group jid to a member jid.
 */
package zalvovo.xmpp.database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One member of a group chat, with the member's type (role) in that group.
 */
@Entity(tableName = "ScrambleGroupMember")
public class ScrambleGroupMember {

    /**
     * The generated id is the only key, and there is no unique index on groupJid and memberJid.
     * Inserting the same pair twice therefore stores two rows.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String groupJid;
    private String memberJid;
    private int memberType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupJid() {
        return groupJid;
    }

    public void setGroupJid(String groupJid) {
        this.groupJid = groupJid;
    }

    public String getMemberJid() {
        return memberJid;
    }

    public void setMemberJid(String memberJid) {
        this.memberJid = memberJid;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }
}
