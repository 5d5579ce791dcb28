package com.belbelor.emoji.keyboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belbelor.emoji.EmojiconRecents;
import com.belbelor.emoji.emoji.Emojicon;
import com.belbelor.emoji.keyboard.adpater.EmojiAdapter;
import com.belbelor.emoji.keyboard.bean.EmojiSetBean;
import com.belbelor.emoji.keyboard.utils.EmojiDataBuilder;
import com.belbelor.emoji.keyboard.utils.LruArrayList;
import com.belbelor.emoji.keyboard.utils.Utils;
import com.belbelor.emoji.keyboard.view.item.ItemController;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager that lays every emoji set out as consecutive grid pages; set 0 shows the recent
 * emojis. Item clicks are fanned out to the registered ItemControllers, and recent emojis are
 * recorded here.
 */
public class EmojiPageView extends ViewPager implements EmojiconRecents, ItemController {
    public static int GRIDVIEW_COL = 3;
    public static int GRIDVIEW_ROW = 8;
    public static int GRIDVIEW_Horizontal_SPACE = 5;
    public static int GRIDVIEW_VERTICAL_SPACE = 5;
    public static boolean isShowDelButton = true;
    private static final int DEFAULT_VERTICAL_SPACE = GRIDVIEW_VERTICAL_SPACE;
    private int row;
    private int line;
    private int del;
    private int everyPageMaxSum;
    private int itemWidth;
    private int itemHeight;
    private RelativeLayout.LayoutParams gridParams;

    /**
     * Change indicator listener.
     */
    private OnEmoticonsPageViewListener mOnEmoticonsPageViewListener;

    /**
     * The list of emoticon set object
     */
    private List<EmojiSetBean> mEmoticonSetBeanList;

    /**
     * The log tag.
     */
    private String tag = EmojiPageView.class.getSimpleName();
    /**
     * The view height.
     */
    private int mHeight = 0;

    /**
     * The max count of emoticon set page count.
     */
    private int mMaxEmoticonSetPageCount = 0;

    /**
     * The old emoticon set page position.
     */
    public int mOldPagePosition = -1;

    /**
     * Every emoticons set grid view page.
     */
    private ArrayList<View> mEmoticonPageViews = new ArrayList<>();

    /**
     * Emoticon view pager adapter.
     */
    private EmoticonsViewPagerAdapter mEmoticonsViewPagerAdapter;
    private Context mContext;
    private List<ItemController> mIViewListeners;
    /**
     * Capacity is taken from the static values at construction: 8 * 3 - 1 = 23 when the delete
     * button is shown. That leaves the last cell of the recent page for delete.
     */
    private LruArrayList mRecentEmojis = new LruArrayList().setCAPACITY(GRIDVIEW_ROW * GRIDVIEW_COL - (isShowDelButton ? 1 : 0));
    private int count;
    private EmojiAdapter mRecentAdapter;


    /**
     * Constructor
     *
     * @param context
     *            The context.
     * @param attrs
     *            The attribute.
     */
    public EmojiPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public EmojiPageView(Context context) {
        this(context, null);
    }

    /**
     * Called when measure view.
     *
     * @param w
     *            The view new width.
     * @param h
     *            The view new height.
     * @param oldw
     *            The view old width.
     * @param oldh
     *            The view old height.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every size change rebuilds all pages. initView is posted so it runs after the current
        // layout pass.
        mHeight = h;
        post(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });

    }

    @SuppressLint("NewApi")
    private void initView() {

        // A null list aborts the build. The adapter and page listener are created only on the
        // first build that gets this far.
        mEmoticonSetBeanList = EmojiDataBuilder.getEmojiSetBeanList();
        //如果集合为空，直接返回
        if (mEmoticonSetBeanList == null) {
            return;
        }
        // Initialize the adapter.
        if (mEmoticonsViewPagerAdapter == null) {
            mEmoticonsViewPagerAdapter = new EmoticonsViewPagerAdapter();
            // Set the view pager adapter.
            setAdapter(mEmoticonsViewPagerAdapter);
            // Set the view pager change listener.
            setOnPageChangeListener(new OnPageChangeListener() {

                @Override
                public void onPageSelected(int viewPagerPageIndex) {
                    // Get emoticons set page count.
                    int emoticonSetPageCount = 0;
                    // Get last pagePosition of current view pager pagePosition.
                    int currPagePosition = 0;
                    // Get emoticons set index.
                    int emoticonSetIndex = 0;

                    // On the first selection, the previous position is taken as 0.
                    if (mOldPagePosition < 0) {
                        mOldPagePosition = 0;
                    }
                    // Walks the sets, adding up page counts, to find the set that holds
                    // viewPagerPageIndex. Example: sets of 1, 3 and 2 pages; index 2 falls in set
                    // 1 (currPagePosition 1) as page 1 of that set.
                    for (EmojiSetBean emoticonSetBean : mEmoticonSetBeanList) {
                        emoticonSetPageCount = getPageCount(emoticonSetBean);

                        if (currPagePosition + emoticonSetPageCount <= viewPagerPageIndex) {
                            currPagePosition += emoticonSetPageCount;
                            emoticonSetIndex++;
                        } else {

                            // Set current emoticons page count.
                            if (mOnEmoticonsPageViewListener != null) {
                                mOnEmoticonsPageViewListener.emoticonsPageViewCountChanged(emoticonSetPageCount);
                            }

                            // The old page is at or past the end of this set, so the move came
                            // backwards from a later set. Example: from index 4 to 3 gives 4 - 1 =
                            // 3 >= 3, so scrollTo(2).
                            if (mOldPagePosition - currPagePosition >= emoticonSetPageCount) {
                                // If change pagePosition to forward pagePosition of current emoticon set.

                                int position = viewPagerPageIndex - currPagePosition;
                                if (position >= 0 && mOnEmoticonsPageViewListener != null) {
                                    mOnEmoticonsPageViewListener.scrollTo(position);
                                }

                                if (mIViewListeners != null && !mIViewListeners.isEmpty()) {
                                    for (ItemController iViewListener : mIViewListeners) {
                                        iViewListener.onPageChangeTo(emoticonSetIndex);
                                    }
                                }
                            } else if (mOldPagePosition - currPagePosition < 0) {
                                // If change pagePosition to next pagePosition of current emoticon set.

                                if (mOnEmoticonsPageViewListener != null) {
                                    mOnEmoticonsPageViewListener.scrollTo(0);
                                }

                                if (mIViewListeners != null && !mIViewListeners.isEmpty()) {
                                    for (ItemController iViewListener : mIViewListeners) {
                                        iViewListener.onPageChangeTo(emoticonSetIndex);
                                    }
                                }
                            } else {
                                // If change pagePosition in current emoticon set.

                                if (mOnEmoticonsPageViewListener != null) {
                                    int oldPosition = mOldPagePosition - currPagePosition;
                                    int newPosition = viewPagerPageIndex - currPagePosition;
                                    mOnEmoticonsPageViewListener.scrollBy(oldPosition, newPosition);
                                }
                            }

                            break;
                        }
                    }
                    mOldPagePosition = viewPagerPageIndex;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        }

        //设置emojl数据到viewpager数据集
        int width = Utils.getDisplayWidthPixels(mContext);
        // The pages are cleared and the adapter notified before the rebuild, so the pager never
        // reads stale views.
        mEmoticonPageViews.clear();
        mEmoticonsViewPagerAdapter.notifyDataSetChanged();
        // Metrics are computed only on the first build; later size changes reuse them. Cells are
        // 1/10 of the display width and 1/5 of the view height. Example: width 1080 and height 500
        // give items of 108 x 100 and a horizontal space of 27. The static fields are overwritten
        // and shared by every instance. space uses the value the static held at class load (5).
        if (row == 0) {
            row = EmojiPageView.GRIDVIEW_ROW;
            line = EmojiPageView.GRIDVIEW_COL;
            del = isShowDelButton ? 1 : 0;
            everyPageMaxSum = row * line - del;
            int space = DEFAULT_VERTICAL_SPACE;
            int height = getHeight();
            itemWidth = width / 10;
            itemHeight = mHeight / 5;
            GRIDVIEW_Horizontal_SPACE = (int) (itemWidth * 0.25);
            GRIDVIEW_VERTICAL_SPACE = itemHeight;
            gridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            gridParams.setMargins(GRIDVIEW_Horizontal_SPACE, space, GRIDVIEW_Horizontal_SPACE, 0);
            count = GRIDVIEW_COL * GRIDVIEW_ROW;
        }
        // The delegate is static, so the most recently built view receives recent-emoji callbacks.
        EmojiAdapter.setRecentDelegate(this);
        for (int i = 0; i < mEmoticonSetBeanList.size(); i++) {

            // Get emoticons list corresponding emoticon set.

            EmojiSetBean emoticonSetBean = mEmoticonSetBeanList.get(i);
            if (i == 0) {
                // Padding and the delete cell left by an earlier build are dropped first, then
                // set 0's list is replaced with the recent list before its page count is taken.
                for (int n = mRecentEmojis.size() - 1; n >= 0; n--) {
                    Emojicon recent = mRecentEmojis.get(n);
                    if (recent == null || recent.getType() == 1) {
                        mRecentEmojis.remove(n);
                    }
                }
                emoticonSetBean.setEmojiconList(mRecentEmojis);
            }
            List<Emojicon> emoticonList = emoticonSetBean.getEmoticonList();
            if (emoticonList == null) {
                continue;
            }

            int emoticonSetPageCount = getPageCount(emoticonSetBean);

            int emoticonsCount = emoticonList.size();
            // Get max emoticon page count.
            mMaxEmoticonSetPageCount = Math.max(mMaxEmoticonSetPageCount, emoticonSetPageCount);

            // Loop add emoticon set grid page.
            int endIndex = everyPageMaxSum > emoticonsCount ? emoticonsCount : everyPageMaxSum;
            for (int j = 0, k = 0; j < emoticonSetPageCount; j++, k += everyPageMaxSum) {
                // Get relative layout.
                RelativeLayout relativeLayout = new RelativeLayout(mContext);

                GridView gridView = new GridView(mContext);
                gridView.setMotionEventSplittingEnabled(false);

                // The column count is GRIDVIEW_ROW (8), so the 24 cells form 3 rows.
                gridView.setNumColumns(GRIDVIEW_ROW);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setCacheColorHint(0);

                gridView.setHorizontalSpacing(GRIDVIEW_Horizontal_SPACE);
                gridView.setVerticalSpacing((int) (EmojiPageView.GRIDVIEW_VERTICAL_SPACE * 0.375));
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setGravity(Gravity.CENTER);

                gridView.setVerticalScrollBarEnabled(false);

                //填充表情集合数据
                List<Emojicon> subList = new ArrayList<>();
                for (int n = k; n < endIndex; n++) {
                    subList.add(emoticonList.get(n));
                }

                if (i == 0 && j == 0) {
                    // Page 0 of set 0 is backed by mRecentEmojis itself. Its adapter is kept as
                    // mRecentAdapter and refreshed by addRecentEmoji.
                    subList = mRecentEmojis;
                }

                //补充数据
                if (isShowDelButton) {
                    // Null cells pad the page to count - 1. The delete cell (type 1) is then
                    // appended, so delete is always the last of the 24 cells. The recent list
                    // keeps its padding and delete cell until the next build.
                    while (subList.size() < count - 1) {
                        subList.add(null);
                    }

                    Emojicon delDrawable = new Emojicon("");
                    delDrawable.setType(1);
                    if (subList.size() < count)
                        subList.add(delDrawable);
                } else {
                    while (subList.size() < count) {
                        subList.add(null);
                    }
                }


                // Create emoticons grid view adapter.
                EmojiAdapter emoticonsGVAdapter = new EmojiAdapter(mContext, subList);
                if (i == 0 && j == 0) {
                    mRecentAdapter = emoticonsGVAdapter;
                }

                //设置子表情项目尺寸
                emoticonsGVAdapter.setItemSize(itemWidth, itemHeight);

                // Send emoticons grid view adapter to emoticons grid view.
                gridView.setAdapter(emoticonsGVAdapter);

                // Add emoticons grid view to relative layout.
                relativeLayout.addView(gridView, gridParams);

                // 判断添加数据项，用于填充表情数据器的offset
                endIndex += everyPageMaxSum;
                endIndex = endIndex < emoticonsCount ? endIndex : emoticonsCount;

                mEmoticonPageViews.add(relativeLayout);

                // Clicks on cells come back here and are passed on to every registered
                // ItemController.
                emoticonsGVAdapter.setOnItemListener(this);
            }

        }

        Log.w("pagerView","mEmoticonPageViews:"+mEmoticonPageViews.size()+"  mMaxEmoticonSetPageCount:"+mMaxEmoticonSetPageCount);
        // Notify data set changed.
        mEmoticonsViewPagerAdapter.notifyDataSetChanged();

        // Call emoticons page view init finish listener function.
        if (mOnEmoticonsPageViewListener != null)
            mOnEmoticonsPageViewListener.emoticonsPageViewInitFinish(mMaxEmoticonSetPageCount);

    }

    /**
     * 设置选定的item
     */
    public void setPageSelect(int position) {
        // position is a set index, and its first pager page is the sum of the page counts of the
        // earlier sets. Example: with sets of 1, 3 and 2 pages, set 2 starts at page 4.
        if (getAdapter() == null || position < 0 || position >= mEmoticonSetBeanList.size()) {
            return;
        }
        int pagerPos = 0;
        for (int i = 0; i < position; i++) {
            pagerPos += getPageCount(mEmoticonSetBeanList.get(i));
        }
        setCurrentItem(pagerPos);
    }

    /**
     * 获取对应表情项可以分的页数
     */
    public int getPageCount(EmojiSetBean emoticonSetBean) {
        // ceil(size / 23) with the delete button shown: 46 items give 2 pages, 47 give 3. A null
        // or empty set still takes one page.
        int emoticonSetPageCount;
        if (emoticonSetBean != null && emoticonSetBean.getEmoticonList() != null) {
            int del = isShowDelButton ? 1 : 0;
            int row = GRIDVIEW_ROW * GRIDVIEW_COL - del;
            emoticonSetPageCount = (int) Math.ceil(emoticonSetBean.getEmoticonList().size() / (double) (row));
        } else {
            emoticonSetPageCount = 0;
        }
        if (emoticonSetPageCount == 0) {
            emoticonSetPageCount = 1;
        }
        return emoticonSetPageCount;
    }

    @Override
    public void onItemClick(Emojicon emojicon) {
        if (mIViewListeners != null && !mIViewListeners.isEmpty()) {
            for (ItemController ItemController : mIViewListeners) {
                ItemController.onItemClick(emojicon);
            }
        }
    }

    @Override
    public void onItemDisplay(Emojicon emojicon) {

    }

    @Override
    public void onPageChangeTo(int position) {

    }

    /**
     * Emoticons view pager adapter class.
     */
    private class EmoticonsViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Return emoticons view page view list size.
            return mEmoticonPageViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(mEmoticonPageViews.get(position));

            // Return the emoticons view.
            return mEmoticonPageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public void addIViewListener(ItemController listener) {
        if (mIViewListeners == null) {
            mIViewListeners = new ArrayList<>();
        }
        mIViewListeners.add(listener);
    }

    /**
     * This adds rather than replaces, so calling it twice registers both listeners.
     */
    public void setIViewListener(ItemController listener) {
        addIViewListener(listener);
    }

    /**
     * Set emoticons page view change indicator.
     *
     * @param onEmoticonsIndicatorViewListener
     *            The emoticons page view change indicator.
     */
    public void setOnIndicatorListener(OnEmoticonsPageViewListener onEmoticonsIndicatorViewListener) {
        this.mOnEmoticonsPageViewListener = onEmoticonsIndicatorViewListener;
    }

    /**
     * Emoticons page view change listener.
     */
    public interface OnEmoticonsPageViewListener {

        /**
         * 回调函数：表情页面初始化完成！
         *
         * @param PageCount
         *            The max page count of the emoticon sets.
         */
        void emoticonsPageViewInitFinish(int PageCount);

        /**
         * 回调函数：表情页面数目发生变化。
         *
         * @param count
         *            The current page count.
         */
        void emoticonsPageViewCountChanged(int count);

        /**
         * 回调函数：页面滚动至pagePosition。
         *
         * @param position
         *            The pagePosition.
         */
        void scrollTo(int position);

        void scrollBy(int oldPosition, int newPosition);
    }

    @Override
    public void addRecentEmoji(Emojicon emojicon) {
        // The delete cell is never recorded as recent. The recent page's adapter is refreshed once
        // the emoji is stored.
        if (emojicon.getType() == 1) {
            return;
        }
        mRecentEmojis.put(emojicon);
        if (mRecentAdapter != null) {
            mRecentAdapter.notifyDataSetChanged();
        }
    }
}
