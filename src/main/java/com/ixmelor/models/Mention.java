package com.ixmelor.models;

import com.percolate.mentions.Mentionable;

/**
 * A member mentioned in the group message being typed: the name shown in the text, the member's
 * uid, and where the name stands in the text.
 */
public class Mention implements Mentionable {
    private String mentionName;
    private String mentionId;
    private int mentionOffset;
    private int mentionLength;

    public void setMentionName(String mentionName) {
        this.mentionName = mentionName;
    }

    public void setMentionId(String mentionId) {
        this.mentionId = mentionId;
    }

    @Override
    public String getMentionName() {
        return mentionName;
    }

    @Override
    public String getMentionId() {
        return mentionId;
    }

    @Override
    public int getMentionOffset() {
        return mentionOffset;
    }

    @Override
    public void setMentionOffset(int offset) {
        mentionOffset = offset;
    }

    @Override
    public int getMentionLength() {
        return mentionLength;
    }

    @Override
    public void setMentionLength(int length) {
        mentionLength = length;
    }
}
