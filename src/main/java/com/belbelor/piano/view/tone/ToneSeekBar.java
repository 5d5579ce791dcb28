/*
 * Wraps a SeekBar that sets the resize divide in MidiManager. At inflation it loads the saved
 * value (default 26), pushes it and moves the bar to it. While dragging only the progress field
 * follows the thumb; on release the value is pushed, the parent section re-sends its tones and the
 * sounding tone is cleared. setmParrent links the parent section.
 */
package com.belbelor.piano.view.tone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.piano86.R;
import com.belbelor.midi.MidiManager;
import com.evtania.util.SPUtil;

/**
 * 半断音 滑块
 */
public class ToneSeekBar extends FrameLayout {
	public SeekBar realSeekBar;
	public ImageView bgView;
	private int progress = 26;
	private ToneResizeSection parentSection;

	public ToneSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ToneSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.view_tone_seekbar, this);
		bgView = (ImageView) findViewById(R.id.iv_bg_sb);
		realSeekBar = (SeekBar) findViewById(R.id.sb_real);
		realSeekBar
				.setOnSeekBarChangeListener(new ToneSeekBarOnChangedListener());

		int resizeProgress = SPUtil.getIntOrDefault("mResizeProgress", 26);
		MidiManager.getInstance().setResizeDivide(resizeProgress);
		if(parentSection != null){
			parentSection.activate();
		}
		// setProgress reports through the change listener when the value differs, which copies it
		// into progress.
		realSeekBar.setProgress(resizeProgress);
	}

	public int getProgress() {
		return this.progress;
	}

	class ToneSeekBarOnChangedListener implements SeekBar.OnSeekBarChangeListener {

			@Override
			public void onProgressChanged(SeekBar p1, int p2, boolean p3) {
				ToneSeekBar.this.progress = p2;
			}

			@Override
			public void onStartTrackingTouch(SeekBar p1) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar p1) {
				MidiManager.getInstance().setResizeDivide(ToneSeekBar.this.progress);
				if(parentSection != null){
					parentSection.activate();
				}
				MidiManager.getInstance().clearTone();
			}
	}

	public void setmParrent(ToneResizeSection section) {
		this.parentSection = section;
	}

	/**
	 * 重置进度条
	 */
	public void resetProgress() {
		// Centers the bar: with a max of 100 the progress becomes 50. Uses sendTones rather than
		// activate, so the mode flags stay as they are.
		int curProgress = this.progress = realSeekBar.getMax() / 2;
		realSeekBar.setProgress(curProgress);
		MidiManager.getInstance().setResizeDivide(curProgress);
		if(this.parentSection != null){
			parentSection.sendTones();
		}
		MidiManager.getInstance().clearTone();
	}
	
}
