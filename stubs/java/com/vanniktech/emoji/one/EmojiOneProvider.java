// Stand-in for emoji-one's provider, which is not served at an AndroidX version: it hands on to
// the served emoji-google provider, whose categories it gives to EmojiManager.install.
package com.vanniktech.emoji.one;

import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.emoji.EmojiCategory;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

public final class EmojiOneProvider implements EmojiProvider {

    private final EmojiProvider provider = new GoogleEmojiProvider();

    @Override
    public EmojiCategory[] getCategories() {
        return provider.getCategories();
    }
}
