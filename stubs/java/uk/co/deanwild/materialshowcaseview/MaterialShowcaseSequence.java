// Stand-in for the MaterialShowcaseView library (uk.co.deanwild.materialshowcaseview, not served by
// the registry): only the members this app calls.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Shows its items one after the other: each next one once the user dismisses the last. */
public class MaterialShowcaseSequence {

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView itemView, int position);
    }

    private final Activity activity;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private OnSequenceItemDismissedListener onItemDismissedListener;

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View targetView, String content, String dismissText) {
        items.add(new MaterialShowcaseView(activity, targetView, content, dismissText, config, this));
        return this;
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        onItemDismissedListener = listener;
    }

    public void start() {
        show(0);
    }

    private void show(int position) {
        if (position < items.size()) items.get(position).show(activity);
    }

    void onItemDismissed(MaterialShowcaseView itemView) {
        int position = items.indexOf(itemView);
        if (onItemDismissedListener != null) onItemDismissedListener.onDismiss(itemView, position);
        show(position + 1);
    }
}
