/*
 * Reports a resolved ScrambleStories item, or that the quoted item was null.
 */
package com.ixmelor.interfaces;

import zalvovo.xmpp.database.entities.ScrambleStories;

public interface IScrambleStoriesCallback {
    void onSuccess(ScrambleStories message);

    void onQuotedMessageNull();
}
