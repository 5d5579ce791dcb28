/*
 * A LinearLayout where a touch can drag any direct child sideways through a ViewDragHelper, and
 * each move is copied as a scroll onto the registered child views, scaled by each child's width
 * against the layout's width. When the drag comes to rest, the dragged child's screen position
 * goes to keyboard.locateTouch, which returns a key index and a pixel offset. The layout then
 * scrolls by that offset, and every registered PianoKeyboard2 scrolls to that key.
 * ChildPreDrawListener registers a child on its first pre-draw, recording its sizes and ratios.
 * The keyboard and childKeyboard fields must be set before these listeners run, since both are
 * dereferenced there.
 */
package com.belbelor.piano.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.customview.widget.ViewDragHelper;

import com.belbelor.keyboard.PianoKeyboard2;
import com.evtania.listener.GetRealViewSizeListener;
import com.evtania.util.DataUtil;
import com.evtania.util.Logger;

import java.util.ArrayList;

public class ChildDragableLayout extends LinearLayout {
    String logTag =ChildDragableLayout.class.getSimpleName() ;
    private ViewDragHelper dragHelper;
    private Scroller scroller;
    public static int defaultMode = 1;

    PianoKeyboard2 keyboard;
    PianoKeyboard2 childKeyboard;
    int layoutWidth;
    int layoutHeight;
    ViewTreeObserver.OnPreDrawListener preDrawListener;
    View firstChild;//ChildDrag中第一个child
    private Context context;
    /**
     * Only the dx of moves that were not clamped is added, and the total is only read by the
     * idle-state log.
     */
    private int origDistance = 0;//累计拖动距离
    private int cascDistance = 0;
    public static int counter = 0;


    /**
     * childViews, childWidths, childIndices and the ratio lists are parallel: entry i of each
     * describes the same child. They are appended together in ChildPreDrawListener.
     */
    public ArrayList<View> childViews = new ArrayList<View>(5);//所有Child列表
    /**
     * Real pixel width of each child, used as the numerator when scaling a drag into that child's
     * scroll.
     */
    public ArrayList<Integer> childWidths = new ArrayList<Integer>(5);//所有Child 宽的列表
    @Deprecated
    public ArrayList<Integer> childHeights = new ArrayList<Integer>(5);//所有Child 高的列表
    public ArrayList<Integer> childIndices = new ArrayList<Integer>(5);//所有Child 索引的列表
    /**
     * Width of each child divided by layoutWidth at registration.
     */
    public ArrayList<Float> childWidthRatios = new ArrayList<Float>(5);//所有Child 宽比例的列表
    @Deprecated
    public ArrayList<Float> childHeightRatios = new ArrayList<Float>(5);//所有Child 高比例的列表


    public ChildDragableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChildDragableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Sensitivity 1f is the helper's default touch slop; the callback decides which children
        // move and how far.
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragCallback());
        scroller = new Scroller(context, new LinearInterpolator());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Dropping the helper's state at the start or cancel of a gesture keeps pointer data from
        // an earlier gesture out of the new one.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
            dragHelper.cancel();
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Consuming every event keeps the move and up events coming here, so the helper sees the
        // whole gesture.
        return true;
    }



    class ViewDragCallback extends ViewDragHelper.Callback {

        private View view;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child can be captured, by any pointer.
            return true;
        }


        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Remembers the last child moved so the idle state can report it; it stays null until
            // the first horizontal move.
            this.view = child;
            // Keeps left within [paddingLeft, width - childWidth]; e.g. width 1000, child 300,
            // left 800 returns 700. Clamped moves skip both the distance count and the scroll
            // callback.
            if (getPaddingLeft() > left) {
                return getPaddingLeft();
            } else if (left > (getWidth() - child.getWidth())) {
                return getWidth() - child.getWidth();
            }
            origDistance += dx;

            if (scrollListener != null)
            scrollListener.onScrolled(left);
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The default Callback returns 0, so a captured child stays pinned at top 0.
            return super.clampViewPositionVertical(child, top, dy);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            switch (state) {
                // On rest, the last dragged child is passed on so the keyboards can snap to a key.
                case ViewDragHelper.STATE_IDLE://静止
                    Logger.logDebug(logTag,"STATE_IDLE");
                    if (scrollListener != null && view!=null)
                    scrollListener.onViewSettled(view);
                    Logger.logDebug(logTag,"CascDistance:"+cascDistance + "  origDistance: "+origDistance);
                    break;
                // The literals 1 and 2 are the values of STATE_DRAGGING and STATE_SETTLING.
                case 1://拖动
                    Logger.logDebug(logTag,"STATE_DRAGGING");
                    if (scrollListener != null)
                    scrollListener.onDragStart();
                    break;
                case 2://正在复位（缓冲停止中）
                    Logger.logDebug(logTag,"STATE_SETTLING");
                    break;
            }
            super.onViewDragStateChanged(state);
        }
    }


    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onDragStart() {
        }

        /**
         * 滑动停止
         * @param view
         */
        @Override
        public void onViewSettled(View view) {
            // The dragged child's top-left on screen is what locateTouch maps to a key; it fills
            // slot 0 with the index and slot 1 with the offset.
            view.getLocationOnScreen(screenLocation);// 该View在屏幕位置
            int dstToLeft = screenLocation[0];
            int dstToTop = screenLocation[1];
            DataUtil.logArray("滑块位置OnScreen", screenLocation);
            int[] indexToOffset = new int[2];
            keyboard.locateTouch(dstToLeft, dstToTop, indexToOffset);
            int index = indexToOffset[0];
            int offset = indexToOffset[1];
            DataUtil.logArray("返回的值Index:Offset", indexToOffset);
            // Positive offsets move the layout's content left by that many pixels.
            scrollBy(offset,0);
            // The loop is bounded by childIndices but reads childViews, so it relies on the lists
            // staying parallel.
            for(int i=0;i<childIndices.size();i++) {
                View child = childViews.get(i);
                if (child instanceof PianoKeyboard2){
                    PianoKeyboard2 pianoKeyboard2 = (PianoKeyboard2) child;
                    pianoKeyboard2.scrollToKey(index);
                }
            }
        }

        /**
         * 滑动中
         * @param left
         */
        @Override
        public void onScrolled(int left) {
            for(int i=0;i<childIndices.size();i++) {
                View child = childViews.get(i);
                // Multiplying before dividing keeps integer precision; e.g. left 100, child width
                // 2000, layoutWidth 500 gives scrollX 400.
                child.scrollTo(left * childWidths.get(i) / layoutWidth, child.getScrollY());
            }
        }



    };

    /**
     * A buffer reused on every settle. It is set up after scrollListener in declaration order,
     * which works because it is only read when onViewSettled runs.
     */
    private int[] screenLocation = new int[2];// 该View在屏幕位置

    /**
     * Callbacks arrive in the order drag start, then one scroll per unclamped move, then settle
     * when the helper goes idle.
     */
    public interface OnScrollListener {
        void onDragStart();

        void onScrolled(int left);

        void onViewSettled(View child);
    }

    /**
     * Registers childKeyboard with its owner under the given index when the first frame is about
     * to draw, when sizes are known.
     */
    static class ChildPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        ChildDragableLayout owner;
        int index;

        ChildPreDrawListener(ChildDragableLayout childDrag, int index) {
            this.owner = childDrag;
            this.index = index;
        }

        @Override
        public boolean onPreDraw() {//获取高度与宽度
            int totalW = 0, totalH = 0;
            // Each run appends one entry to every parallel list, so it must run only once per
            // child.
            owner.childViews.add(owner.childKeyboard);
            owner.childIndices.add(index);
            totalW = owner.childKeyboard.getWidth();
            totalH = owner.childKeyboard.getHeight();
            // A GetRealViewSizeListener supplies its real size, which replaces the measured width
            // and height.
            if (owner.childKeyboard instanceof GetRealViewSizeListener) {
                GetRealViewSizeListener listener = (GetRealViewSizeListener) owner.childKeyboard;
                totalW = listener.getRealWidth();
                totalH = listener.getRealHieght();
            }
            owner.childWidths.add(totalW);
            owner.childHeights.add(totalH);
            owner.layoutWidth = owner.getWidth();
            owner.layoutHeight = owner.getHeight();
            // E.g. a real width of 2000 in a 500-px layout gives 4.0.
            owner.childWidthRatios.add((float) totalW / owner.layoutWidth);
            Logger.logDebug(owner.logTag, "onPredraw" + totalW + "  " + owner.layoutWidth);
            owner.childHeightRatios.add((float) totalH / owner.layoutHeight);
            owner.firstChild = owner.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = owner.firstChild.getLayoutParams();
            // The first child's width becomes the average white-key width times the count of
            // displayed white keys; e.g. 40 × 10 gives 400 px.
            layoutParams.width = owner.keyboard.getAverageWidthSingleWhitekey() * owner.childKeyboard.getCountWhitekeyDisplay();

            owner.firstChild.setLayoutParams(layoutParams);
            // Removal only takes effect if this instance is the one stored in
            // owner.preDrawListener; otherwise it runs again on later frames.
            owner.getViewTreeObserver().removeOnPreDrawListener(owner.preDrawListener);
            owner.preDrawListener = null;

            Logger.logDebug("top", owner.childKeyboard.getTop() + " scroll");
            // Returning true lets the current frame draw.
            return true;
        }
    }
}
