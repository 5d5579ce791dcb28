/*
 * Drives the header and collection grid of a musician or collection detail screen without being a
 * view itself. initViews must run first: it binds the fields to the given root, creates the view
 * helper and keeps the top and background views that later callbacks use. The show methods fill in
 * texts and counts, then load the cover image asynchronously. When the image arrives, blurred
 * copies become the header background and the fading scroll view is configured. As a list scroll
 * listener, it tracks row heights to estimate the scroll offset.
 */
package com.belbelor.piano.view.custom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.navigator.ToCollectionNavigator;
import com.belbelor.piano.view.adapter.ReCollectionAdapter;
import com.evtania.util.ListUtil;

import java.util.List;

import jp.wasabeef.blurry.Blurry;

import lib.tan8.util.SimpleImageLoadingListener;
import lib.tan8.util.UILUtil;
import lib.tan8.util.ViewHelper;

public class DetailInfoView implements View.OnClickListener, AbsListView.OnScrollListener {

    private View topView, backgroundView;
    private Activity activity;

    @BindView(R.id.collection_grid)
    GridView collectionGrid;

    @BindView(R.id.image)
    ImageView mImageView;
    FadingScrollView scrollView;

    @BindView(R.id.musician_info_layout)
    ViewGroup mInfoLayout;
    @BindView(R.id.image_background)
    ImageView mBackImageView;
    private ViewHelper viewHelper;
    private Drawable blurredDrawable;
    /**
     * Maps an adapter position to the last seen height and top of its row, filled in as each
     * position becomes the first visible one.
     */
    private SparseArray<ItemRecord> itemRecords = new SparseArray<>(0);
    private int firstVisibleItem = 0;

    public DetailInfoView(BaseActivity activity) {
        this.activity = activity;
    }

    public void initViews(View rootView, View topView, View backgroundView) {
        ButterKnife.bind(this, rootView);
        viewHelper = new ViewHelper(this, rootView);

        this.topView = topView;
        this.backgroundView = backgroundView;

        scrollView = new FadingScrollView(activity);

    }

    public void showCollections(List<ScoreCollection> collections) {
        viewHelper.getRootView().setVisibility(View.VISIBLE);
        // For null or empty input the count reads zero and the indicator hides, but the grid keeps
        // whatever adapter it had before.
        if (ListUtil.isNullOrEmpty(collections)) {
            viewHelper.gone(R.id.grid_indicator);
            viewHelper.setText(R.id.collection_count_text, activity.getString(R.string.zhang, String.valueOf(0)));
        } else {
            viewHelper.show(R.id.grid_indicator);
            viewHelper.setText(R.id.collection_count_text, activity.getString(R.string.zhang, String.valueOf(collections.size())));
            collectionGrid.setAdapter(new ReCollectionAdapter(activity, collections));
        }
    }


    public void showPeople(ScorePeople people, int collectCount) {
        viewHelper.getRootView().setVisibility(View.VISIBLE);
        // Any exception, such as from a null people or a missing expand_text_view, is printed and
        // swallowed, leaving the header partly filled.
        try {
            viewHelper.show(R.id.header_content_view);
            viewHelper.setText(R.id.score_count_text, activity.getString(R.string.shou, String.valueOf(collectCount)));

            viewHelper.setText(R.id.musician_name, people.getAuthor());

            ExpandableTextView expandableTextView = (ExpandableTextView) viewHelper.getRootView().findViewById(R.id.expand_text_view);
            expandableTextView.setText(people.getBrief());

            loadImage(people.getImage(), activity.getString(R.string.musician_title), people.getAuthor());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showCollection(ScoreCollection collection, int collectCount) {
        viewHelper.getRootView().setVisibility(View.VISIBLE);
        try {
            viewHelper.show(R.id.header_content_view);

            viewHelper.setText(R.id.musician_name, collection.getName());
            ExpandableTextView expandableTextView = (ExpandableTextView) viewHelper.getRootView().findViewById(R.id.expand_text_view);
            expandableTextView.setText(collection.getBrief());

            viewHelper.setText(R.id.people_name_text, collection.getAuthor());
            viewHelper.setText(R.id.play_count_text, String.valueOf(collection.getPlayCount()));
            viewHelper.setText(R.id.score_count_text, activity.getString(R.string.shou, String.valueOf(collectCount)));

            loadImage(collection.getImage(), activity.getString(R.string.yeudan), collection.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener fires later, so topView, backgroundView and scrollView must already have been
     * set by initViews.
     */
    private void loadImage(String image, String topTitle, String name) {
        UILUtil.setImage(mImageView, image, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                mImageView.setImageBitmap(loadedImage);

                // Runs two blur passes: a captured copy of the cover goes into the background
                // image, and a more heavily sampled overlay, animated over 1500 ms, is drawn onto
                // the info layout.
                Blurry.with(activity)
                        .radius(25)
                        .sampling(10)
                        .capture(mImageView)
                        .into(mBackImageView);

                Blurry.with(activity)
                        .radius(25)
                        .sampling(25)
                        .animate(1500)
                        .onto(mInfoLayout);

                blurredDrawable = mImageView.getDrawable();
                // Reads mBackImageView's drawable after the blur step above has set it, so the
                // outer background shows the same blurred cover.
                backgroundView.setBackgroundDrawable(mBackImageView.getDrawable());
                scrollView.setFadingViews(topView, backgroundView, topTitle, name);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @OnItemClick(R.id.collection_grid)
    public void onCollectionGridClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's tag must be a ReCollectionAdapter.ViewHolder whose name view carries
        // the ScoreCollection; a null tag on name skips navigation.
        ScoreCollection collection = (ScoreCollection)
                ((ReCollectionAdapter.ViewHolder) view.getTag()).name.getTag();
        if (collection != null) {
            new ToCollectionNavigator(activity).setCollection(collection).navigate();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItemIndex, int visibleItemCount, int totalItemCount) {

        firstVisibleItem = firstVisibleItemIndex;

        // Only the first visible child is measured, so positions that were never first visible get
        // no record.
        View firstView = view.getChildAt(0);
        if (firstView != null) {
            ItemRecord itemRecord = itemRecords.get(firstVisibleItemIndex);
            if (itemRecord == null) {
                itemRecord = new ItemRecord();
            }
            itemRecord.height = firstView.getHeight();
            itemRecord.top = firstView.getTop();
            itemRecords.append(firstVisibleItemIndex, itemRecord);
            // The offset is scaled to two thirds with integer math; for example, 550 / 3 = 183,
            // and times 2 gives 366.
            scrollView.onScrollChanged(0, computeScrollOffset() / 3 * 2, 0, 0);
        }
    }

    class ItemRecord {
        int height = 0;
        int top = 0;
    }

    /**
     * Sums the recorded heights of all rows above the first visible one and subtracts that row's
     * top. For example, heights 200 and 300 for rows 0 and 1, with row 2 first visible at top -50,
     * give 500 + 50 = 550. If any earlier row lacks a record, the null dereference throws and 500
     * is returned instead.
     */
    private int computeScrollOffset() {
        try {
            int imageHeight = 0;
            for (int i = 0; i < firstVisibleItem; i++) {
                imageHeight += itemRecords.get(i).height;
            }
            ItemRecord imageRecord = itemRecords.get(firstVisibleItem);
            if (imageRecord == null) {
                imageRecord = new ItemRecord();
            }
            return imageHeight - imageRecord.top;
        } catch (Exception e) {
            return 500;
        }
    }
}
