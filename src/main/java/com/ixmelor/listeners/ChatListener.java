/*
 * Callbacks through which chat logic pushes presence, typing state, name, and scroll or refresh
 * requests to a chat screen.
 */
package com.ixmelor.listeners;

public interface ChatListener {
    void presenceUpdate(String presence);

    void userComposing(String from, boolean composing);

    void setName(String name);

    void messageSent();

    void notifyData();

    void scrollToBottom();

    void scrollToPosition(int index, boolean fromSearch);
}
