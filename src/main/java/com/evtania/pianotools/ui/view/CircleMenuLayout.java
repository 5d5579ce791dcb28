/*
 * Lays out children on a circle. A child with id id_circle_menu_item_center is sized to a third of
 * the menu and centered, and each other visible child is a quarter of the menu, placed around a
 * ring starting at startAngle. Dragging changes startAngle and requests a new layout, so the items
 * appear to rotate. A fast release posts AutoFlingRunnable, which keeps adding a decaying angle
 * every 30 ms. Items come from a BaseListAdapter, one child per item with that item as its tag,
 * and initView syncs each child's selected state from a DiaohaoConfig tag. When rotatable is
 * false, rotation is off and items are disabled without click listeners.
 */
package com.evtania.pianotools.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.evtania.pianotools.R;
import com.evtania.pianotools.base.AdaptableView;
import com.evtania.pianotools.base.BaseListAdapter;
import com.evtania.pianotools.data.DiaohaoConfig;

/**
 * 创建自定义的布局管理器
 *
 *         直接继承ViewGroup,对子View进行测量，布置
 */
public class CircleMenuLayout extends ViewGroup implements AdaptableView{


    /**声明一个自动滚动的对象*/
    private AutoFlingRunnable flingRunnable;

    /**菜单项与边框之间的距离*/
    private float padding;
    /**布局时的开始角度*/
    private double startAngle = 270;
    /**中心按钮的缩放比例*/
    private float centerScale = 0.33333334F;
    /**按钮距离边框的偏移量占整个布局的8.3%*/
    private float paddingRatio = 0.083333336F;
    /**整个CircleMenuLayout布局大小*/
    private int menuSize;
    /*松手之后, 一瞬间的滑动速度*/
    private int flingThreshold = 300;

    /**
     * Set by setAdapter; populateItems reads its items and creates their views.
     */
    private BaseListAdapter adapter;
    /**
     * True while AutoFlingRunnable keeps reposting itself; a touch down stops the fling, and no
     * new fling starts while this is set.
     */
    private boolean isFlinging;

    /**
     * 根据触摸的位置，计算角度
     */
    private float calculateAngle(float xx, float yy) {
        // Coordinates are taken relative to the center at menuSize / 2. asin of y over the
        // distance gives an angle from -90 to 90 degrees, which cannot tell left from right, so
        // dispatchTouchEvent adds getQuadrant; for example, with menuSize 400 the point (300, 300)
        // gives x = 100, y = 100 and 45 degrees.
        double x = xx - (menuSize / 2d);
        double y = yy - (menuSize / 2d);
        return (float) (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
    }
    /**
     * 根据当前位置计算象限
     */
    private int getQuadrant(float x, float y) {
        // Quadrants use screen coordinates, where y grows downward: 1 is right and above the
        // center, 2 left-above, 3 left-below and 4 right-below; points on a center line count as
        // right or below.
        int tmpX = (int) (x - menuSize / 2);
        int tmpY = (int) (y - menuSize / 2);
        if (tmpX >= 0) {
            return tmpY >= 0 ? 4 : 1;
        } else {
            return tmpY >= 0 ? 3 : 2;
        }
    }

    private long touchDownTime;
    /**
     * Read from the rotatealbe attribute; when false, touches are handled as in a plain ViewGroup.
     */
    private boolean rotatable = true;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CircleMenuLayout);
        try {
            rotatable = array.getBoolean(R.styleable.CircleMenuLayout_rotatealbe, true);
            // A padding of 0 here makes onMeasure derive one from paddingRatio.
            padding = array.getDimensionPixelSize(R.styleable.CircleMenuLayout_paddings, 0);
            // The view's own padding is cleared; item placement uses the float padding field
            // instead.
            setPadding(0, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            array.recycle();
        }
    }

        @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取父容器为它设置的测量模式和大小
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int widthDensity;
        int heightDensity;
        // 宽高都是精确值时取两者较小值
        // 否则：使用建议的最小尺寸
        if (modeWidth == MeasureSpec.EXACTLY&& modeHeight == MeasureSpec.EXACTLY) {
            widthDensity = Math.min(sizeWidth, sizeHeight);
            heightDensity = widthDensity;
        } else {
            widthDensity = getSuggestedMinimumWidth();
            // 未指定尺寸，则使用屏幕较短边
            widthDensity = widthDensity == 0 ? getDefaultWidth() : widthDensity;
            heightDensity = getSuggestedMinimumHeight();
            // 未指定尺寸，则使用屏幕较短边
            heightDensity = heightDensity == 0 ? getDefaultWidth() : heightDensity;
        }
        setMeasuredDimension(widthDensity, heightDensity);
        // menu szie包括padding
        menuSize = Math.max(getMeasuredWidth(), getMeasuredHeight());
        // menu 下图标的大小
        int childCount = getChildCount();
        // Items are a quarter of menuSize and the center view is menuSize * centerScale; for
        // example, with menuSize 600, items are 150 pixels square and the center is 200.
        int childSize = (int) (menuSize * 0.25f);

        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            if (childView.getVisibility() != GONE) {
                int childMeasure;
                //如果是中心view
                if (childView.getId() == R.id.id_circle_menu_item_center) {
                    int centerSize = (int) (menuSize* centerScale);
                    childMeasure = MeasureSpec.makeMeasureSpec(centerSize,MeasureSpec.EXACTLY);
                } else {
                    childMeasure = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
                }
                childView.measure(childMeasure, childMeasure);
            }
        }

        if (padding == 0) {
            // Filled in only while padding is still 0, so once set it keeps its value on later
            // measures; for example, 600 * 0.083333336 gives 50.
            padding = menuSize * paddingRatio;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int layoutRadi = menuSize;
        // 初始轴心坐标
        int center = layoutRadi / 2;
        int childCount = getChildCount();
        float childRadi = layoutRadi * 1f;
        int childSize = (int) (childRadi * 0.25f);

        // menu item 之间的间隔角度
        float angleDelay = (getChildCount() - 1) == 0 ? 0 : 360 / (getChildCount() - 1);

        // angleDelay counts the center view and GONE children and uses integer division, so 7
        // children give 60° and 8 give 51°. Items are placed from startAngle without moving it.
        double itemAngle = startAngle;
        for (int index = 0; index < childCount; index++) {
            final View childView = getChildAt(index);
            // 中心view单独布局
            if (childView.getId() == R.id.id_circle_menu_item_center) continue;
            if (childView.getVisibility() == GONE) {
                continue;
            }
            // Wraps the running angle below 360 for each item; a negative angle stays negative,
            // which cos and sin handle the same way.
            itemAngle %= 360;
            // This is the distance from the center to each item's center: half the menu minus half
            // an item minus padding; with menuSize 600, childSize 150 and padding 50 it is 300 -
            // 75 - 50 = 175.
            float tmp = childRadi / 2f - childSize / 2 - padding;
            // 根据当前角度确定menu item的位置
            int childLeft = center + (int) Math.round(tmp * Math.cos(Math.toRadians(itemAngle)) - 0.5 * childSize);
            // The item's center lies on the circle at itemAngle, and half the item size is
            // subtracted to get its top-left corner; at 270 degrees with the numbers above, cos is
            // 0 and sin is -1, so left is 300 - 75 = 225 and top is 300 - 175 - 75 = 50, which
            // puts the first item at the top.
            int childTop = center + (int) Math.round(tmp * Math.sin(Math.toRadians(itemAngle)) - 0.5 * childSize);
            childView.layout(childLeft, childTop, childLeft + childSize, childTop + childSize);
            itemAngle += angleDelay;
        }
        /**获取中心的view*/
        View cView = findViewById(R.id.id_circle_menu_item_center);
        if (cView != null) {
            // The center view uses its measured width for both axes and cl also serves as its top,
            // which relies on the square measure given in onMeasure.
            int cl = center - cView.getMeasuredWidth() / 2;
            int cr = cl + cView.getMeasuredWidth();
            cView.layout(cl, cl, cr, cr); // 将中心view放置在layout的中央
        }
    }

    /**
     * 获取中心的view
     */
    public View getCenterView() {
        return findViewById(R.id.id_circle_menu_item_center);
    }

    /**
     * 记录上一次的x，y坐标
     */
    private float lastX;
    private float lastY;

    private float totalMove;
    /**
     * 处理旋转手势和松手后的惯性滚动
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With rotation off, touches go straight to the normal dispatch.
        if(!rotatable) return super.dispatchTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录上次的位置
                lastX = x;
                lastY = y;
                //获取点击时间
                touchDownTime = System.currentTimeMillis();
                // totalMove restarts with each gesture and sums the signed degrees rotated since
                // this down event.
                totalMove = 0;
                // 如果是fling中，down则停止
                if (isFlinging) {
                    // A down during a fling only stops it and consumes the event, so children do
                    // not receive that down.
                    removeCallbacks(flingRunnable);
                    isFlinging = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //上一次触摸点的角度
                float lastAngle = calculateAngle(lastX, lastY);
                //现在的角度
                float angle = calculateAngle(x, y);
                // asin gives the same angle for mirrored points, so the sign is flipped in
                // quadrants 2 and 3; a clockwise drag then increases startAngle on both sides of
                // the center.
                int qua = getQuadrant(x, y);
                if (qua == 1 || qua == 4) {
                    startAngle += (angle - lastAngle);
                    totalMove += (angle - lastAngle);
                } else {
                    startAngle += (lastAngle - angle);
                    totalMove += (lastAngle - angle);
                }
                /**重新布局*/
                requestLayout();
                lastX = x;
                lastY = y;
                break;
            // On release, speed is measured over the whole gesture: for example, 60 degrees in 150
            // ms gives 60 * 1000 / 150 = 400 degrees per second, which is above the default
            // threshold of 300, so a fling starts.
            case MotionEvent.ACTION_UP:
                // 计算，每秒移动的角度
                float anglePerSecond = totalMove * 1000
                        / (System.currentTimeMillis() - touchDownTime);
                // 如果达到该值认为是滚动
                if (Math.abs(anglePerSecond) > flingThreshold && !isFlinging) {
                    // The runnable is kept in flingRunnable so a later down can remove it, and the
                    // up is consumed so no child click fires.
                    post(flingRunnable = new AutoFlingRunnable(anglePerSecond));
                    return true;
                }
                // 如果当前旋转角度超过3&deg;，屏蔽点击
                if (Math.abs(totalMove) > 3) {
                    return true;
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!rotatable) return super.onTouchEvent(event);
        // Returning true for every event when rotatable keeps this view as the target after the
        // down, so moves keep arriving even when no child takes them.
        return true;
    }


    private ViewGroup[] parentViews;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    public void initView(){
        for (int i=0;i<getChildCount();i++) {
            View child = getChildAt(i);
            // The selected state is applied in a posted runnable, so it takes effect on a later
            // pass of the message queue; children whose tag is not a DiaohaoConfig are left
            // unchanged.
            post(new Runnable() {
                @Override
                public void run() {
                    if(child.getTag() instanceof DiaohaoConfig){
                        boolean believe = ((DiaohaoConfig)child.getTag()).isCheck();
                        child.setSelected(believe);
                    }
                }
            });
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On every intercept check, each registered ancestor is told not to intercept, so a
        // scrolling parent does not take over a rotation drag; interception here itself follows
        // the default.
        if(parentViews != null && parentViews.length > 0) {
            for (ViewGroup v : parentViews) {
                v.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 自动滚动的Runnable
     *          逐渐停下
     */
    private class AutoFlingRunnable implements Runnable {

        private float angelPerSecond;

        public AutoFlingRunnable(float velocity) {
            this.angelPerSecond = velocity;
        }

        @Override
        public void run() {
            // 如果小于20,则停止
            if ((int) Math.abs(angelPerSecond) < 20) {
                // Stops once the speed, truncated to an int, is below 20 degrees per second, and
                // clears isFlinging so a new fling can start.
                isFlinging = false;
                return;
            }
            isFlinging = true;
            // 不断改变mStartAngle，让其滚动，/30为了避免滚动太快
            startAngle += (angelPerSecond / 30);
            // 逐渐减小这个值
            angelPerSecond /= 1.0666F;
            // The runnable reposts itself each step; the chain ends only through the speed check
            // above or removeCallbacks on a touch down.
            postDelayed(this, 30);
            // 重新布局
            requestLayout();
        }
    }

    @Override
    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        // populateItems runs at once, so the adapter's items must already be in place when
        // setAdapter is called.
        populateItems();
    }

    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void populateItems(){
        // Nothing is added when there is no adapter or it has no items.
        if (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty())
            return;
        for (int i=0; i<adapter.getItems().size(); i++) {
            final int position = i;
            View.OnClickListener onClickListener = null;
            // One view is built per item, with no recycled view or parent, and tagged with its
            // item so initView can read a DiaohaoConfig from it.
            View view = adapter.getView(i, null, null);
            view.setTag(adapter.getItems().get(i));
            // disable the view if the CircleMenuLayout can't rotate.
            view.setEnabled(rotatable);
            // Only views containing id_circle_menu_item_image get a click listener, and only when
            // rotatable; otherwise a null listener is set.
            if(view.findViewById(R.id.id_circle_menu_item_image) != null){
                // don't response click event
                if(rotatable) {
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                // position is captured for each item, and the AdapterView argument
                                // is passed as null.
                                itemClickListener.onItemClick(null, v, position, 0);
                            }
                        }
                    };
                }
                view.setOnClickListener(onClickListener);
            }
            addView(view);
            // initView runs after each addView, so selection is reposted for all children added so
            // far.
            initView();
        }
    }

    public interface OnMenuItemClickListener{
    }

    /**
     * 设置滑动过程的参数
     * 滑动幅度阀值
     */
    public void setFlingableValue(int flingableValue) {
        // Sets the minimum release speed, in degrees per second, that starts a fling; the default
        // is 300.
        this.flingThreshold = flingableValue;
    }

    public void setPadding(float padding) {
        // Replaces the padding taken from XML or paddingRatio; onLayout uses the new value on its
        // next pass.
        this.padding = padding;
    }

    public void setParentViews(ViewGroup...parent){
        // Ancestors stored here are told not to intercept on every onInterceptTouchEvent call.
        parentViews = parent;
    }

    private int getDefaultWidth() {
        // Used when no minimum size is set: it gives the shorter side of the default display in
        // pixels.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }
}
