/*
 * Provides a reusable title bar. Each constructor inflates the activity_title layout into this
 * frame and binds its child views, after which setters change the title text, colors, back icon,
 * background and right-side action. The right action shows either an image or a text, and
 * setRightText switches it to text. Back clicks go to a listener if one is set; otherwise they
 * finish the hosting activity with a slide transition. Right clicks go to an optional listener.
 */
package com.belbelor.piano.view.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbelor.piano.R;

public class ActivityTitle extends FrameLayout implements BaseCustomView {
    public ActivityTitle(Context context) {
        super(context);
        init();
    }

    public ActivityTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActivityTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Gives the bar the fixed id R.id.title. It inflates before binding because
     * ButterKnife.bind(this) looks the child views up inside this view and throws if they are not
     * yet attached.
     */
    public void init() {
        setId(R.id.title);
        inflate(getContext(), R.layout.activity_title, this);
        ButterKnife.bind(this);
    }

    @BindView(R.id.left_image)
    ImageView mBackImage;
    @BindView(R.id.title_text)
    TextView mTitle;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.tight_image)
    ImageView mRightImage;
    @BindView(R.id.right_text)
    TextView mRightText;
    @BindView(R.id.right_button)
    public View mRightButton;

    /**
     * Reveals the right button and swaps its image for text, so a bar that showed the icon now
     * shows only the label.
     */
    public void setRightText(@StringRes int strId) {
        mRightButton.setVisibility(VISIBLE);
        mRightImage.setVisibility(GONE);
        mRightText.setVisibility(VISIBLE);
        mRightText.setText(strId);
    }

    public void setTitle(String str) {
        mTitle.setText(str);
    }

    public void setTitle(int set) {
        mTitle.setText(set);
    }

    public void setTitleColor(@ColorRes int color) {
        mTitle.setTextColor(getContext().getResources().getColor(color));
    }

    public void setRightTextColor(@ColorRes int color) {
        mRightText.setTextColor(getContext().getResources().getColor(color));
    }

    public void setBackImageDrawable(@DrawableRes int color) {
        mBackImage.setImageResource(color);
    }

    /**
     * Applies the background to the inflated root child rather than to this frame itself.
     */
    @Override
    public void setBackgroundResource(@DrawableRes int bg) {
        rootView.setBackgroundResource(bg);
    }

    public void setBackClickListener(OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public TextView getTitle() {
        return mTitle;
    }

    View.OnClickListener backClickListener;
    private View.OnClickListener rightClickListener;

    /**
     * Setting a listener also makes the right button visible; passing null still shows it, but
     * clicks then do nothing.
     */
    public void setRightClickListener(View.OnClickListener onclick) {
        rightClickListener = onclick;
        findViewById(R.id.right_button).setVisibility(VISIBLE);
    }

    @OnClick(R.id.right_button)
    public void onRightClick(View view) {
        if (rightClickListener != null) {
            rightClickListener.onClick(view);
        }
    }

    @OnClick(R.id.back_button)
    public void onBackClick() {

        // With no listener, the bar closes its activity only when its context is an Activity; in
        // any other context the click has no effect.
        if (backClickListener == null) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
            }
        } else {
            backClickListener.onClick(findViewById(R.id.back_button));
        }
    }

    public void setTitleMarquee() {

        //跑马灯效果
        mTitle.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        mTitle.setFocusable(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTitle.setSingleLine();
        mTitle.setFocusableInTouchMode(true);
        mTitle.setHorizontallyScrolling(true);

    }
}
