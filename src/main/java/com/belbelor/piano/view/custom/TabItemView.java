/*
 * Tab button that inflates a layout with an icon, a title and a ripple view, and switches the icon
 * between selected and unselected drawables. The three-argument constructor reads the XML
 * attributes before init inflates and binds the views, because init uses the title and icon
 * padding. Tags and click listeners are sent to the ripple view, so clicks arrive from that child.
 * setPadding pads the icon instead of the frame.
 */
package com.belbelor.piano.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelor.piano.R;

public class TabItemView extends FrameLayout implements BaseCustomView {
    private Drawable unselectedDrawable;
    private Drawable selectDrawable;

    private Drawable selectedDrawable;
    private String title;
    /**
     * 0 means no icon padding; only a positive value is applied in init.
     */
    private int iconPadding=0;
    @BindView(R.id.image)
    ImageView imageView;
    @BindView(R.id.text)
    TextView textView;
    @BindView(R.id.ripple_view)
    View rippleView;

    /**
     * With no attributes, the drawables and title stay null until the setters are called.
     */
    public TabItemView(Context context) {
        super(context);
        init();
    }

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // The two-argument constructor comes here too, so both read the attributes.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabItemView);
            unselectedDrawable = typedArray.getDrawable(R.styleable.TabItemView_unselectedDrawable);
            selectedDrawable = typedArray.getDrawable(R.styleable.TabItemView_selectedDrawable);
            title = typedArray.getString(R.styleable.TabItemView_tabTitle);
            // getDimensionPixelOffset returns whole pixels, truncated toward zero.
            iconPadding=typedArray.getDimensionPixelOffset(R.styleable.TabItemView_iconPadding,0);
            typedArray.recycle();
        }
        init();

    }

    public void init() {
        // Inflates into this frame; ButterKnife.bind must come next, before any use of the bound
        // fields.
        View.inflate(getContext(), R.layout.view_tab_item_layout, this);
        ButterKnife.bind(this);
        // Starts unselected, so the unselected drawable shows when both drawables were given.
        setSelect(false);
        textView.setText(title);
        if (iconPadding > 0) {
            imageView.setPadding(iconPadding,iconPadding,iconPadding,iconPadding);
        }
    }

    /**
     * The tag goes on the ripple view, so a click listener, which receives the ripple view, can
     * read it with getTag.
     */
    @Override
    public void setTag(Object tag) {
        rippleView.setTag(tag);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        rippleView.setOnClickListener(l);
    }

    /**
     * Pads the icon and sets its top margin to half the top value, so a top of 20 px gives a
     * margin of 10 px. The icon's parent must be a LinearLayout for this cast to work.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        imageView.setPadding(left,top,right,bottom);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.topMargin=top/2;
        imageView.setLayoutParams(layoutParams);
    }

    public void setUnSelectDrawable(Drawable drawable) {
        // The setters only store the drawable; it appears on the next setSelect call.
        this.unselectedDrawable = drawable;
    }

    public void setSelectDrawable(Drawable selectDrawable) {
        this.selectedDrawable = selectDrawable;
    }

    public void setImageDrawable(int drawable) {
        imageView.setImageResource(drawable);
    }

    public void setText(String title) {
        this.textView.setText(title);
    }

    public void setSelect(boolean isSelect) {
        // If either drawable is missing the image is left as it is, but the selected state still
        // changes so that state-based drawables and colours can react.
        if (selectedDrawable != null && unselectedDrawable != null) {
            imageView.setImageDrawable(isSelect ? selectedDrawable : unselectedDrawable);
        }
        imageView.setSelected(isSelect);
        textView.setSelected(isSelect);
    }
}
