/*
 * Builds one random note exercise on a background thread and publishes it over the default
 * EventBus. setRangeAndGenerate stores the note range and starts the task. The task picks one
 * checked key, builds the plain notes for that key on the checked staff, draws up to count
 * distinct notes inside the range, sorts them and posts them as a StaffHolder under the tag
 * NOTE_POST. A single IndexGetter serves both random draws, so each draw resets its limit and runs
 * under this object's lock.
 */
package com.evtania.pianotools.data;

import com.belbelor.entity.DataEntity;
import com.belbelor.piano.util.NoteLineUtil;
import com.evtania.util.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.tan8.util.IndexGetter;

import org.simple.eventbus.EventBus;

/**
 * Des  : 调号随机产生器
 */
public class KeyRandom {
    private int count = 1;

    /**
     * Two-element inclusive bounds on note numbers, low then high; it must be set before the task
     * runs, as setRangeAndGenerate does.
     */
    private int[] range;
    private StaffHolder staffHolder;

    private IndexGetter indexGetter = new IndexGetter(IndexGetter.Impl.R);

    private KeyRandom() {
    }

    public KeyRandom(int count) {
        this.count = count;
    }
    Runnable generateTask = new Runnable() {
        @Override
        public void run() {
            ArrayList<DiaohaoConfig> diaohaoConfigs = C.getCheckedDiaohaoConfigs();
            DiaohaoConfig config;
            synchronized (KeyRandom.this) {
                // setLimits receives the list size before next is called, so the drawn index
                // selects an entry of diaohaoConfigs.
                config = diaohaoConfigs.get(indexGetter.setLimits(diaohaoConfigs.size()).next());
            }

            List<DataEntity> candidates = getCandidates(config.getKey());
            List<DataEntity> randomEntities = pickRandomEntities(candidates);
            DataEntity[] randomEntitiesArray = randomEntities.toArray(new DataEntity[randomEntities.size()]);
            Arrays.sort(randomEntitiesArray, new DataEntity.UserComparator());

            try {
                // The holder is built and posted only after a pause of about 100 ms; an interrupt
                // is printed and the post still happens.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Written from the worker thread; getStaffHolder returns the null left by reset until
            // this assignment runs.
            staffHolder = new StaffHolder(config, Arrays.asList(randomEntitiesArray));

            EventBus.getDefault().post(staffHolder, "NOTE_POST");
        }
    };

    public synchronized void setRangeAndGenerate(int[] range) {
        this.range = range;
        startGeneration();

    }

    /**
     * Overlapping calls start separate tasks, and each one posts a result; the tasks share this
     * lock only for the key pick and pickRandomEntities.
     */
    private synchronized void startGeneration() {
        reset();
        new Thread(generateTask).start();
    }

    public List<DataEntity> getCandidates(int key) {
        // Note numbers run from 21 to 102: i goes from 0 to 81, so i + 21 gives 21 for the first
        // and 102 for the last.
        final int maxCount = 82;// 21 - 102 可能出现的 所有音阶符 数

        ArrayList<DataEntity> candidates = new ArrayList<>(maxCount);
        // The staff is passed by ordinal, so reordering the StaffConfig constants changes what
        // createNoteEntity receives.
        int selectStaff = C.getCheckedStaffConfig().ordinal();

        for (int i = 0; i < maxCount; i++) {
            DataEntity entity = NoteLineUtil.createNoteEntity(key, i + 21, selectStaff);
            if (entity.getSymbol() == 0) {
                candidates.add(entity);
            }
        }
        return candidates;
    }

    public synchronized List<DataEntity> pickRandomEntities(List<DataEntity> candidates) {
        // The clamp is stored back into count, so a short candidate list also lowers count for
        // later calls.
        count = count > candidates.size() ? candidates.size() : count;
        ArrayList<DataEntity> picks = new ArrayList<>();
        ArrayList<DataEntity> inRange = new ArrayList<>();
        for (DataEntity c : candidates) {
            if (c.getNote() >= range[0] && c.getNote() <= range[1] && c.getLine() > -12) {
                inRange.add(c);
            }
        }
        // Example: count 3 with two notes in range gives a target of 2, so the loop stops once
        // both are picked.
        int target = Math.min(count, inRange.size());

        if (ListUtil.isNotEmpty(inRange)) {
            int max = inRange.size();
            IndexGetter indexGetter = this.indexGetter.setLimits(max);
            // Ends when as many distinct candidates as can pass the range and line test are picked.
            while (picks.size() < target) {
                DataEntity temp = inRange.get(indexGetter.next());

                if (picks.contains(temp)) {
                    continue;
                }
                if (temp.getNote() >= range[0] && temp.getNote() <= range[1] && temp.getLine() > -12) {
                    picks.add(temp);
                }
            }
        }
        return picks;
    }

    public void reset() {
        setStaffHolder((StaffHolder) null);
    }



    public StaffHolder getStaffHolder() {
        return staffHolder;
    }

    public void setStaffHolder(StaffHolder staffHolder) {
        this.staffHolder = staffHolder;
    }
}
