/*
 * A scrollable, zoomable viewport around a single MyScrollViewContentView. MTouch reports gestures
 * through the delegate callbacks, which rewrite the content's `offsetX`, `offsetY` and `scale`,
 * all in content units, and then call `updateLayout`. A Timer thread fires every 20 ms and sends a
 * message to the handler, and the handler runs `updateInertia` for fling decay and edge
 * spring-back. `release` stops the timer and detaches the content; until it is called the timer
 * keeps running.
 */
package com.belbelor.piano.view.sheet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.piano86.R;
import com.belbelor.constant.KaraConstant;
import com.zebra.piano.view.sheet.MTouch;
import com.zebra.piano.view.sheet.MTouchDelegate;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class MyScrollView extends ViewGroup implements MTouchDelegate {
	/**
	 * The tick id goes into `arg1` of the message, not `what`, and the handler checks `arg1`.
	 */
	public int tickMessageWhat = 1234;
	/**
	 * The viewport size in pixels, set on each `onLayout`; it stays at 20 until the first layout.
	 */
	public float viewWidth = 20, viewHeight = 20;
	/**
	 * Velocities are in screen pixels per tick and are divided by `scale` when applied to content
	 * offsets.
	 */
	public float velocityX = 0, velocityY = 0;
	public boolean isScrolling = false;
	public boolean isActive = true;

	private MyScrollViewContentView contentView;

	private float lastTouchX, lastTouchY;
	/**
	 * Content offsets at finger-down. A drag is computed from the total displacement since then,
	 * not step by step.
	 */
	private float startOffsetX, startOffsetY;

	float   startSpan;
	float   startScale;
	float   centerX, centerY;
	float   anchorX, anchorY;
	float   smoothCenterX, smoothCenterY;

	public MTouch touchHandler;

	private Timer timer = null;
	/**
	 * Handler messages run on the thread that built this view, so `updateInertia` changes layout
	 * there and not on the Timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == tickMessageWhat && isActive) {
				updateInertia();
			}
		}
	};

	public MyScrollView(Context context, MyScrollViewContentView contentView) {
		super(context);
		this.contentView = contentView;
		this.contentView.scrollView = this;
		this.addView(contentView);

		touchHandler = new MTouch();
		touchHandler.delegate = this;
		
		this.setBackgroundColor(getResources().getColor(R.color.sheet_bg));

		timer = new Timer();
		// The timer sends a tick every 20 ms, but only while `KaraConstant.getInvertedLevel()` is
		// nonzero and the view is active.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (KaraConstant.getInvertedLevel() != 0 && isActive) {
					Message message = Message.obtain();
					message.arg1 = tickMessageWhat;
					handler.sendMessage(message);
				}
			}
		}, 20, 20);
	}

	private void updateInertia() {
		if (!isActive) return;
		// While a finger is down, velocity keeps 35% per tick, so a held finger quickly cancels a
		// fling.
		if (touchHandler.touching) {
			velocityX *= 0.35f;
			velocityY *= 0.35f;
		}
		else {
			// A free glide keeps 95% of its velocity each tick.
			velocityX *= 0.95f;
			velocityY *= 0.95f;
			float springX = 0;

			float k = 0.25f;
			float targetOffsetX = Float.NaN;
			// Picks a spring target. Content narrower than the view is centered: with viewWidth
			// 1000, contentWidth 800 and scale 1 the target is -100, which leaves 100 px on each
			// side. Otherwise a left overshoot springs to 0 and a right overshoot to `contentWidth
			// - viewWidth/scale`. NaN means the content is in bounds and no spring applies.
			if (contentView.contentWidth*contentView.scale <= viewWidth) {
				targetOffsetX = -(viewWidth-contentView.contentWidth*contentView.scale)/2 / contentView.scale;
			}
			else if (contentView.offsetX < 0) {
				targetOffsetX = 0;
			}
			else if ((contentView.contentWidth - contentView.offsetX)*contentView.scale < viewWidth) {
				targetOffsetX = contentView.contentWidth - viewWidth/contentView.scale;
			}
			if (!Float.isNaN(targetOffsetX)) {
				// The spring closes 25% of the remaining gap each tick and cancels the fling. For
				// example, offsetX -40 with target 0 gives springX -10, so the next offset is -30.
				springX = k*(contentView.offsetX - targetOffsetX);
				velocityX = 0;
			}

			float springY = 0;
			float targetOffsetY = Float.NaN;
			if (contentView.contentHeight*contentView.scale <= viewHeight) {
				targetOffsetY = -(viewHeight-contentView.contentHeight*contentView.scale)/2 / contentView.scale;
			}
			else if (contentView.offsetY < 0) {
				targetOffsetY = 0;
			}
			else if ((contentView.contentHeight - contentView.offsetY)*contentView.scale < viewHeight) {
				targetOffsetY = contentView.contentHeight - viewHeight/contentView.scale;
			}
			if (!Float.isNaN(targetOffsetY)) {
				springY = k*(contentView.offsetY - targetOffsetY);
				velocityY = 0;
			}

			// Motion stops once the combined velocity and spring magnitude drops to 0.5 or below,
			// and `isScrolling` reports whether this tick moved the content.
			if (Math.sqrt((velocityX+springX)*(velocityX+springX) + (velocityY+springY)*(velocityY+springY))
					> 0.5) {
				this.isScrolling = true;
				// Velocity is converted from screen pixels to content units by dividing by
				// `scale`; the spring is already in content units.
				contentView.offsetX -= velocityX/contentView.scale + springX;
				contentView.offsetY -= velocityY/contentView.scale + springY;
				contentView.updateLayout();
			}
			else {
				this.isScrolling = false;
			}
		}
	}

	@Override
	public void onSingleDown() {
		// A new touch stops any fling and takes the current position as the drag origin.
		velocityX = 0;
		velocityY = 0;

		lastTouchX = touchHandler.startX1;
		lastTouchY = touchHandler.startY1;
		startOffsetX = contentView.offsetX;
		startOffsetY = contentView.offsetY;
	}

	@Override
	public void onSingleMove() {
		// Every drag move posts "page_touch" on EventBus.
		EventBus.getDefault().post("", "page_touch");
		// Horizontal dragging applies only when the scaled content is wider than the view;
		// otherwise the spring recenters X.
		if (contentView.contentWidth*contentView.scale > viewWidth) {
			contentView.offsetX = startOffsetX - (touchHandler.currentX1 - touchHandler.startX1)/contentView.scale;
			if (contentView.offsetX < 0) {
				// Rubber band effect: overscroll past an edge moves only 40% as far, so a raw
				// offset of -50 becomes -20.
				contentView.offsetX *= 0.4f;
			}
			else if (contentView.offsetX > contentView.contentWidth - viewWidth/contentView.scale) {
				contentView.offsetX = contentView.contentWidth - viewWidth/contentView.scale
						+ (contentView.offsetX - (contentView.contentWidth - viewWidth/contentView.scale))*0.4f;
			}
			else {
				// Fling velocity builds up only while in bounds, as 75% of each move's pixel
				// delta, and `lastTouchX` advances only here.
				velocityX += (touchHandler.currentX1 - lastTouchX)*0.75f;
				lastTouchX = touchHandler.currentX1;
			}
		}

		if (contentView.contentHeight*contentView.scale > viewHeight) {
			contentView.offsetY = startOffsetY - (touchHandler.currentY1 - touchHandler.startY1)/contentView.scale;
				
			if (contentView.offsetY < 0) {
				contentView.offsetY *= 0.4f;
			}
			else if (contentView.offsetY > contentView.contentHeight - viewHeight/contentView.scale) {
				contentView.offsetY = contentView.contentHeight - viewHeight/contentView.scale
						+ (contentView.offsetY - (contentView.contentHeight - viewHeight/contentView.scale))*0.4f;
			}
			else {
				velocityY += (touchHandler.currentY1 - lastTouchY)*0.75f;
				lastTouchY = touchHandler.currentY1;
			}
		}
		else {
			// Content shorter than the view can still be pulled vertically at 40% resistance, and
			// the spring brings it back.
			contentView.offsetY = startOffsetY - (touchHandler.currentY1 - touchHandler.startY1)/contentView.scale*0.4f;
		}
		
		contentView.updateLayout();
	}

	@Override
	public void onMultiDown()
	{
		// Span is the distance between the fingers, floored at 100 px so that close fingers cannot
		// produce extreme scale ratios.
		startSpan = (float)Math.sqrt((touchHandler.startX2-touchHandler.startX1)*(touchHandler.startX2-touchHandler.startX1) + 
				(touchHandler.startY2-touchHandler.startY1)*(touchHandler.startY2-touchHandler.startY1));
		if (startSpan < 100) {
			startSpan = 100;
		}
		startScale = contentView.scale;

		centerX = (touchHandler.startX1+touchHandler.startX2)/2;
		centerY = (touchHandler.startY1+touchHandler.startY2)/2;

		// The anchor is the content point under the fingers' midpoint, clamped to the content
		// bounds, and it stays fixed under the pinch.
		anchorX = contentView.offsetX + centerX/startScale;
		anchorY = contentView.offsetY + centerY/startScale;
		if (anchorX < 0) {
			anchorX = 0;
		}
		else if (anchorX > contentView.contentWidth) {
			anchorX = contentView.contentWidth;
		}
		if (anchorY < 0) {
			anchorY = 0;
		}
		else if (anchorY > contentView.contentHeight) {
			anchorY = contentView.contentHeight;
		}
	}

	@Override
	public void onMultiMove()
	{
		float span = (float)Math.sqrt((touchHandler.currentX2-touchHandler.currentX1)*(touchHandler.currentX2-touchHandler.currentX1) + 
				(touchHandler.currentY2-touchHandler.currentY1)*(touchHandler.currentY2-touchHandler.currentY1));
		if (span < 100) {
			span = 100;
		}
		// Scale follows the span ratio: startScale 1, startSpan 200 and a span of 300 give 1.5.
		contentView.scale = startScale * (span/startSpan);
		
		// The lower limit is the fit-to-width scale, capped at 1 and at the starting scale. For
		// example, viewWidth 1000 and contentWidth 2000 give 0.5. The upper limit is 4.
		float minScale = viewWidth/contentView.contentWidth;
		if (minScale > 1) minScale = 1;
		if (minScale > startScale) minScale = startScale;
		
		if (contentView.scale < minScale) {
			contentView.scale = minScale;
		}
		else if (contentView.scale > 4) {
			contentView.scale = 4;
		}

		smoothCenterX = (touchHandler.currentX1+touchHandler.currentX2)/2;
		smoothCenterY = (touchHandler.currentY1+touchHandler.currentY2)/2;
		// The midpoint follows only 40% of the fingers' shift, which damps panning during a pinch.
		smoothCenterX = centerX + (smoothCenterX - centerX)*0.4f;
		smoothCenterY = centerY + (smoothCenterY - centerY)*0.4f;
		
		// Solving `(anchor - offset) * scale = center` keeps the anchor under the smoothed
		// midpoint.
		contentView.offsetX = anchorX - smoothCenterX/contentView.scale;
		contentView.offsetY = anchorY - smoothCenterY/contentView.scale;

		contentView.updateLayout();
	}

	@Override
	public void onTouchEnd(boolean tap) {
		// Only a tap reports "page_touch" and `onScrollEnd`; drags end without a callback, and the
		// inertia ticks take over.
		if (tap) {
			EventBus.getDefault().post("", "page_touch");
			contentView.onScrollEnd();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		super.onTouchEvent(e);
		// Exceptions from the touch handler are discarded, and returning true keeps the rest of
		// the gesture coming to this view.
		try {
			touchHandler.handleTouchEvent(e);
		}catch (Exception ex) {
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		this.viewWidth = r - l;
		this.viewHeight = b - t;

		// The viewport size is refreshed on every layout, but the content is told only when the
		// bounds changed.
		if (changed) {
			contentView.onLayoutChanged();
		}
	}
	
	/**
	 * Cancels the timer, marks the view inactive so ticks already queued do nothing, removes
	 * pending messages and detaches the content.
	 */
	public void release() {
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
		isActive = false;
		handler.removeCallbacksAndMessages(null);
		removeAllViews();
	}
}
