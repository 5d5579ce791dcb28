/*
 * Placeholder view that fills its space with one of four states: a plain background icon, a
 * no-data message, a load-error message or a spinning progress indicator. Layout attributes, read
 * once in the constructor, supply the messages, retry button, text sizes, colors and error image.
 * setModel then discards the current child and builds a fresh one centred in the frame. Taps on
 * the frame and on the optional retry button both reach the listener from setInnerClickListener,
 * which can tell them apart by view id.
 */
package com.belbelor.piano.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belbelor.piano.R;
import com.evtania.MyApplication;
import com.evtania.util.StringUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import cysavel.robototextview.RobotoTypeFactory;

import lib.tan8.util.ScreenTools;
import lib.tan8.util.StringUtil;

import net.lucode.hackware.magicindicator.buildins.UIUtil;


public class DefaultView extends FrameLayout implements View.OnClickListener {

    /**
     * These start as empty strings, but the constructor overwrites them with whatever the
     * attributes hold, which is null when an attribute is absent.
     */
    private String errorMessage = "", errorDetail = "";

    private String retryText;
    private boolean showRetry;

    private float titleTextSize, detailTextSize;

    private int titleColor, detailColor;

    private Drawable errorImage;

    public DefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Without attrs, texts, sizes, colors and image keep their defaults and no image is set.
     */
    public DefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DefaultView);
            // The enum index maps 0 to DefaultBg, 1 to NoData, 2 to DataError and 3 to Loading;
            // any other value makes the array access throw.
            int modelIndex = typedArray.getInt(R.styleable.DefaultView_model, 0);
            model = Model.values()[modelIndex];

            errorMessage = typedArray.getString(R.styleable.DefaultView_errorMessage);
            errorDetail = typedArray.getString(R.styleable.DefaultView_errorDetail);
            retryText = typedArray.getString(R.styleable.DefaultView_retryText);
            showRetry = typedArray.getBoolean(R.styleable.DefaultView_showRetry, false);

            // getDimension returns pixels, so dividing by scaledDensity gives sp. With
            // scaledDensity 3, the default 15 * 3 = 45 px becomes 15 again, which is later applied
            // with COMPLEX_UNIT_SP.
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            titleTextSize = typedArray.getDimension(R.styleable.DefaultView_titleTextSize, 15 * scaledDensity) / scaledDensity;
            detailTextSize = typedArray.getDimension(R.styleable.DefaultView_detailTextSize, 13 * scaledDensity) / scaledDensity;
            titleColor = typedArray.getColor(R.styleable.DefaultView_titleColor, getContext().getResources().getColor(R.color.text_color_gary_lest));
            detailColor = typedArray.getColor(R.styleable.DefaultView_detailColor, getContext().getResources().getColor(R.color.text_color_gary_white));

            errorImage = typedArray.getDrawable(R.styleable.DefaultView_errorImage);

            // A missing errorImage attribute falls back to the no_data_face drawable, but only on
            // this attribute path.
            if (errorImage == null) {
                errorImage = MyApplication.getContext().getResources().getDrawable(R.drawable.no_data_face);
            }
            typedArray.recycle();
        }
        // This runs even without attrs. By then the field initializer has set model to DefaultBg,
        // so construction without attrs shows the icon state.
        setModel(model);
    }




    public static enum Model {
        DefaultBg,
        NoData,
        DataError,
        Loading;
    }

    private Model model = Model.DefaultBg;

    private View contentView;
    /**
     * A single shared params object is reused for every content view; setModel re-centres it
     * before each addView.
     */
    private FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Registers this view as its own click listener before the null check, so even setModel(null)
     * enables taps while leaving the current content in place.
     */
    public void setModel(Model model) {
        setOnClickListener(this);
        if (model == null) return;
        this.model = model;
        // Old content is removed before the new one is built, so at most one content child exists
        // and lookups by android ids find the current state's views.
        removeAllViews();
        contentView = null;
        switch (model) {
            case DataError:
                contentView = createDataErrorView();
                break;
            case NoData:
                contentView = createNoDataView();
                break;
            case DefaultBg:
                contentView = createIconView();
                break;
            case Loading:
                contentView = createLoadingView();
                break;
        }
        layoutParams.gravity = Gravity.CENTER;
        addView(contentView, layoutParams);
    }

    /**
     * These text helpers look up views that only the error and no-data states create. In other
     * states the lookup yields null and the call does nothing. text2 exists only when errorDetail
     * was non-empty.
     */
    public void setMsg1(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            TextView text1 = ((TextView) findViewById(android.R.id.text1));
            if (text1 != null) {
                text1.setText(msg);
            }
        }
    }

    public void setImage(Drawable image) {
        if (image != null) {
            ImageView text1 = ((ImageView) findViewById(android.R.id.icon));
            if (text1 != null) {
                text1.setImageDrawable(image);
            }
        }
    }


    public void setText1(int text) {
        TextView text1 = ((TextView) findViewById(android.R.id.text1));
        if (text1 != null) {
            text1.setText(text);
        }
    }

    public void setText2(int text) {
        TextView text1 = ((TextView) findViewById(android.R.id.text2));
        if (text1 != null) {
            text1.setText(text);
        }
    }

    public View createDataErrorView() {
        LinearLayout topFrameLayout = new LinearLayout(getContext());
        topFrameLayout.setOrientation(LinearLayout.VERTICAL);

        topFrameLayout.setGravity(Gravity.CENTER);

        // The icon starts with the background drawable and is then replaced by errorImage; when
        // errorImage is null, the icon is left empty.
        ImageView iconImage = createIconView();
        iconImage.setImageDrawable(errorImage);

        topFrameLayout.addView(iconImage);

        TextView text1 = createTextView(android.R.id.text1);
        text1.setText(StringUtils.isEmptyString(errorMessage) ? getContext().getString(R.string.msg_load_error) : errorMessage);
        // This padding is in raw pixels, unlike the button margins below, which are converted from
        // dp.
        text1.setPadding(0, 10, 0, 0);
        topFrameLayout.addView(text1);
        text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        text1.setTextColor(titleColor);

        if (StringUtil.isNoNull(errorDetail)) {
            TextView text2 = createTextView(android.R.id.text2);
            text2.setTextColor(detailColor);
            text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, detailTextSize);
            text2.setText(errorDetail);
            text2.setPadding(0, 10, 0, 0);
            topFrameLayout.addView(text2);
        }

        if (showRetry) {
            Button button = new Button(getContext());
            button.setId(android.R.id.button1);
            button.setText(org.apache.commons.lang3.StringUtils.isEmpty(retryText) ? getContext().getString(R.string.retry) : retryText);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Width is two fifths of the screen, with the integer division done first: on a 1080
            // px wide screen, 1080 / 5 = 216, and times 2 gives 432 px. Height is 40 dp.
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ScreenTools.getScreenWidth() / 5 * 2, UIUtil.dip2px(getContext(), 40));

            int margin = UIUtil.dip2px(getContext(), 10.f);
            buttonLayoutParams.setMargins(margin, margin, margin, margin);

            button.setBackgroundResource(R.drawable.red_button_bg_drawable);
            button.setTextColor(getResources().getColor(R.color.white));
            // The retry button reports to this view's onClick, so the inner listener receives the
            // button, whose id is android.R.id.button1.
            button.setOnClickListener(this);
            topFrameLayout.addView(button, buttonLayoutParams);
        }
        return topFrameLayout;
    }

    /**
     * Reuses the whole error layout, including any detail text and retry button. It only swaps the
     * default headline for the no-content string when no custom message is set.
     */
    public View createNoDataView() {
        View layout = createDataErrorView();

        ((TextView) layout.findViewById(android.R.id.text1)).setText(StringUtils.isEmptyString(errorMessage) ? getContext().getString(R.string.str_error_no_content) : errorMessage);

        return layout;
    }

    public View createLoadingView() {
        LinearLayout topFrameLayout = new LinearLayout(getContext());
        topFrameLayout.setOrientation(LinearLayout.HORIZONTAL);
        topFrameLayout.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminateDrawable(new CircularProgressDrawable.Builder(getContext())
                .colors(getResources().getIntArray(R.array.gplus_colors))
                .sweepSpeed(1f)
                .strokeWidth(getResources().getInteger(R.integer.refresh_circular_progress_width))
                .style(CircularProgressDrawable.Style.ROUNDED).build());
        // The indeterminate circular drawable is sized to a 30 dp square.
        topFrameLayout.addView(progressBar, new ViewGroup.LayoutParams(UIUtil.dip2px(getContext(), 30), UIUtil.dip2px(getContext(), 30)));

        return topFrameLayout;
    }

    public ImageView createIconView() {
        ImageView progressbarIv = new ImageView(getContext());
        progressbarIv.setId(android.R.id.icon);
        progressbarIv.setImageResource(R.drawable.background);
        return progressbarIv;
    }

    public TextView createTextView(int id) {
        TextView textView = new TextView(getContext());
        RobotoTypeFactory.applyFont(textView, null);
        textView.setId(id);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private OnClickListener innerClickListener;

    @Override
    public void onClick(View view) {
        if (innerClickListener != null) {
            innerClickListener.onClick(view);
        }
    }

    public void setInnerClickListener(@Nullable OnClickListener onClickListener) {
        innerClickListener = onClickListener;
    }

    /**
     * Requires a state that has an icon, which is any state but Loading; in Loading the lookup
     * finds nothing and the call throws.
     */
    public void startIconAnimation(Animation animation) {
        findViewById(android.R.id.icon).startAnimation(animation);
    }

    public void clearIconAnimation() {
        findViewById(android.R.id.icon).clearAnimation();
    }
}
