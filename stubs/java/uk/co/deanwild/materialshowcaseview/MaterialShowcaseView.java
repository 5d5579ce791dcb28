// Stand-in for the MaterialShowcaseView library (uk.co.deanwild.materialshowcaseview, not served by
// the registry): only the members this app calls.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A mask over the whole window with a round hole around the target view, a text that explains it
 * and a dismiss text; tapping the dismiss text closes it. It keeps every touch from the screen below.
 */
public class MaterialShowcaseView extends FrameLayout {
    private final View targetView;
    private final ShowcaseConfig config;
    private final MaterialShowcaseSequence sequence;
    private final LinearLayout contentBox;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MaterialShowcaseView(Context context, View targetView, String content, String dismissText,
                         ShowcaseConfig config, MaterialShowcaseSequence sequence) {
        super(context);
        this.targetView = targetView;
        this.config = config;
        this.sequence = sequence;
        setWillNotDraw(false);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        float density = context.getResources().getDisplayMetrics().density;
        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * density);
        contentBox.setPadding(padding, padding, padding, padding);
        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextSize(18);
        contentBox.addView(contentView);
        TextView dismissView = new TextView(context);
        dismissView.setText(dismissText);
        dismissView.setTextSize(16);
        dismissView.setPadding(0, padding / 2, 0, 0);
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentBox.addView(dismissView);
        addView(contentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Once the delay has passed, the view is added in one step. The library's view fades in by
     * default.
     */
    void show(final Activity activity) {
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || getParent() != null) return;
                ((TextView) contentBox.getChildAt(0)).setTextColor(config.contentTextColor);
                ((TextView) contentBox.getChildAt(1)).setTextColor(config.dismissTextColor);
                decorView.addView(MaterialShowcaseView.this,
                        new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }, config.delay);
    }

    /**
     * The view is removed at once and the sequence moves on. The library's view fades out first by
     * default.
     */
    private void dismiss() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        sequence.onItemDismissed(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] target = targetLocation();
        int boxHeight = contentBox.getMeasuredHeight();
        // The text goes below a target in the upper half, else above it.
        int y = target[1] < getHeight() / 2 ? target[1] + target[2] : target[1] - target[2] - boxHeight;
        contentBox.layout(0, y, getWidth(), y + boxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] target = targetLocation();
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(config.maskColor);
        canvas.drawCircle(target[0], target[1], target[2], holePaint);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /** Centre x, centre y and the hole's radius, in this view's coordinates. */
    private int[] targetLocation() {
        int[] self = new int[2];
        int[] target = new int[2];
        getLocationInWindow(self);
        targetView.getLocationInWindow(target);
        int radius = (int) (Math.hypot(targetView.getWidth(), targetView.getHeight()) / 2);
        return new int[]{target[0] - self[0] + targetView.getWidth() / 2,
                target[1] - self[1] + targetView.getHeight() / 2, radius};
    }
}
