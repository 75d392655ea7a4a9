package com.ixmelor.busEvents;

/**
 * EventBus event: a group's new name or new picture URL; either may be null when only the other
 * changed.
 */
public class GroupUpdateEvent {
    private final String groupName;
    private final String groupUrl;

    public GroupUpdateEvent(String groupName, String groupUrl) {
        this.groupName = groupName;
        this.groupUrl = groupUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupUrl() {
        return groupUrl;
    }
}
