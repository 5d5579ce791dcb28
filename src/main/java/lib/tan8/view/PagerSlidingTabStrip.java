package lib.tan8.view;

/**
 * Holds the tab icon contract of pager adapters (BaseIndicatorAdapter).
 */
public class PagerSlidingTabStrip {

    public interface IconTabProvider {
        int getPageIconResId(int position);
    }
}
