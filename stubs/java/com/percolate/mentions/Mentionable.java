// Stand-in for the unserved percolate mentions library: what GroupChatPresenter reads of a
// mention (offset, length, id), plus its name and the offset and length setters Mentions uses.
package com.percolate.mentions;

public interface Mentionable {

    int getMentionOffset();

    void setMentionOffset(int offset);

    int getMentionLength();

    void setMentionLength(int length);

    String getMentionName();

    String getMentionId();
}
