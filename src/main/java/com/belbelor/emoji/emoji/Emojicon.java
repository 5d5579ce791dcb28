package com.belbelor.emoji.emoji;

/**
 * One cell of the emoji keyboard: the emoji text that is inserted into the input box, and its type
 * (0 = emoji, 1 = the delete cell, 2 = a cell that inserts nothing). The static tables hold the
 * categories; category 0 is the recent emojis, filled at run time.
 */
public class Emojicon {

    private static String[] categories;
    private static String[] categoryIcons;
    private static Emojicon[][] categoryEmojis;

    private String emoji;
    private int type;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds the tables once: the recents category, then the smileys U+1F600 to U+1F64F.
     */
    public static synchronized void init() {
        if (categories != null) {
            return;
        }
        Emojicon[] faces = new Emojicon[0x1F650 - 0x1F600];
        for (int i = 0; i < faces.length; i++) {
            faces[i] = new Emojicon(new String(Character.toChars(0x1F600 + i)));
        }
        categories = new String[]{"recent", "face"};
        categoryIcons = new String[]{new String(Character.toChars(0x1F552)), faces[0].getEmoji()};
        categoryEmojis = new Emojicon[][]{new Emojicon[0], faces};
    }

    public static String[] getCategories() {
        return categories;
    }

    public static String[] getCategoryIcons() {
        return categoryIcons;
    }

    public static Emojicon[][] getCategoryEmojis() {
        return categoryEmojis;
    }

    /**
     * Equal by emoji text, so the recent list keeps each emoji once.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && ((Emojicon) o).emoji.equals(emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }
}
