/*
 * Plain holder for one emoji set, filled through its constructor. The keyboard views read the
 * set's icon and its emoji list from it.
 */
package com.belbelor.emoji.keyboard.bean;

import com.belbelor.emoji.emoji.Emojicon;

import java.util.List;

/**
 * One emoji set of the keyboard: its name, category, tool bar icon and emojis.
 */
public class EmojiSetBean {
    private String name;
    private String category;
    private String icon;
    private List<Emojicon> emojiconList;

    public EmojiSetBean(String name, String category, String icon, List<Emojicon> emojiconList) {
        this.name = name;
        this.category = category;
        this.icon = icon;
        this.emojiconList = emojiconList;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this set.
     */
    public List<Emojicon> getEmoticonList() {
        return emojiconList;
    }

    public void setEmojiconList(List<Emojicon> emojiconList) {
        this.emojiconList = emojiconList;
    }
}
