/*
 * Shows the page images of one score, read from a per-score sheets folder under the temp
 * directory, in a swipeable pager with a dot indicator. The score arrives as a serializable intent
 * extra. On Lollipop and later, the title bar is stretched under the status bar and, after the
 * first layout, filled with a blurred copy of the score's image. The title's right button opens an
 * action dialog for the score and stays rotated while the dialog is open.
 */
package com.belbelor.piano.view.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.view.adapter.SheetPageAdapter;
import com.belbelor.piano.view.custom.ActivityTitle;
import com.belbelor.piano.view.custom.dialog.ActionDialogBuilderPlus;
import com.belbelor.piano.view.custom.indicator.ScaleCircleNavigator;
import com.belbelor.piano.view.interfaces.SheetView;
import com.evtania.util.DeviceUtils;
import com.evtania.util.ImmersiveTitle;
import com.evtania.util.ListUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import lib.tan8.util.SimpleImageLoadingListener;
import lib.tan8.util.UILUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.apache.commons.lang3.StringUtils;

public class SheetActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, SheetView {

    private Score score;

    @BindView(R.id.view_page)
    ViewPager mViewPager;

    @BindView(R.id.indicator)
    MagicIndicator mIndicator;
    /**
     * Page image files in display order, used both by the adapter and for the indicator's circle
     * count.
     */
    List<File> pageFiles;

    @BindView(R.id.title_container)
    ViewGroup titleContent;
    @BindView(R.id.title)
    ActivityTitle title;
    @BindView(R.id.title_back_image)
    ImageView titleImage;
    @BindView(R.id.title_bg)
    ViewGroup titleBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        score = (Score) getIntent().getSerializableExtra("Extra_KEY");
        setContentView(R.layout.activity_score_page);
        if (DeviceUtils.isLollipopOrLater()) {
            setupImmersiveTitle();
            // The header image is loaded after the first layout pass, in onGlobalLayout, which
            // then unregisters itself.
            titleContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        title.setTitleMarquee();
        title.setTitleColor(R.color.white);
        title.setBackImageDrawable(R.drawable.title_back_white_selector);

        // Marking the window secure blocks screenshots of the sheet pages.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        try {
            // If the folder is missing, listFiles returns null and Arrays.asList throws. The catch
            // then leaves the pager with no adapter and no indicator.
            pageFiles = Arrays.asList(new File(Constant.Path.tempDir + score.getyId() + File.separator + "sheets").listFiles());
            ListUtil.sortFilesByIndex(score.getyId(), pageFiles);
            SheetPageAdapter pageAdapter = new SheetPageAdapter(this, pageFiles);
            mViewPager.setAdapter(pageAdapter);

            // Converts 10 dp to pixels, for example 30 px at density 3.0.
            int pageMargin = (int) (getResources().getDisplayMetrics().density * 10);
            mViewPager.setPageMargin(pageMargin);
            //添加指示器
            mIndicator.setNavigator(createPagerNavigator());
            ViewPagerHelper.bind(mIndicator, mViewPager);
        } catch (Exception e) {
        }
    }

    private void setupImmersiveTitle() {
        View titleStateBar = findViewById(R.id.title_state_bar_holder);
        if (titleStateBar != null) {
            titleStateBar.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = titleContent.getLayoutParams();
            // The container becomes the standard title height plus the status bar height, and the
            // title is pushed down by the status bar height. The header background then reaches
            // under the status bar while the title stays below it.
            params.height = mContext.getResources().getDimensionPixelSize(R.dimen.activity_title_height) + ImmersiveTitle.getStatusBarHeight(mContext);
            titleContent.setLayoutParams(params);

            title.setBackgroundResource(android.R.color.transparent);

            FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) title.getLayoutParams();
            titleParams.topMargin = ImmersiveTitle.getStatusBarHeight(mContext);
            title.setLayoutParams(titleParams);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(R.string.sheet_page_title);
        if (null != score) {
            // Falls back to the generic sheet title when the score title is empty; a null score
            // keeps the generic title set above.
            setTitle(StringUtils.defaultIfEmpty(score.getTitle(), getString(R.string.sheet_page_title)));
        }

        View rightButton = findViewById(R.id.right_button);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        // After the base handling, any click that reaches here opens the score's action dialog.
        // The view turns 90 degrees and turns back when the dialog is dismissed.
        new ActionDialogBuilderPlus().setContext(this).setScoreAndSheetFlag(score, false).setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                v.animate().rotation(0).start();
            }
        }).show();
        v.animate().rotation(90f).start();
    }

    private IPagerNavigator createPagerNavigator() {
        ScaleCircleNavigator circleNavigator = new ScaleCircleNavigator(this);
        // One circle per page file; clicks on a circle are ignored.
        circleNavigator.setCircleCount(pageFiles.size());
        circleNavigator.setCircleSpacing(50);
        circleNavigator.setMaxRadius(UIUtil.dip2px(this, 3.5));
        circleNavigator.setMinRadius(UIUtil.dip2px(this, 2));
        circleNavigator.setNormalCircleColor(Color.LTGRAY);
        circleNavigator.setSelectedCircleColor(getResources().getColor(R.color.activity_title_color));
        circleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
            }
        });
        return circleNavigator;
    }


    @Override
    public void onGlobalLayout() {
        // The listener is registered only on Lollipop or later, so this check is only a guard.
        if (!DeviceUtils.isLollipopOrLater()) return;
        UILUtil.setImage(titleImage, score.getImage(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                super.onLoadingComplete(s, view, bitmap);
                // Blurring starts only once the image has finished loading.
                Blurry.with(mContext).radius(20).sampling(18).onto(titleBack);
            }
        });
        // Removed after the first call, so the image is loaded and blurred only once.
        titleContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
