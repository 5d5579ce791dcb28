package com.belbelor.kara.model;

/**
 * One falling note: key index (0 = MIDI 21), start and length in ms, and the flag bits that
 * KaraDataParser packs (bit 0 key type, bit 1 track 0, bit 2 sounding at the window start).
 */
public class KaraViewData {
    public int keyIndex;
    public int startTime;
    public int duration;
    public int flags;

    public KaraViewData setData(int keyIndex, int startTime, int duration, int flags) {
        this.keyIndex = keyIndex;
        this.startTime = startTime;
        this.duration = duration;
        this.flags = flags;
        return this;
    }
}
