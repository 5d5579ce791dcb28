// Stand-in for the MaterialShowcaseView library (uk.co.deanwild.materialshowcaseview, not served by
// the registry): only the members this app calls.
package uk.co.deanwild.materialshowcaseview;

/** Look and timing shared by the items of a sequence. */
public class ShowcaseConfig {
    long delay;
    int maskColor = 0xDD000000;
    int contentTextColor = 0xFFFFFFFF;
    int dismissTextColor = 0xFFFFFFFF;

    /** Wait before each item shows, in ms. */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public void setDismissTextColor(int dismissTextColor) {
        this.dismissTextColor = dismissTextColor;
    }
}
