package com.ixmelor.listeners;

/**
 * The account settings screen shows the user's profile as the presenter reports it.
 */
public interface AccountSettingsListener {
    void setMyProfile(String profileName, String mobileNo, String profilePic);
}
