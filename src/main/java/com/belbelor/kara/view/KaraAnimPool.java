/*
 * Pools looping frame animations and the animated items drawn over the flow view. There are four
 * animation kinds with six frames each, and drawablePool keeps up to 50 drawables per kind.
 * obtainDrawable hands out drawables in anim state 0 and marks them 1. updateItems rebinds the
 * items array to the current flagged notes. Each bound item gets its position from the listener
 * and the Drawable.Callback made by bindCallback; items bound before that receive a null callback.
 */
package com.belbelor.kara.view;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.piano86.R;
import com.belbelor.constant.KaraConstant;
import com.belbelor.constant.PianoKeyboardData;
import com.belbelor.control.player.Player;
import com.belbelor.kara.listener.GetRLPositionListener;
import com.belbelor.kara.model.KaraViewData;
import com.belbelor.kara.parser.KaraDataParser;
import com.evtania.MyApplication;
import com.evtania.util.DataUtil;

import java.util.LinkedList;

public class KaraAnimPool {

	public static int preloadCount = 3;// 预分配drawable
	/**
	 * Scratch array shared by all instances; fillKeyPositions overwrites it with a key's left and
	 * right edges on every bindItem call.
	 */
	private static int[] rl = new int[2];
	/**
	 * Read once from a frame's intrinsic width and then cached for all later updateScale calls.
	 */
	private static int frameWidth = -1;
	public static float scale = 0F;

    private int[][] frameResIds = new int[][] { //
            new int[] { R.drawable.piano_kara_10101_1, R.drawable.piano_kara_10102_1, R.drawable.piano_kara_10103_1,
                    R.drawable.piano_kara_10104_1, R.drawable.piano_kara_10105_1, R.drawable.piano_kara_10106_1 },
            new int[] { R.drawable.piano_kara_10201_1, R.drawable.piano_kara_10202_1, R.drawable.piano_kara_10203_1,
                    R.drawable.piano_kara_10204_1, R.drawable.piano_kara_10205_1, R.drawable.piano_kara_10206_1 },
            new int[] { R.drawable.piano_kara_20101_1, R.drawable.piano_kara_20102_1, R.drawable.piano_kara_20103_1,
                    R.drawable.piano_kara_20104_1, R.drawable.piano_kara_20105_1, R.drawable.piano_kara_20106_1 },
            new int[] { R.drawable.piano_kara_20201_1, R.drawable.piano_kara_20202_1, R.drawable.piano_kara_20203_1,
                    R.drawable.piano_kara_20204_1, R.drawable.piano_kara_20205_1, R.drawable.piano_kara_20206_1 } };

	private SuperAnimDrawable[][] drawablePool = null;
	public boolean busy = false;
	private Drawable.Callback callback = null;
	public SuperAnimateItem[] items = new SuperAnimateItem[50];
	public int itemCount = -1;

	private void preload(int index) {
		for (int i = 0; i < preloadCount; i++) {
			createDrawable(index);
		}
	}

	public SuperAnimDrawable createDrawable(int index) {
		SuperAnimDrawable drawable = new SuperAnimDrawable(index);
		int[] resids = frameResIds[index];
		for (int i = 0; i < resids.length; i++) {
			// Each frame shows for 100 ms, so one six-frame cycle lasts 600 ms and repeats because
			// oneShot is off.
			drawable.addFrame(MyApplication.getContext().getResources().getDrawable(resids[i]), 100);
		}

		drawable.setAnimState((byte) 0);
		drawable.setOneShot(false);

		DataUtil.addToFirstEmpty(drawablePool[index], drawable);
		return drawable;
	}

	public SuperAnimDrawable obtainDrawable(int index) {
		// A pool dropped by reset is rebuilt here, which also sets busy again.
		if (drawablePool == null) {
			initPool();
		}
		int i = 0;
		SuperAnimDrawable emptyDrawable = null;
		SuperAnimDrawable[] pool = drawablePool[index];
		// Slots are scanned in order. The scan stops at the first drawable in state 0, which is
		// taken, or at the first empty slot, where a new drawable is created.
		for (i = 0; i < pool.length; i++) {
			SuperAnimDrawable drawable = pool[i];
			if (drawable == null) {
				break;// 找到空位
			} else if (drawable.getAnimState() == 0) {
				emptyDrawable = drawable;
				emptyDrawable.setAnimState((byte) 1);
				break;// 在已有的drawable中找到，结束循环
			}
		}

		if (emptyDrawable == null) {
			emptyDrawable = createDrawable(index);
			emptyDrawable.setAnimState((byte) 1);
			pool[i] = emptyDrawable;
		}
		if (callback != null) {
			emptyDrawable.setCallback(callback);
		}
		return emptyDrawable;
	}

	public void reset() {
		KaraConstant.setLevel(0.0f);
		busy = false;
		drawablePool = null;
		callback = null;
	}

	/**
	 * Allocates 4 kinds by 50 slots and preloads preloadCount drawables of each kind, which is 12
	 * in total with the default of 3.
	 */
	public void initPool() {
		busy = true;
		drawablePool = new SuperAnimDrawable[4][50];

		preload(1);
		preload(0);

		preload(3);
		preload(2);
	}

	public void updateItems(LinkedList<KaraViewData> datas, GetRLPositionListener listener, int top) {
		if (datas == null || listener == null || datas.size() == 0) {
			releaseItems();
			return;
		}
		int index = Math.min(datas.size(), 50);

		// itemCount is -1 until the first non-empty update, after which items are reused. Items
		// past the new count are released, missing ones are created, and all active ones are
		// rebound; going from 5 items to 3 notes releases items 3 and 4 and rebinds 0 to 2.
		if (itemCount == -1) {
			byte type;
			KaraViewData kvd;
			for (int i = 0; i < index; i++) {
				kvd = datas.get(i);
				type = KaraDataParser.getHandType(kvd.flags);
				items[i] = createItem(type, kvd, listener, top);
			}

		} else {
			if (itemCount > index) {
				for (int i = index; i < itemCount; i++) {
					items[i].release();
				}
			} else {
				for (int i = itemCount; i < index; i++) {
					if (items[i] == null)
						items[i] = new SuperAnimateItem(this);
				}
			}

			for (int i = 0; i < index; i++) {
				KaraViewData kvd = datas.get(i);
				byte type = KaraDataParser.getHandType(kvd.flags);
				bindItem(items[i], type, kvd, listener, top);
			}
		}
		itemCount = index;
	}

	public SuperAnimateItem createItem(int type, KaraViewData kvd, GetRLPositionListener listener, int top) {
		SuperAnimateItem item = new SuperAnimateItem(this);
		bindItem(item, type, kvd, listener, top);
		return item;
	}

	public void bindItem(SuperAnimateItem item, int type, KaraViewData kvd, GetRLPositionListener listener, int top) {
		Log.i("KaraAnimPool", "setItem doing");
		item.setResId(type);
		listener.fillKeyPositions(kvd.keyIndex, rl);
		item.updateBounds(rl, top, PianoKeyboardData.isWhiteKey(kvd.keyIndex), listener);
		item.attachCallback(callback);
		item.start2();
	}

	public void updateScale(int width) {
		if (frameWidth == -1) {
			frameWidth = MyApplication.getContext().getResources()
					.getDrawable(R.drawable.piano_kara_20101_1).getIntrinsicWidth();
		}

		// Example: width 1040 gives 1040 / 52 = 20, and with strokeWidth 2 and a 40-pixel frame
		// the scale is 20 * 2 / 40 = 1.
		scale = ((float) width / 52) * KaraConstant.strokeWidth / (float) frameWidth;
	}

	private void releaseItems() {
		if (itemCount == -1) {
			return;
		}
		for (int i = 0; i < itemCount; i++) {
			if (items[i] != null)
				items[i].release();
		}
	}

	public void bindCallback(final View view) {
		callback = new Drawable.Callback() {

			@Override
			public void unscheduleDrawable(Drawable who, Runnable what) {
				view.removeCallbacks(what);
			}

			@Override
			public void scheduleDrawable(Drawable who, Runnable what, long when) {
				// Drawable passes an absolute uptime, so it is turned into a delay from now: when
				// = now + 100 posts the next frame step 100 ms later.
				view.postDelayed(what, when - SystemClock.uptimeMillis());
			}

			@Override
			public void invalidateDrawable(Drawable who) {
				if (Player.playing)
					return; // 播放状态时，不刷新动画
				// postInvalidate repaints the whole view and may be called from any thread.
				view.postInvalidate(0, 0, view.getWidth(), view.getHeight());
			}
		};
	}

}
