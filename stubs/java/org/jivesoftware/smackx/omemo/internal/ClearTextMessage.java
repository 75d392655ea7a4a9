// Stand-in for the unserved smack-omemo 4.2: a decrypted body with the stanza it came in.
package org.jivesoftware.smackx.omemo.internal;

import org.jivesoftware.smack.packet.Message;

public class ClearTextMessage {

    private final String body;
    private final Message originalMessage;

    public ClearTextMessage(String body, Message originalMessage) {
        this.body = body;
        this.originalMessage = originalMessage;
    }

    public String getBody() {
        return body;
    }

    public Message getOriginalMessage() {
        return originalMessage;
    }
}
