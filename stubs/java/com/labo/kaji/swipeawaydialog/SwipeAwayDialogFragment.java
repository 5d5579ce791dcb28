// Stand-in for the SwipeAwayDialog library (com.labo.kaji.swipeawaydialog, not served by the
// registry): only the members this app calls.
package com.labo.kaji.swipeawaydialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A DialogFragment whose dialog can be swiped sideways: a swipe over a third of its width throws it
 * out and dismisses the fragment; a shorter one lets it slide back.
 */
public class SwipeAwayDialogFragment extends DialogFragment {
    private boolean wrapped;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        ViewGroup content = dialog == null ? null : (ViewGroup) dialog.findViewById(android.R.id.content);
        if (content == null || wrapped) return;
        wrapped = true;
        SwipeLayout layout = new SwipeLayout(content.getContext());
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            content.removeViewAt(0);
            layout.addView(child, params);
        }
        content.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private class SwipeLayout extends FrameLayout {
        private final int touchSlop;
        private float downX;
        private float downY;

        SwipeLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                return false;
            }
            float dx = Math.abs(event.getRawX() - downX);
            return event.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop
                    && dx > Math.abs(event.getRawY() - downY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float dx = event.getRawX() - downX;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    setTranslationX(dx);
                    setAlpha(Math.max(0f, 1f - Math.abs(dx) / getWidth()));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (Math.abs(dx) > getWidth() / 3f) {
                        animate().translationX(Math.signum(dx) * getWidth()).alpha(0f).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) dismiss();
                            }
                        });
                    } else {
                        animate().translationX(0f).alpha(1f);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
