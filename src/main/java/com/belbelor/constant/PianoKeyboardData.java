package com.belbelor.constant;

import com.belbelor.piano.R;

/**
 * Tables of the 88-key keyboard. Key index 0 is A0 (MIDI 21). The same tables stand under the
 * several names their callers use.
 */
public class PianoKeyboardData {

    /** getKeyType values: a white key is 1, so bit 0 of a kara flag tells white from black. */
    public static final int KEY_TYPE_WHITE = 1;
    public static final int KEY_TYPE_BLACK = 0;

    /** Key index of each of the 52 white keys, left to right. */
    public static final int[] WHITE_KEYS = new int[52];
    /** Key index of each of the 36 black keys, left to right. */
    public static final int[] BLACK_KEYS = new int[36];
    public static final int[] whiteKeyIndices = WHITE_KEYS;
    public static final int[] WHITE_KEY_NOTES = WHITE_KEYS;
    public static final int[] blackKeyIndices = BLACK_KEYS;
    public static final int[] BLACK_KEY_NOTES = BLACK_KEYS;

    /** For each key, the number of its white key, or of the white key left of a black key. */
    public static final int[] whiteKeyIndex = new int[88];
    public static final int[] whiteKeyIndexes = whiteKeyIndex;

    /** Key images by state: [1] is the resting look, [0] a key pressed by the user. */
    public static final int[] WHITE_KEY = {R.drawable.selector_key_white_played, R.drawable.selector_key_white};
    public static final int[] BLACK_KEY = {R.drawable.selector_key_black_played, R.drawable.selector_key_black};
    public static final int[] TYPE_WHITE = WHITE_KEY;
    public static final int[] TYPE_BLACK = BLACK_KEY;
    public static final int[] whiteKeyImageIds = WHITE_KEY;
    public static final int[] blackKeyImageIds = BLACK_KEY;
    public static final int[] whiteKeyBitmapIds = WHITE_KEY;
    public static final int[] blackKeyBitmapIds = BLACK_KEY;
    /** White, white pressed, black, black pressed. */
    public static final int[] keyImageIds = {R.drawable.piano_key_white, R.drawable.piano_key_white_down,
            R.drawable.piano_key_black, R.drawable.piano_key_black_down};

    static {
        int white = 0, black = 0;
        for (int i = 0; i < 88; i++) {
            if (isWhiteKey(i)) {
                whiteKeyIndex[i] = white;
                WHITE_KEYS[white++] = i;
            } else {
                whiteKeyIndex[i] = white - 1;
                BLACK_KEYS[black++] = i;
            }
        }
    }

    public static boolean isWhiteKey(int keyIndex) {
        // A0 is 9 semitones above C; the black keys of an octave are C#, D#, F#, G#, A#.
        switch ((keyIndex + 9) % 12) {
            case 1: case 3: case 6: case 8: case 10:
                return false;
            default:
                return true;
        }
    }

    public static int getKeyType(int keyIndex) {
        return isWhiteKey(keyIndex) ? KEY_TYPE_WHITE : KEY_TYPE_BLACK;
    }
}
