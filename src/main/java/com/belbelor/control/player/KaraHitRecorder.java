/*
 * Scores a play session. recordHit queues expected notes. A played note that checkHit matches in
 * the queue counts as a hit and extends the streak. A played note with no queued match, or a
 * queued note removed by releaseHit, counts as a miss and resets the streak. getNoteCount and
 * getHitCount pass the totals to the statistics dialog. Queued Hit objects come from a small pool
 * and return to it once scored. Every recording method does nothing until setRecording(true) is
 * called.
 */
package com.belbelor.control.player;

import com.belbelor.kara.dialog.StatisticsDialog;
import com.belbelor.midi.MidiManager;

import java.util.LinkedList;

public class KaraHitRecorder implements StatisticsDialog.GetHitRecordable {
    private boolean active = true;
    private boolean recording = false;
    private HitEventListener listener;
    /**
     * Kept in insertion order, so checkHit matches the earliest queued note with the same pitch.
     */
    LinkedList<Hit> pendingHits = new LinkedList<Hit>();
    private HitCacheManager cacheManager;
    private int streak = 0;
    private HitRecord record;

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public interface HitEventListener {
        void onStreak(int n);
        void onMiss();
    }

    public KaraHitRecorder(HitEventListener listener) {
        this.listener = listener;
        this.cacheManager = new HitCacheManager();
        // The first reset creates the record; it also resets all keys on the MIDI output device.
        reset();
    }

    public void reset() {
        if(this.record == null) {
            record = new HitRecord();
        } else {
            // The existing record is reused, with hits, misses and total all zeroed.
            record.set(0, 0, 0);
        }
        MidiManager.getInstance().resetAllKeys(MidiManager.getOutputDevice());
        pendingHits.clear();
        streak = 0;
    }
    public void recordHit(int note, long time) {
        if(!recording) return;
        pendingHits.add(cacheManager.obtain(note, time));
        record.total++;
    }

    public void releaseHit(int note, long time) {
        if(!recording) return;
        Hit res = null;
        // Only a hit matching both note and time is removed. If checkHit already scored it,
        // nothing is found and no miss is counted: recordHit(60, 500), then checkHit(60), then
        // releaseHit(60, 500) leaves one hit and no miss.
        for(int i = 0; i < pendingHits.size(); i++) {
            Hit hit = pendingHits.get(i);
            if(hit.note == note && hit.time == time) {
                res = pendingHits.remove(i);
                break;
            }
        }
        if(res != null) {
            onMiss(res);
        }
    }

    public void checkHit(int note) {
        if(!recording) return;
        int index = -1;
        for(int i = 0; i < pendingHits.size(); i++) {
            if(pendingHits.get(i).note == note) {
                index = i;
                break;
            }
        }
        if(index == -1) {
            // Playing a note that is not queued is a miss, and there is no Hit to recycle.
            onMiss(null);
        } else {
            Hit hit = pendingHits.remove(index);
            if(hit != null) {
                onHit(hit);
            }
        }
    }

    private void onHit(Hit hit) {
        record.hits++;
        streak++;

        if(listener != null) {
            listener.onStreak(streak);
        }
        // The Hit is returned to the pool only after the listener has seen the new streak.
        cacheManager.recycle(hit);
    }

    private void onMiss(Hit hit) {
        record.misses++;
        streak = 0;
        if(hit!=null){
            cacheManager.recycle(hit);
        }
        if(listener != null) {
            listener.onMiss();
        }

    }

    @Override
    public int getNoteCount() {
        return record.total;
    }

    @Override
    public int getHitCount() {
        return record.hits;
    }
    static class HitRecord {
        public int hits = 0;
        public int misses = 0;
        public int total = 0;

        public HitRecord() {}

        public void set(int hits, int misses, int total) {
            this.hits = hits;
            this.misses = misses;
            this.total = total;
        }
    }

    public static class Hit {
        public int note;
        public long time;

        public Hit(int note, long time) {
            this.note = note;
            this.time = time;
        }

        public Hit reinit(int note, long time) {
            this.note = note;
            this.time = time;
            return this;
        }

        @Override
        public String toString() {
            return note+"";
        }
    }
    public static class HitCacheManager {
        /**
         * At most six Hits are pooled; extra recycled ones are dropped, and obtain allocates a new
         * Hit when the pool is empty.
         */
        public int maxSize = 6;
        private LinkedList<Hit> pool = new LinkedList<Hit>();

        public Hit obtain(int midi, long time) {
            if(pool.size() == 0) {
                return new Hit(midi, time);
            }
            // A pooled Hit has its note and time overwritten, so no earlier values carry over.
            Hit n = pool.remove(0);
            return n.reinit(midi, time);
        }

        public void recycle(Hit note) {
            if(pool.size() >= maxSize) return;

            pool.add(note);
        }
    }
}
