/*
 * Keeps recently used emojis newest-first, moving a repeated emoji to the front and dropping the
 * oldest entry once the capacity is reached.
 */
package com.belbelor.emoji.keyboard.utils;

import com.belbelor.emoji.emoji.Emojicon;

import java.util.ArrayList;

public class LruArrayList extends ArrayList<Emojicon>{
    private static final long serialVersionUID = 6957590229655905358L;
    private int CAPACITY = 21;

    public boolean isMax() {
        return this.size() >= CAPACITY;
    }

    public void put(Emojicon recent) {
        // Locks on the class, so every instance shares one lock.
        synchronized (LruArrayList.class) {
            if(contains(recent)){
                remove(recent);
                add(0, recent);
            }else {
                if (isMax()) {
                    // With capacity 21 and 21 items, index 20 is removed before the insert at 0,
                    // so the size stays 21.
                    Emojicon r = remove(CAPACITY - 1);
                    add(0, recent);
                } else
                    add(0, recent);
            }
        }

    }

    public LruArrayList setCAPACITY(int CAPACITY) {
        this.CAPACITY = CAPACITY;
        return this;
    }
}
