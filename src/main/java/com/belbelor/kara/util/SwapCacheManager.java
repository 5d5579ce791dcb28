/*
 * Keeps up to maxSize spare Swap objects. obtain reuses the oldest pooled one through set, or
 * builds a new Swap when the pool is empty. recycle drops a swap once the pool is full.
 */
package com.belbelor.kara.util;

import com.belbelor.kara.model.Swap;

import java.util.LinkedList;

public class SwapCacheManager {
	public int maxSize = 6;
	private LinkedList<Swap> pool = new LinkedList<Swap>();

	public Swap obtain(int index, int temp, int swap) {
		if (pool.size() == 0) {
			return new Swap(index, temp, swap);
		} else {
			return pool.remove(0).set(index, temp, swap);
		}
	}

	public void recycle(Swap swap) {
		if (pool.size() >= maxSize) {
			return;
		}

		pool.add(swap);
	}

	public void clear() {
		pool.clear();
	}

}
