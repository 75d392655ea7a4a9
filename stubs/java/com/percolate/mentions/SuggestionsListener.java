// Stand-in for the unserved percolate mentions library: told when suggestions should show.
package com.percolate.mentions;

public interface SuggestionsListener {

    void displaySuggestions(boolean display);
}
