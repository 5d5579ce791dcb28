package lib.tan8.view;

import android.content.Context;
import android.os.Looper;
import android.widget.ScrollView;

/**
 * The debug panel of the kara screen (built only in debug mode).
 */
public class TestScrollView {

    /**
     * A panel for a screen that runs on the given looper.
     */
    public static TScrollView create(Context context, Looper looper) {
        return new TScrollView(context);
    }

    public static class TScrollView extends ScrollView {

        public TScrollView(Context context) {
            super(context);
        }
    }
}
