// Stand-in for the unserved smack-omemo 4.2: one device of a user, its bare jid and device id.
package org.jivesoftware.smackx.omemo.internal;

import org.jxmpp.jid.BareJid;

public class OmemoDevice {

    private final BareJid jid;
    private final int deviceId;

    public OmemoDevice(BareJid jid, int deviceId) {
        this.jid = jid;
        this.deviceId = deviceId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OmemoDevice)) {
            return false;
        }
        OmemoDevice device = (OmemoDevice) other;
        return deviceId == device.deviceId && jid.equals(device.jid);
    }

    @Override
    public int hashCode() {
        return jid.hashCode() * 31 + deviceId;
    }

    @Override
    public String toString() {
        return jid + ":" + deviceId;
    }
}
