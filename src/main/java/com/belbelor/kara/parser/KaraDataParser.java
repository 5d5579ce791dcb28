/*
 * Turns the tick-based tracks held in static YpadData arrays into millisecond timelines and
 * answers range queries for note bars to draw. buildTrackData must run first: computeSpeedTimes
 * fills the start time of each tempo segment, convertTrackTimes maps every event tick to ms6, and
 * pairNoteEvents writes each note's held duration into pressMs6. filterNotes can then reduce track
 * 0 to one melody line. getVisibleNotes reads ms6, pressMs6 and isKaraMode from YpadPlayer's
 * tracks to fill recycled KaraViewData items. The swap stack and cache manager are shared static
 * state that is dropped after a build and recreated lazily.
 */
package com.belbelor.kara.parser;

import com.belbelor.constant.PianoKeyboardData;
import com.belbelor.entity.Track;
import com.belbelor.kara.KaraObjectRecycler;
import com.belbelor.kara.listener.ObjectRecycler;
import com.belbelor.kara.model.KaraViewData;
import com.belbelor.kara.model.Swap;
import com.belbelor.kara.util.SwapCacheManager;
import com.belbelor.kara.util.SwapStack;
import com.belbelor.parser.YpadPlayer;
import com.evtania.util.DataUtil;

import java.util.Arrays;
import java.util.LinkedList;

import jp.selronia.YpadData;

public class KaraDataParser {
    private static String tag = "KaraDataParser";

    private static SwapStack swapStack= new SwapStack();
    private static SwapCacheManager swapCacheManager= new SwapCacheManager();

    private static int cacheLimit=10;

    /**
     * Drops both caches once a build finishes; computeSpeedTimes and pairNoteEvents recreate them
     * when they are null, so buildTrackData can run again.
     */
    private static void releaseCaches() {
        swapCacheManager.clear();
        swapCacheManager=null;
        swapStack.clear();
        swapStack=null;
    }

    /**
     * Opaque ARGB colors, since the alpha byte of each is 0xff.
     */
    public static int[] trackColors = new int[]{
            0xff137cc1,
            0xff5dfbff,
            0xfffed860,
            0xfff57723,
    };

    /**
     * The order matters, because ms6 needs speedTickTime to be filled and pairNoteEvents reads ms6
     * for every track.
     */
    public static void buildTrackData(){
        computeSpeedTimes();
        for(int i=0;i<YpadData.tracks.length;i++) {
            Track track=YpadData.tracks[i];
            convertTrackTimes(track);
            pairNoteEvents(track);
        }
        releaseCaches();
    }

    /**
     * <pre>
     * Description: Filter notes
     *              ( longestLastMillis is in milliseconds )
     * </pre>
     *
     */
    public static void filterNotes(int longestLastMillis) {
        // Only track 0 is filtered. Among note-ons that start within longestLastMillis of the last
        // kept note, only the highest pitch stays, and note-offs are always kept. For example,
        // with a window of 100: pitch 60 at 0 ms is kept; pitch 64 at 50 ms is higher, so it
        // replaces 60 and becomes the anchor; pitch 62 at 120 ms is only 70 ms after the anchor
        // and lower, so it is dropped.
        Track track = YpadData.tracks[0];
        // The array starts all false, so a note-on that loses a comparison stays excluded without
        // any write.
        track.isKaraMode=new boolean[track.tick.length];
        FilterObj lastCacheNodeOld = null;
        for (int i = 0; i < track.tick.length; i++) {
            if (track.velocity[i] > 0) { // note on
                if (lastCacheNodeOld == null) {// First note
                    lastCacheNodeOld = new FilterObj(i, track.note[i], track.ms6[i]);
                    track.isKaraMode[i] = true;
                } else {// None first note
                    if (track.ms6[i] - lastCacheNodeOld.tick <= longestLastMillis) { // Filter
                        if (track.note[i] > lastCacheNodeOld.velocity) { // Compare the pitch magnitude
                            track.isKaraMode[i] = true; // Current note
                            track.isKaraMode[lastCacheNodeOld.index] = false; // Old note
                            lastCacheNodeOld.update(i, track.note[i], track.ms6[i]);
                        }
                    } else { // Too long time break
                        track.isKaraMode[i] = true;
                        lastCacheNodeOld.update(i, track.note[i], track.ms6[i]);
                    }
                }
            }else{
                track.isKaraMode[i]=true;
            }
        }

        // Track 0 is replaced by a new Track that copyKaraNotesTo fills from the flagged track.
        Track track2=new Track();

        track.copyKaraNotesTo(track2);
        YpadData.tracks[0]=track2;
        Track.dump(YpadData.tracks[0]);
    }

    /**
     * Reusable anchor for filterNotes: its velocity field holds the pitch and its tick field holds
     * the ms6 time. update changes it in place so no new object is allocated for each note.
     */
    static class FilterObj {// object for the optimization
        public int index;
        public int velocity;
        public int tick;
        private int marker = 0;

        public FilterObj(int index, int velocity, int tick) {
            this.index = index;
            this.velocity = velocity;
            this.tick = tick;
        }

        public FilterObj update(int index, int velocity, int tick) {
            this.index = index;
            this.velocity = velocity;
            this.tick = tick;
            return this;
        }
    }

    /**
     * Each tempo segment i starts where segment i-1 started plus the length of segment i-1
     * converted at tempo i-1, and speedTickTime[0] is left unchanged. For example, at 120 bpm with
     * 480 ticks per beat and segment ticks 0 and 960, the length is 960*60000/(120*480) = 1000 ms.
     */
    private static void computeSpeedTimes() {
        for (int i = 1; i < YpadData.speedTick.length; i++) {
            int lastSpeedTick = YpadData.speedTick[i];
            int lastSpeedTickTime = YpadData.speedTickTime[i - 1];
            int ms = ticksToMillis(lastSpeedTick - YpadData.speedTick[i - 1], i - 1);
            YpadData.speedTickTime[i] = ms + lastSpeedTickTime;
        }

        if(swapCacheManager==null){
            swapCacheManager=new SwapCacheManager();
        }
    }

    /**
     * ms6 gets the absolute millisecond time of each event in tick order, across tempo changes.
     */
    private static void convertTrackTimes(Track track) {
        if (track == null) {
            return;
        }
        int noteCount = track.tick.length;
        track.ms6 = new int[noteCount];
        for (int i = 0; i < noteCount; i++) {
            int tick = track.tick[i];
            track.ms6[i] =  tickToTime(tick);
        }
    }

    /**
     * A note-on pushes a Swap holding its pitch, ms time and index. A note-off, meaning velocity 0
     * or below, removes the pending entry found by pitch and stores the held time in the note-on's
     * pressMs6 slot. For example, a note-on at index 3 and 500 ms closed at 800 ms gives
     * pressMs6[3] = 300. Note-offs with no pending entry are skipped, and note-ons that are never
     * closed keep a pressMs6 of 0.
     */
    private static void pairNoteEvents(Track track) {
        if (track == null) {
            return;
        }
        if (swapStack == null) {
            swapStack=new SwapStack();
        } else {
            swapStack.clear();
        }
        track.pressMs6 = new int[track.tick.length];
        for (int i = 0; i < track.tick.length; i++) {
            int pitch = track.note[i];
            int tick = track.ms6[i];

            if (track.velocity[i] > 0) {
                Swap swap = swapCacheManager.obtain(pitch, tick, i);
                swapStack.push(swap);
            } else {
                Swap old = swapStack.removeById(pitch);
                if (old != null) {
                    int startIndex = old.getIndex();
                    track.pressMs6[i] = 0;
                    track.pressMs6[startIndex] = tick-old.getTime();
                    // The Swap goes back to the cache manager so that a later obtain can reuse it.
                    swapCacheManager.recycle(old);
                }
            }
        }
    }

    /**
     * speedTempo_per_minute gives beats per minute for the segment. The cast drops fractions of a
     * millisecond, and speedIndex must be within the tempo arrays.
     */
    public static int ticksToMillis(int ticks, int speedIndex) {
        return (int) (ticks * 60 * 1000f / (YpadData.speedTempo_per_minute[speedIndex] * YpadData.ticks_per_tempo));
    }

    /**
     * Inverse of tickToTime. A time that lands exactly on a segment start returns that segment's
     * tick. Otherwise searchIndex picks a segment and the remaining milliseconds are converted at
     * its tempo. Any exception gives 0. Only the one-segment path keeps the fraction of millis.
     */
    public static int timeToTick(float millis) {
        int m = (int) millis;
        int rs = 0;
        try {
            if (YpadData.speedTickTime.length == 1) {
                rs = millisToTicks(millis, 0);
            } else {
                boolean hasKey = false;
                // binarySearch needs speedTickTime to be sorted. A negative result only means
                // there is no exact match; r is then unused.
                int r = Arrays.binarySearch(YpadData.speedTickTime, m);
                if (r < 0) {
                    r = 0;
                } else {
                    hasKey = true;
                }
                if (hasKey) {
                    rs = YpadData.speedTick[r];
                } else {
                    int idx = DataUtil.searchIndex(YpadData.speedTickTime, m, true, false);

                    if (idx < 0) {
                        idx = 0;
                    }
                    int dur = millisToTicks(m - YpadData.speedTickTime[idx], idx);

                    rs = YpadData.speedTick[idx] + dur;
                }
            }
        } catch (Exception e) {
        }

        return rs;
    }

    /**
     * For example, 1000 ms at 120 bpm with 480 ticks per beat gives 1000*120*480/60000 = 960
     * ticks.
     */
    private static int millisToTicks(float ms, int speedTickIndex) {
        return (int) (ms * YpadData.speedTempo_per_minute[speedTickIndex] * YpadData.ticks_per_tempo / (60 * 1000f));
    }

    /**
     * Works like timeToTick in the other direction. An exact tempo-change tick returns its stored
     * time; otherwise the offset from the chosen segment start is converted at that segment's
     * tempo. Exceptions are printed and give 0.
     */
    public static int tickToTime(int tick) {
        int rs = 0;
        try {
            if (YpadData.speedTick.length == 1) {
                rs = ticksToMillis(tick, 0);
            } else {
                boolean hasKey = false;
                int r = Arrays.binarySearch(YpadData.speedTick, tick);
                if (r < 0) {
                    r = 0;
                } else {
                    hasKey = true;
                }
                if (hasKey) {
                    rs = YpadData.speedTickTime[r];
                } else {
                    int idx = DataUtil.searchIndex(YpadData.speedTick, tick, true, false);

                    if (idx == -1) {
                        idx = 0;
                    }
                    int dur = ticksToMillis(tick - YpadData.speedTick[idx], idx);
                    rs = YpadData.speedTickTime[idx] + dur;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rs;
    }

    /**
     * Adds the notes overlapping [start, end] in ms to the list from KaraObjectRecycler, covering
     * only track 0 when karaOnly is set.
     */
    public static LinkedList<KaraViewData> getVisibleNotes(float start, float end, boolean karaOnly) {
        final KaraObjectRecycler recycler= KaraObjectRecycler.getInstance();
        LinkedList<KaraViewData> noteList = recycler.getViewDatas();
        for (int i = 0; i < YpadPlayer.tracks.length; i++) {
            if (karaOnly && (i!=0)) {
                break;
            }
            final Track track = YpadPlayer.tracks[i];
            collectNotes(track, start, end, noteList, recycler, i, karaOnly);

        }
        return noteList;
    }


    private static void collectNotes(final Track track, final float start, final float end, final LinkedList<KaraViewData> noteList,
                                     final ObjectRecycler<KaraViewData> recycler, final int trackType, boolean karaOnly) {
        // Starts 50 events before the index found for start, clamped at 0, so that notes which
        // began earlier but are still held are visited.
        final int fromIndex = Math.max(0, DataUtil.searchIndex(track.ms6, (int) start, true, true) - 50);
        final int n = track.velocity.length - 1;
        for (int i = fromIndex; i < n; i++) {
            int pitch = track.note[i];
            // Events are ordered by time, so the first one after end ends the scan; notes whose
            // held span ends before start are skipped.
            if (track.ms6[i] > end) {
                break;
            } else if (track.ms6[i] + track.pressMs6[i] < start) {
                continue;
            }

            if (track.velocity[i] <= 0) {
                continue;
            }
            // A pressMs6 of 0 marks a note-on that was never paired with a note-off, so it has no
            // bar to draw.
            if (track.pressMs6[i] == 0) {
                continue;
            }

            // is note on and pressed
            boolean isPressed = track.ms6[i]<=start && (track.ms6[i]+ track.pressMs6[i]) >=start;

            // Accepts MIDI pitches 21 to 107, which gives key indices 0 to 86.
            if (21 <= pitch && pitch < 108) {// Filter the invalid pitches
                final int pitchIndex = pitch - 21;// key index from the lowest piano key
                // Packs the type from key type plus 2 for track 0 plus 4 when the note is held at
                // start. For example, a held note on track 0 with key type 1 gives 7, which
                // getHandType maps to LEFT and getBeatType maps to WEAK.
                int karaType = (trackType == 0 ? 1 : 0)*2 + PianoKeyboardData.getKeyType(pitchIndex)*1+ (isPressed?1:0)*4;

                // This branch reads isKaraMode, so that array must be set on the track before any
                // karaOnly call.
                if(karaOnly){
                    if(track.isKaraMode[i]){
                        KaraViewData viewData = recycler.obtain();
                        KaraViewData vd = viewData.setData(pitchIndex, track.ms6[i], track.pressMs6[i], karaType);
                        noteList.add(vd);
                    }
                    continue;
                }


                final KaraViewData viewData = recycler.obtain();
                final KaraViewData vd = viewData.setData(pitchIndex, track.ms6[i], track.pressMs6[i], karaType);
                noteList.add(vd);
            }
        }
    }

    /**
     * Bit 1 selects the pair and bit 0 selects within it: with bit 1 set, bit 0 gives LEFT or else
     * RIGHT; without it, bit 0 gives MISSING or else NONE. For example, type 2 gives RIGHT (1).
     */
    public static byte getHandType(int type) {
        final int LEFT = 0;
        final int RIGHT = 1;
        final int MISSING = 2;
        final int NONE = 3;
        int left = (type & 0x01);
        byte ret = 0;
        if ((type & 0x02) == 0x02) {
            ret = (byte) (left == 1 ? LEFT : RIGHT);
        } else {
            ret = (byte) (left == 1 ? MISSING : NONE);
        }
        return ret;
    }

    /**
     * Bit 1 selects the pair and bit 2 selects within it: with bit 1 set, bit 2 gives WEAK or else
     * BEAT; without it, bit 2 gives MISSING or else NONE. For example, type 6 gives WEAK (1).
     */
    public static byte getBeatType(int type) {
        final int BEAT = 0;
        final int WEAK = 1;
        final int MISSING = 2;
        final int NONE = 3;

        final int b = (type & 0x04);
        int ret = 0;
        if ((type & 0x02) == 0x02) {
            ret = (byte) (b == 4 ? WEAK : BEAT);
        } else {
            ret = (byte) (b == 4 ? MISSING : NONE);
        }
        return (byte)ret;
    }

}
