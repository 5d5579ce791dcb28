/*
 * Holds two 25-byte key bitmaps: underMask, set through the A methods, and mask, set through the B
 * methods. report is their bytewise AND. Byte 0 is zero, and in bytes 1 to 24 a cleared bit means
 * a pressed key.
 */
package com.belbelor.xxjapi;

public class XueXiJiData {
    private byte[] underMask = new byte[25];
    private byte[] mask = new byte[25];
    public byte[] report = new byte[25];

    public XueXiJiData() {
        clear();
    }

    /**
     * Releases every key of both arrays.
     */
    public void clear() {
        mask[0] = 0;
        report[0] = 0;
        underMask[0] = 0;
        for(int i = 1; i <= 24; ++i) {
            mask[i] = (byte)0xFF;
            report[i] = (byte)0xFF;
            underMask[i] = (byte)0xFF;
        }
    }

    /**
     * Releases every A-side key, so report ends up equal to mask.
     */
    public void updateReport() {
        underMask[0] = 0;
        for (int i = 1; i < 25; ++i) {
            underMask[i] = (byte) 0xFF;
            report[i] = (byte) (underMask[i] & mask[i]);
        }
    }

    public void pressKeyA(int keyValue, int keyCode) {
        int keyID = keyValue - 3;

        //是不是第2只手
        boolean secondHand = keyCode % 2 == 1;
        updateBit(underMask, keyID, true, secondHand);
    }

    public void releaseKeyA(int keyValue, int keyCode) {
        int keyID = keyValue - 3;

        //是不是第2只手
        boolean secondHand = keyCode % 2 == 1;
        updateBit(underMask, keyID, false, secondHand);
    }

    public void pressKeyB(int keyValue, int keyCode) {
        int keyID = keyValue - 3;
        boolean secondHand = keyCode % 2 == 1;
        updateBit(mask, keyID, true, secondHand);
    }

	public void releaseKeyB(int keyValue, int keyCode) {
        int keyID = keyValue - 3;
        boolean secondHand = keyCode % 2 == 1;
        updateBit(mask, keyID, false, secondHand);
    }

    /**
     * Example: keyValue 13 with keyCode 1 gives k = 10, pos = 10/8*2+1 = 3 and bitPos = 5; keyCode
     * 0 moves it to byte 4. k ranges 0 to 83, so bytes 1 to 22 are used.
     */
    private void updateBit(byte[] mask, int k, boolean value, boolean secondHand) {
        // keyValue outside 3 to 86 changes nothing.
        if (k < 0 || k > 83) return;

        //表示按的第多少字节
        int pos = k / 8 * 2 + 1 + (secondHand ? 0 : 1);
        //每个单位字节的第多少比特
        int bitPos = 7 - (k % 8);
        if (value)
            mask[pos] &= ~(1 << bitPos);
        else
            //将mask的指定bit改为1
            mask[pos] |= 1 << bitPos;
        // The parameter hides the field, so this.mask names the B bitmap; only the touched byte is
        // recomputed.
        report[pos] = (byte)(underMask[pos] & this.mask[pos]);
    }
}
