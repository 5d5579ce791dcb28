/*
 * Keeps a per-row pool of reusable drawables created by getCachedDrawable. initCache fills the
 * first slotCount entries of each row and must run before getDrawable. getDrawable hands out a
 * free pooled drawable and marks it with cache state 1, so every pooled drawable must be
 * BitmapCachable. releaseDrawable resets a returned drawable's pool index and expects a
 * SuperNinePatchItem.
 */
package com.evtania.util;

import android.graphics.drawable.Drawable;

import com.belbelor.kara.listener.BitmapCachable;
import com.belbelor.kara.view.SuperNinePatchItem;
import com.belbelor.listener.DrawableCachable;

public abstract class DrawableCacheManager implements DrawableCachable {
	protected int slotCount = 3;

	protected Drawable[][] cache;

	protected int rowCount;

	protected int columnCount;

	protected Drawable.Callback callback;

	private boolean initialized = false;

	public DrawableCacheManager(final int rows, final int columns, final int slots,
			final Drawable.Callback callback) {
		this.rowCount = rows;
		this.columnCount = columns;
		this.slotCount = slots;
		this.callback = callback;
	}

	@Override
	public void initCache() {
		cache = new Drawable[rowCount][columnCount];
		for (int row = 0; row < rowCount; row++) {
			for (int column = 0; column < slotCount; column++) {
				cache[row][column] = getCachedDrawable(row);
			}
		}
		initialized = true;
	}

	// Reuses the first free cached drawable of the row; on an empty slot or a full row a new one replaces the previous slot
	public Drawable getDrawable(final int row) {
		Drawable[] drawables = cache[row];
		Drawable drawable = null;
		int i = 0;
		for (; i < drawables.length; i++) {
			drawable = drawables[i];
			if (drawable == null) {
				break;
			} else if (drawable instanceof BitmapCachable) {
				BitmapCachable cachable = (BitmapCachable) drawable;
				if (!cachable.isCacheEnabled()) {
					break;
				}
			}
			drawable = null;
		}
		if (drawable == null) {
			drawable = getCachedDrawable(row);
			// For example, a row [busy, null, ...] stops at i=1, and the new drawable overwrites
			// slot 0. A fully busy row of three writes slot 2.
			drawables[i == 0 ? i : i - 1] = drawable;
		}
		((BitmapCachable) drawable).setCacheState((byte) 1);
		return drawable;
	}

	public void releaseDrawable(final Drawable drawable, final int row) {
		if (drawable == null) {
			return;
		}
		((SuperNinePatchItem) drawable).setPoolIndex((byte) 0);
	}
}
