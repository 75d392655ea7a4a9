package com.ixmelor.busEvents;

/**
 * EventBus event: the text typed in the home screen's search field.
 */
public class SearchItem {
    private final String string;

    public SearchItem(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }
}
