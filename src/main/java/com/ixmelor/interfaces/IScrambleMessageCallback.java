/*
 * Reports a resolved ScrambleMessage, or that the quoted message was null.
 */
package com.ixmelor.interfaces;

import zalvovo.xmpp.database.entities.ScrambleMessage;

public interface IScrambleMessageCallback {
    void onSuccess(ScrambleMessage message);

    void onQuotedMessageNull();
}
