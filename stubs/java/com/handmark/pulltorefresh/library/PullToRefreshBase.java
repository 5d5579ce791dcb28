// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh, not served by the
// registry): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Wraps a scrolling view. Dragging down while the view shows its start, or up while it shows its
 * end, starts a refresh when the mode allows that end: a progress bar shows at that end and the
 * listener is called; onRefreshComplete() ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final ProgressBar headerProgress;
    private final ProgressBar footerProgress;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        // It was made from the layout's attributes too: the wrapper alone keeps the id and visibility.
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(VISIBLE);
        headerProgress = new ProgressBar(context);
        footerProgress = new ProgressBar(context);
        headerProgress.setVisibility(GONE);
        footerProgress.setVisibility(GONE);
        super.addView(headerProgress, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerProgress, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /**
     * Only hides the progress bars, unlike the library, which scrolls its header or footer back
     * out of view.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        headerProgress.setVisibility(GONE);
        footerProgress.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || refreshing) return false;
        float dy = event.getY() - downY;
        // A drag past the touch slop starts the refresh at once and shows a plain progress bar;
        // the library instead shows a header or footer that follows the finger and refreshes only
        // when it is released past a threshold.
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            startRefresh(headerProgress, true);
            return true;
        }
        if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            startRefresh(footerProgress, false);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return refreshing || super.onTouchEvent(event);
    }

    private void startRefresh(ProgressBar progress, boolean fromStart) {
        refreshing = true;
        progress.setVisibility(VISIBLE);
        if (onRefreshListener2 == null) return;
        if (fromStart) {
            onRefreshListener2.onPullDownToRefresh(this);
        } else {
            onRefreshListener2.onPullUpToRefresh(this);
        }
    }
}
