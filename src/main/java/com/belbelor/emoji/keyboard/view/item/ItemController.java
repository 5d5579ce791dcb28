/*
 * Callback contract for an emoji item view: page changes, item display, item clicks.
 */
package com.belbelor.emoji.keyboard.view.item;

import com.belbelor.emoji.emoji.Emojicon;

public interface ItemController{

	void onPageChangeTo(int page);

	void onItemDisplay(Emojicon data);

	void onItemClick(Emojicon data);
}
