/*
 * UI callbacks for starred messages: reset to default, enter edit mode, show the selection count,
 * refresh star state.
 */
package com.ixmelor.interfaces;

public interface StarredMessagesListener {
    void updateDefaultUI();

    void setSelectedCount(int size);

    void updateStarUi(boolean isAnyStar);

    void updateUI();

    void setEditMessagesUi();
}
