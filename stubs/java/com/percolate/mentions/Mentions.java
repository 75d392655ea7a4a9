// Stand-in for the unserved percolate mentions library: the members GroupChatPresenter calls and
// the Builder its fragment needs.
package com.percolate.mentions;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches an EditText for an "@" query, inserts mentions in its place and keeps their offsets in
 * step with later edits.
 */
public class Mentions {

    private final EditText editText;
    private final QueryListener queryListener;
    private final SuggestionsListener suggestionsListener;
    private final List<Mentionable> insertedMentions = new ArrayList<>();
    private boolean suggestionsShown;
    private boolean inserting;
    private int typingPosition;
    private int queryStart = -1;
    private int queryEnd = -1;

    private Mentions(EditText editText, QueryListener queryListener, SuggestionsListener suggestionsListener) {
        this.editText = editText;
        this.queryListener = queryListener;
        this.suggestionsListener = suggestionsListener;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shiftMentions(start, before, count);
                typingPosition = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!inserting) {
                    updateQuery(s, typingPosition);
                }
            }
        });
    }

    /**
     * The mentions still whole in the text, in text order.
     */
    public List<Mentionable> getInsertedMentions() {
        return new ArrayList<>(insertedMentions);
    }

    /**
     * Puts the mention's name, followed by a space, in place of the "@" query being typed, or at
     * the cursor when there is none.
     */
    public void insertMention(Mentionable mention) {
        Editable text = editText.getText();
        int start;
        int end;
        if (queryStart >= 0) {
            start = queryStart;
            end = queryEnd;
        } else {
            int cursor = Selection.getSelectionEnd(text);
            start = cursor < 0 ? text.length() : cursor;
            end = start;
        }
        String name = mention.getMentionName() == null ? "" : mention.getMentionName();

        inserting = true;
        try {
            text.replace(start, end, name + " ");
        } finally {
            inserting = false;
        }
        mention.setMentionOffset(start);
        mention.setMentionLength(name.length());
        int index = 0;
        while (index < insertedMentions.size() && insertedMentions.get(index).getMentionOffset() < start) {
            index++;
        }
        insertedMentions.add(index, mention);
        editText.setSelection(start + name.length() + 1);
        updateQuery(text, start + name.length() + 1);
    }

    /**
     * Moves the mentions after an edit by the change in length; a mention the edit reaches into
     * is no longer whole and is dropped.
     */
    private void shiftMentions(int start, int before, int count) {
        for (int i = insertedMentions.size() - 1; i >= 0; i--) {
            Mentionable mention = insertedMentions.get(i);
            int offset = mention.getMentionOffset();
            int end = offset + mention.getMentionLength();
            if (start + before <= offset) {
                mention.setMentionOffset(offset + count - before);
            } else if (start < end) {
                insertedMentions.remove(i);
            }
        }
    }

    /**
     * Finds the query that ends where the user is typing and reports it; suggestions are shown
     * when a query starts and hidden when it ends.
     */
    private void updateQuery(CharSequence text, int position) {
        queryStart = findQueryStart(text, Math.min(position, text.length()));
        queryEnd = queryStart < 0 ? -1 : Math.min(position, text.length());
        if (queryStart < 0) {
            if (suggestionsShown) {
                suggestionsShown = false;
                if (suggestionsListener != null) {
                    suggestionsListener.displaySuggestions(false);
                }
            }
            return;
        }
        if (!suggestionsShown) {
            suggestionsShown = true;
            if (suggestionsListener != null) {
                suggestionsListener.displaySuggestions(true);
            }
        }
        if (queryListener != null) {
            queryListener.onQueryReceived(text.subSequence(queryStart + 1, queryEnd).toString());
        }
    }

    /**
     * The index of the "@" that starts a word and runs, with no space, up to the cursor; -1 when
     * there is none or it lies inside a mention.
     */
    private int findQueryStart(CharSequence text, int cursor) {
        for (int i = cursor - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == '@') {
                boolean startsWord = i == 0 || Character.isWhitespace(text.charAt(i - 1));
                return startsWord && !insideMention(i) ? i : -1;
            }
            if (Character.isWhitespace(c)) {
                return -1;
            }
        }
        return -1;
    }

    private boolean insideMention(int index) {
        for (Mentionable mention : insertedMentions) {
            int offset = mention.getMentionOffset();
            if (index >= offset && index < offset + mention.getMentionLength()) {
                return true;
            }
        }
        return false;
    }

    public static class Builder {

        private final EditText editText;
        private QueryListener queryListener;
        private SuggestionsListener suggestionsListener;

        public Builder(EditText editText) {
            this.editText = editText;
        }

        public Builder queryListener(QueryListener queryListener) {
            this.queryListener = queryListener;
            return this;
        }

        public Builder suggestionsListener(SuggestionsListener suggestionsListener) {
            this.suggestionsListener = suggestionsListener;
            return this;
        }

        public Mentions build() {
            return new Mentions(editText, queryListener, suggestionsListener);
        }
    }
}
