/*
 * Shows a comment screen: the Comment passed in the intent under Extra_KEY is handed to a
 * CommentFragment placed in the content view, below a title bar. On Lollipop and later the title
 * bar is stretched under the status bar. When the first layout pass arrives, the comment's image
 * is loaded behind the title and blurred. onCreate registers the layout listener, which fires once
 * and then removes itself.
 */
package com.belbelor.piano.view.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.Comment;
import com.belbelor.piano.view.custom.ActivityTitle;
import com.belbelor.piano.view.fragment.CommentFragment;
import com.evtania.util.DeviceUtils;
import com.evtania.util.ImmersiveTitle;

import jp.wasabeef.blurry.Blurry;

import lib.tan8.util.SimpleImageLoadingListener;
import lib.tan8.util.UILUtil;

public class CommentActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, BaseLoadingView {
    private Comment comment;
    @BindView(R.id.title_container) ViewGroup titleContent;
    @BindView(R.id.title) ActivityTitle title;
    @BindView(R.id.title_back_image) ImageView titleImage;
    @BindView(R.id.title_bg) ViewGroup titleBack;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_imm_title_container);
        setTitle(R.string.z_comment_title);
        if (DeviceUtils.isLollipopOrLater()) {
            applyImmersiveTitle();
            // The listener is added before comment is read a few lines below, and its callback
            // needs that field; this works because layout passes are dispatched only after
            // onCreate has returned.
            titleContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        comment = (Comment) getIntent().getSerializableExtra("Extra_KEY");
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, CommentFragment.newInstance(comment)).commit();
    }

    /**
     * Runs only when the layout has the status bar placeholder. It hides that placeholder and
     * grows the title container by the status bar height instead. The title row is kept below the
     * bar by a top margin of the same height, and gets a transparent background with white text
     * and back icon so the image behind shows through.
     */
    private void applyImmersiveTitle() {
        View titleStateBarHolder = findViewById(R.id.title_state_bar_holder);
        if (titleStateBarHolder != null) {
            titleStateBarHolder.setVisibility(View.GONE);

            //render titleContainer
            ViewGroup.LayoutParams layoutParams = titleContent.getLayoutParams();
            layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.activity_title_height) + ImmersiveTitle.getStatusBarHeight(mContext);
            titleContent.setLayoutParams(layoutParams);

            title.setBackgroundResource(android.R.color.transparent);
            FrameLayout.LayoutParams titleLayoutParam = (FrameLayout.LayoutParams) title.getLayoutParams();
            titleLayoutParam.topMargin = ImmersiveTitle.getStatusBarHeight(mContext);
            title.setLayoutParams(titleLayoutParam);
            title.setTitleColor(R.color.white);
            title.setBackImageDrawable(R.drawable.title_back_white_selector);
        }
    }


    @Override public void onGlobalLayout() {
        UILUtil.setImage(titleImage, comment.getImage(), new SimpleImageLoadingListener() {
            @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Blurry copies what titleBack currently shows and blurs it with radius 20 after
                // downscaling by 18, so this has to wait until the image has finished loading.
                Blurry.with(mContext).radius(20).sampling(18).onto(titleBack);
            }
        });
        // Removing itself makes the image load and blur happen once, not on every later layout.
        titleContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
