package com.belbelor.emoji;

import com.belbelor.emoji.emoji.Emojicon;

/**
 * Records an emoji the user picked, for the recents page.
 */
public interface EmojiconRecents {
    void addRecentEmoji(Emojicon emojicon);
}
