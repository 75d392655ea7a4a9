package zalvovo.xmpp.database.entities;

/**
 * A group member joined with its contact row: the member's jid and type, and the contact's name,
 * phone number, avatar and nickname (null when the member is not a stored contact).
 */
public class GroupCompositeContact {

    private String jid;
    private int memberType;
    private String name;
    private String phoneNumber;
    private String avatarUrl;
    private String nickname;

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
