/*
 * Computes pixel bounds for piano keys from a total width. splitKeyIndex divides the width into 52
 * white-key slots. getKeyRect uses PianoKeyboardData to tell white keys from black keys and fills
 * one reused five-int array with left, right, height and width at indexes 0, 1, 3 and 4; index 2
 * stays 0. Each call returns the same array, so callers must copy it before calling again.
 */
package com.belbelor.constant;

import android.os.Debug;

public class KeyboardPZParser {

    private int[] rect = null;

    private int keyWidth = 0;

    private int blackKeyWidth = 0;

    private int lastIndex = 0;

    private int noteOffset = 0;

    public int[] getKeyRect(int index, final int xKeyCount, int y, int blackHeight, float blackKeyWidthScale) {
        if (rect == null) {
            rect = new int[]{0, 0, 0, 0, 0};
            rect[2] = 0;
        }

        if (xKeyCount != lastIndex) {
            final int[] keySize = splitKeyIndex(xKeyCount, blackKeyWidthScale);
            keyWidth = keySize[1];
            blackKeyWidth = keySize[0];
            noteOffset = keySize[2] / 2;
        }

        final boolean isWhite = PianoKeyboardData.isWhiteKey(index);

        // 黑键按其左侧白键的位置计算
        if (!isWhite) {
            // A black key takes the index of the white key to its left, and its position is
            // derived from that key.
            index -= 1;
        }

        if (index < 0) {
            Debug.waitingForDebugger();
        }

        int count = PianoKeyboardData.whiteKeyIndex[index];
        rect[1] = (count + 1) * keyWidth;
        if (isWhite) {
            rect[0] = count * keyWidth;
            rect[3] = y;
            rect[4] = keyWidth;
        } else {
            // The black key is centred on the right edge of its left white key. For example,
            // keyWidth 20 and count 3 give an edge at 80; with blackKeyWidth 12 the key spans 74
            // to 86.
            rect[0] = rect[1] - blackKeyWidth / 2;
            rect[1] = rect[0] + blackKeyWidth;
            rect[3] = blackHeight;
            rect[4] = blackKeyWidth;
        }
        return rect;
    }

    public int[] splitKeyIndex(int keyCount, float blackKeyWidthScale) {
        // blackKeyWidth, whiteKeyWidth, remainder
        int[] result = new int[3];
        // For example, keyCount 1060 and scale 0.6 give a white width of 20, a black width of 12
        // and a remainder of 20.
        result[1] = keyCount / 52;
        result[0] = (int) (result[1] * blackKeyWidthScale);
        result[2] = keyCount % 52;
        return result;
    }
}
