/*
 * Drives a KaraFlowView from a repeating Timer. While the controller is playing, each run adds the
 * elapsed wall-clock milliseconds times the controller speed to playTime, then redraws if the
 * surface is ready. The surface callbacks toggle surfaceReady. The set, reset and offset methods
 * move playTime to a converted tick or by an offset, and syncControllerTick turns playTime back
 * into a tick for the controller. setPlayerController and setFlowView must be called before
 * startTimer, because the task calls the controller without a null check.
 */
package com.belbelor.kara.player;

import android.view.SurfaceHolder;
import android.view.View;

import com.belbelor.constant.KaraConstant;
import com.belbelor.kara.listener.PlayerController;
import com.belbelor.kara.listener.SurfaceViewListener;
import com.belbelor.kara.parser.KaraDataParser;
import com.belbelor.kara.view.KaraFlowView;
import com.evtania.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class KaraFlowPlayer implements SurfaceViewListener {
	protected String tag = KaraFlowPlayer.class.getSimpleName();
	private Timer timer;
	private PlayerController playerController;
	private KaraFlowView flowView;
	private float playTime = 0f;

	private long lastTickMillis = 0;
	private boolean surfaceReady = false;

	public void setPlayerController(PlayerController player) {
		this.playerController = player;
	}

	public void setFlowView(KaraFlowView flowView) {
		this.flowView = flowView;
		flowView.setSurfaceListener(this);
	}

	public void startTimer() {
		if (!KaraConstant.enabled) {
			return;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		// The task runs at once and then every KaraConstant.mode milliseconds.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The task holds this instance's lock, which setPlayTimeMs also holds, so the two
				// do not run at the same time.
				synchronized (KaraFlowPlayer.this) {
				if (KaraFlowPlayer.this.flowView == null) {
					return;
				}

				if (KaraFlowPlayer.this.playerController.isPlaying()) {
					// 得到当前的系统时间
					long now = System.currentTimeMillis();
					// A lastTickMillis of 0 means there is no reference time yet, so playback
					// counts from 0. After that, 40 ms elapsed at speed 1.5 adds 60 to playTime.
					if (lastTickMillis == 0) {
						KaraFlowPlayer.this.playTime = 0;
					} else {
						long delta = now - lastTickMillis;
						KaraFlowPlayer.this.playTime += delta * KaraFlowPlayer.this.playerController.getSpeed();
					}
					lastTickMillis = now;// 暂存这次的时间为上一次的时间
				}

				if (KaraFlowPlayer.this.flowView == null || !KaraConstant.enabled || !surfaceReady) {
					return;
				}
				if (KaraFlowPlayer.this.playTime < 0) {
					return;
				}
				updateView();
				}
			}

		}, 0, KaraConstant.mode);
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	public void release() {
		stopTimer();
		this.flowView.releaseAnimPool();
	}

	/**
	 * The argument is a tick and is turned into milliseconds. Setting lastTickMillis again makes
	 * the timer measure from this jump and not from its previous run.
	 */
	public synchronized void setPlayTimeMs(double currentTick) {
		Logger.logDebug(tag, "setKaraPlayTime");
		if (currentTick == 0) {
			System.out.println("..");
		}
		this.playTime = KaraDataParser.tickToTime((int) currentTick);
		lastTickMillis = System.currentTimeMillis();
		updateView();

	}

	public void resetPlayTimeMs(double currentTick) {
		Logger.logDebug(tag, "setKaraPlayTime");
		if (currentTick == 0) {
			System.out.println("..");
		}
		this.playTime = KaraDataParser.tickToTime((int) currentTick);
		lastTickMillis = System.currentTimeMillis();
		updateView();

	}
	/**
	 * The offset can make playTime negative. The timer then skips drawing, and syncControllerTick
	 * clamps the value to 0.
	 */
	public void offsetPlayTime(float offset) {
		Logger.logDebug(tag, "setKaraPlayTimeByOffset");
		this.playTime = this.playTime + offset;
		updateView();

	}

	private void updateView() {
		// Draws only when the view exists, the feature is enabled with a nonzero level, and the
		// view reports its animation pool busy.
		if (flowView != null && KaraConstant.enabled && KaraConstant.getLevel() != 0 && flowView.isAnimPoolBusy()) {
			flowView.drawFrame(playTime);
		}
	}

	public void syncControllerTick() {
		if (this.playTime < 0) {
			this.playTime = 0;
		}
		int tick = KaraDataParser.timeToTick(this.playTime);
		playerController.seekToTick(tick);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		Logger.logDebug("surfaceCreated", surfaceReady + "");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		Logger.logDebug("surfaceDestroyed", surfaceReady + "");
	}

	@Override
	public void onSurfaceVisibilityChanged(View view, int visibility) {
		// Any visibility other than VISIBLE stops drawing until the surface is visible again.
		surfaceReady = visibility==View.VISIBLE;
		Logger.logDebug("onVisibilityChanged", surfaceReady + "");
		if(surfaceReady){
			updateView();
		}
	}

	@Override
	public float getPlayTime() {
		return playTime;
	}
}
