package zalvovo.xmpp.models;

/**
 * A chosen forward target: a user or group JID, and whether it is a group.
 */
public class SelectedValues {
    private String jid;
    private boolean group;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
