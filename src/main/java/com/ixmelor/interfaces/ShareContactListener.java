/*
 * Passes a contact's name and phone number to the code that shares it.
 */
package com.ixmelor.interfaces;

public interface ShareContactListener {
    void shareContact(String name, String phone);
}
