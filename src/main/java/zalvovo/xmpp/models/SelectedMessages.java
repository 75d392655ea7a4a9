/*
 * Wraps one selected chat message, either a one-to-one ScrambleMessage or a ScrambleGroupMessage,
 * with a flag naming which kind it is. The three setters are independent, so keeping the flag in
 * step with the filled field is up to the caller.
 */
package zalvovo.xmpp.models;

import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;

public class SelectedMessages {
    private boolean isGroup;
    private ScrambleMessage scrambleMessage;
    private ScrambleGroupMessage scrambleGroupMessage;

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public ScrambleMessage getScrambleMessage() {
        return scrambleMessage;
    }

    public void setScrambleMessage(ScrambleMessage scrambleMessage) {
        this.scrambleMessage = scrambleMessage;
    }

    public ScrambleGroupMessage getScrambleGroupMessage() {
        return scrambleGroupMessage;
    }

    public void setScrambleGroupMessage(ScrambleGroupMessage scrambleGroupMessage) {
        this.scrambleGroupMessage = scrambleGroupMessage;
    }
}
