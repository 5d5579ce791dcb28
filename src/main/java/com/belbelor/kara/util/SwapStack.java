/*
 * Holds Swap records in push order. removeById searches from the newest end, so it removes the
 * latest swap whose id matches and returns null when none does.
 */
package com.belbelor.kara.util;

import com.belbelor.kara.model.Swap;

import java.util.LinkedList;

public class SwapStack {
	private LinkedList<Swap> swaps = new LinkedList<Swap>();

	public void push(Swap swap) {
		swaps.add(swap);
	}

	public Swap removeById(int index) {
		int capacity = swaps.size();
		for (int i = capacity - 1; i >= 0; i--) {
			Swap swap = swaps.get(i);
			if (swap.getId() == index) {
				swap = swaps.remove(i);
				return swap;
			}
		}
		return null;
	}

	public void clear() {
		swaps.clear();
	}
}
