/*
 * Contract for mapping keys to positions and reporting black and white key widths.
 */
package com.belbelor.kara.listener;

public interface GetRLPositionListener {

    int computeKeyPosition(boolean isBlack, float y);

    int getBlackWidth();

    int getWhiteWidth();

    void fillKeyPositions(int keyCount, int[] positions);
}
