/*
 * Draws a horizontal strip with a clear indicator window between two shaded side regions, and lets
 * the user drag or tap that window along an array of white-key x positions. Touch handling and
 * both ValueAnimators all end in moveIndicator. moveIndicator keeps leftRect.right,
 * indicatorRect.left/right and rightRect.left adjacent, and posts the current key index on
 * EventBus under "PIANO_INDICATOR_CHANGE". When a move animation ends, the window snaps to a white
 * key and the OnScrollChangeListener is told. The rectangles exist only after the first onLayout,
 * and keyCount must be set before setWhiteArray or setResultRect, since both use it to size the
 * window.
 */
package com.evtania.pianotools.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.evtania.pianotools.R;

import lib.tan8.util.TanDebug;

import org.simple.eventbus.EventBus;

public class ShadowPreviewer extends View implements ValueAnimator.AnimatorUpdateListener {
    static final String TAG = ShadowPreviewer.class.getSimpleName();

    private Paint paint;
    /**
     * 左侧遮罩区域
     */
    private Rect leftRect;
    /**
     * 底下指示区域
     */
    private Rect indicatorRect;
    /**
     * 右侧遮罩区域
     */
    private Rect rightRect;

    /**
     * 可以移动指示区域的activeRect
     */
    private Rect activeRect;

    /**
     * 当前触摸点的x坐标和按下时的x坐标
     */
    float touchX;
    float downX;

    /**
     * 希望显示多少个白键
     */
    private int keyCount;

    /**
     * 吸附到白键的动画和移动指示区域的动画
     */
    private ValueAnimator snapAnimator, moveAnimator;
    /**
     * 各白键的x坐标
     */
    private int[] whiteArray;
    /**
     * 指示区域的宽度
     */
    private int keyWidth;

    /**
     * 领域颜色
     */
    private int firstColor;
    private int secondColor;

    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕滑动监听器
     */
    private OnScrollChangeListener scrollListener;
    /**
     * 结果位置的白键索引
     */
    private int resultIndex;
    /**
     * 所在ScrollView
     */
    private ScrollView parentScrollView;
    private Context context;

    public ShadowPreviewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ShadowPreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //控件初始高度
        int height = Math.abs(top - bottom);
        //控件初始宽度
        int width = Math.abs(left - right);

        // The rectangles are created only on the first layout, so later size changes keep the
        // first heights and widths. leftRect and indicatorRect start with zero width, so rightRect
        // shades the whole strip until a width is set.
        if (leftRect == null) {
            leftRect = new Rect(0, 0, 0, height);
        }
        if (indicatorRect == null) {
            indicatorRect = new Rect(0, 0, 0, height);
        }
        if (rightRect == null) {
            rightRect = new Rect(0, 0, width, height);
        }
        if (activeRect == null) {
            // activeRect is inset one pixel at top and bottom; its left and right edges come only
            // from setWhiteArray or setResultRect.
            activeRect = new Rect(0, 1, 0, height - 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The style is reset to FILL on every frame because the border step below leaves the
        // shared paint in STROKE mode. Both sides use firstColor and the indicator uses
        // secondColor; the white 3-pixel border around activeRect is drawn last so it sits on top.
        paint.setStyle(Paint.Style.FILL);
        //draw left
        paint.setColor(firstColor);
        canvas.drawRect(leftRect, paint);
        //draw right
        canvas.drawRect(rightRect, paint);
        //draw indicator
        paint.setColor(secondColor);
        canvas.drawRect(indicatorRect, paint);

        //draw indicator border
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawRect(activeRect, paint);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;

        // The screen width, not this view's width, bounds indicator movement and scales animation
        // durations.
        screenWidth = this.context
                .getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        if (attrs != null) {
            // Unset attributes fall back to the half_transparent color for the sides and a
            // transparent indicator, the same values used when no attributes are given.
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowWindow);
            //get the attributes specified in attrs.xml using the name we included
            firstColor = a.getColor(R.styleable.ShadowWindow_firstcolor, getResources().getColor(R.color.half_transparent));
            secondColor = a.getColor(R.styleable.ShadowWindow_secondcolor, getResources().getColor(android.R.color.transparent));
            // 该typeArray要进行回收
            a.recycle();
        } else {
            firstColor = getResources().getColor(R.color.half_transparent);
            secondColor = getResources().getColor(android.R.color.transparent);
        }

        initAnimators();
    }

    /**
     * 判断是否在可activeRect中
     *
     * @param touchX
     * @return
     */
    private boolean isInActiveRange(float touchX) {
        // Both bounds are strict, so a touch exactly on an edge of activeRect counts as outside.
        return (touchX > activeRect.left && touchX < activeRect.right);
    }

    private void initAnimators() {
        // Both animators drive the indicator's left edge and feed each value to moveIndicator
        // through onAnimationUpdate. Only the move animator has an end listener, so a snap
        // animation never starts another snap or a scroll-end callback.
        moveAnimator = new ValueAnimator();
        moveAnimator.addUpdateListener(this);

        snapAnimator = new ValueAnimator();
        snapAnimator.addUpdateListener(this);
        snapAnimator.setDuration(100);

        moveAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                snapToWhiteKey();
                notifyScrollEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void notifyScrollEnd() {
        if (scrollListener != null) {
            scrollListener.onScrollEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is requested on every event so the parent ScrollView does not take over a
        // horizontal drag; returning true below keeps the whole gesture in this view.
        requestNoIntercept();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                downX = touchX;
                //判断在透明区域点击屏幕
                if (touchX < indicatorRect.left || touchX > indicatorRect.right) {
                    //如果在可活动的ActiveRegion中,则跳转到归一的resultRegion
                    if (isInActiveRange(touchX)) {
                        //先设置结果位置
                        setTransparentWidth(23);
                        // A tap on the shaded area inside activeRect first resizes the window from
                        // white key index 23, then centers it in activeRect. A tap anywhere else
                        // on the shaded area centers the window on the touch point.
                        animateTo(activeRect.left + indicatorRect.width() / 2);
                    } else {//移动到当前按下的位置
                        animateTo((int) touchX);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                // Dragging starts only after 3 pixels of travel from the down point, and never
                // while a move animation runs. Subtracting half of keyWidth keeps the finger at
                // the window's center; for example, a touch at 400 with keyWidth 280 puts the left
                // edge at 260.
                if (Math.abs(touchX - downX) >= 3 && !isAnimating()) {
                    moveIndicator((int) touchX - keyWidth / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release during a move animation is ignored because that animation's end
                // listener already snaps and notifies. A release inside activeRect recenters using
                // resultIndex; anywhere else the window snaps in place and the listener is told at
                // once.
                if (!isAnimating()) {
                    touchX = event.getX();
                    //在ActiveWindow中滑动，先校准位置
                    if (isInActiveRange(touchX)) {
                        setTransparentWidth(resultIndex);
                        animateTo(activeRect.left + indicatorRect.width() / 2);
                    } else {
                        snapToWhiteKey();
                        notifyScrollEnd();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Only the move animator counts here, so touches still act during a snap animation.
     */
    private boolean isAnimating() {
        return moveAnimator.isRunning();
    }

    public void animateTo(int toPX) {
        // A call while a move is running is dropped, not queued. Ending at toPX - keyWidth / 2
        // centers the window on toPX. The duration shrinks as the distance grows: with screenWidth
        // 1080, a 200-pixel move lasts (1080 - 200) / 2 = 440 ms, and any move of 1080 pixels or
        // more falls back to 20 ms.
        if (!moveAnimator.isRunning()) {
            int subPx = toPX - indicatorRect.left - keyWidth / 2;
            int duration = (screenWidth - Math.abs(subPx)) / 2;
            moveAnimator.setDuration(duration > 0 ? duration : 20);
            moveAnimator.setIntValues(indicatorRect.left, toPX - keyWidth / 2);
            moveAnimator.start();
        }
    }

    private void snapToWhiteKey() {
        // With no white-key array there is nothing to snap to, and a window already at
        // activeRect.left is left alone.
        if (isEmptyArray(whiteArray))
            return;

        if (indicatorRect.left != activeRect.left) {
            // whiteArray[1] serves as the key spacing. Example: left 130 with whiteArray[1] 40
            // gives index 3. If the window's center lies right of the screen middle, 130 % 40 is
            // 10 (not 0) and the index becomes 4; otherwise it stays 3.
            int currIndex = indicatorRect.left / whiteArray[1];
            //根据indicatorRect 大部分的位置想来决定是向左还是向右偏移
            boolean isLeft = indicatorRect.left + keyWidth / 2 < screenWidth / 2;
            if (!isLeft && indicatorRect.left % whiteArray[1] != 0) {
                currIndex += 1;
            }
            // The window is resized for the chosen key before the snap animator moves its left
            // edge to whiteArray[currIndex].
            setTransparentWidth(currIndex);
            snapAnimator.setIntValues(indicatorRect.left, whiteArray[currIndex]);
            snapAnimator.start();
        }
    }

    private void moveIndicator(final int dest) {
        // Negative positions are ignored, and a move applies only while the whole window fits in
        // the screen width. With screenWidth 1080 and keyWidth 280, dest 800 leaves 280, which is
        // not greater than 280, so the window stays put.
        if (dest < 0) {
            return;
        }
        if (screenWidth - dest > keyWidth) {
            // The four edges are chained so the shaded regions always meet the window exactly.
            // Every applied move redraws and republishes the index, including each animation
            // frame.
            leftRect.right = dest;
            indicatorRect.left = leftRect.right;
            indicatorRect.right = leftRect.right + keyWidth;
            rightRect.left = indicatorRect.right;
            invalidate();
            postIndexChange();
        }
    }

    public void postIndexChange() {
        if (!isEmptyArray(whiteArray)) {
            // The index is computed the same way as in snapToWhiteKey, rounding up only when the
            // window's center is right of the screen middle and the left edge is not on a key
            // boundary.
            int currIndex = indicatorRect.left / whiteArray[1];
            //根据indicatorRect 大部分的位置想来决定是想左偏移还是向右
            boolean isLeft = indicatorRect.left + keyWidth / 2 < screenWidth / 2;
            if (!isLeft && indicatorRect.left % whiteArray[1] != 0) {
                currIndex += 1;
            }
            //只要钢琴上指示器的位置有改变,就发布事件
            EventBus.getDefault().post(Integer.valueOf(currIndex), "PIANO_INDICATOR_CHANGE");
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Every start uses setIntValues, so the animated value is always an Integer left edge.
        moveIndicator((Integer) animation.getAnimatedValue());
    }

    /**
     * 根据白键索引设置透明区域的宽度
     *
     * @param value
     */
    public void setTransparentWidth(int value) {
        // The window width becomes the pixel distance between key value and key value + keyCount;
        // for example, keyCount 7 with whiteArray[0] 0 and whiteArray[7] 280 gives 280. An index
        // without keyCount keys to its right leaves the width unchanged. The left edge is kept, so
        // only the width changes.
        if (!isEmptyArray(whiteArray)) {
            if (whiteArray.length > value + keyCount) {
                int leftDis = whiteArray[value];
                int resultX = whiteArray[value + keyCount];
                keyWidth = Math.abs(resultX - leftDis);
                moveIndicator(leftRect.right);
            }
        }
    }

    /**
     * 设置白键位置数组
     */
    public void setWhiteArray(int[] whiteArray) {
        try {
            // This needs onLayout to have created activeRect and an array longer than keyCount +
            // 23. Otherwise the exception is caught and printed only in debug builds, and the
            // array stays stored.
            this.whiteArray = whiteArray;
            // activeRect spans key 23 to key keyCount + 23, inset 2 pixels on the left and 1 on
            // the right.
            activeRect.left = this.whiteArray[23] + 2;
            activeRect.right = this.whiteArray[keyCount + 23] - 1;
            setTransparentWidth(0);
        } catch (Exception e) {
            if (TanDebug.mIsDebug)
                e.printStackTrace();
        }
    }

    /**
     * 禁止父ScrollView拦截触摸事件
     */
    private void requestNoIntercept() {
        if (parentScrollView != null) {
            parentScrollView.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 设置当前窗口跳转的位置信息
     *
     * @param resultIndex
     */
    public void setResultRect(int resultIndex) {
        try {
            // resultIndex is stored before any array access, so ACTION_UP uses it even if the
            // lines below fail; every failure here is silently ignored.
            this.resultIndex = resultIndex;
            activeRect.left = whiteArray[resultIndex] + 2;
            activeRect.right = whiteArray[keyCount + resultIndex] - 1;
            setTransparentWidth(resultIndex);
            // This centers the window on the new activeRect, but nothing happens if a move
            // animation is already running.
            animateTo(activeRect.left + keyWidth / 2);
        } catch (Exception e) {
        }
    }

    /**
     * 延时自动跳转到击打结果位置
     */
    public void scrollToResultDelayed() {
        // After 300 ms the window recenters on activeRect, using whatever activeRect and keyWidth
        // hold at that moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTo(activeRect.left + keyWidth / 2);
            }
        }, 300);
    }

    //-----------------------------------------------
    //setter and getters
    public void setParentScrollView(ScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public void setKeyCount(int keyCount) {
        this.keyCount = keyCount;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.scrollListener = scrollChangeListener;
    }

    private boolean isEmptyArray(int[] array) {
        return array == null || array.length == 0;
    }

    public int getIndex() {
        // This is a plain floor of the left edge over whiteArray[1], plus one, without the
        // right-half rounding used by postIndexChange; for example, left 130 with spacing 40
        // returns 4.
        return indicatorRect.left / whiteArray[1] + 1;
    }

    /**
     * Called after a move animation ends, or after a release outside activeRect.
     */
    public interface OnScrollChangeListener {
        void onScrollEnd();
    }
}
