// Stand-in for the AndroidTagView library (co.lujun.androidtagview, not served by the registry): only
// the members this app calls.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/** One tag: its text in a rounded frame. */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    TagView(Context context, String text) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(0xFFF0F0F0);
        frame.setStroke((int) density, 0xFFBBBBBB);
        frame.setCornerRadius(15 * density);
        setBackground(frame);
        setTextColor(0xFF333333);
        setTextSize(13);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setPadding((int) (10 * density), (int) (5 * density), (int) (10 * density), (int) (5 * density));
        setText(text);
    }
}
