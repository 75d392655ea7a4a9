package com.ixmelor.listeners;

/**
 * Told when the contact shown on the contact info screen has been deleted.
 */
public interface ContactListener {
    void onDelete();
}
