/*
 * Inflates title_layout into a frame and shows the title_text attribute in the center label when
 * it is non-empty. Tapping the left item finishes the hosting Activity.
 */
package com.evtania.pianotools.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtania.pianotools.R;

public class TitleView extends FrameLayout implements View.OnClickListener {
    @NonNull
    TextView titleText;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        View.inflate(getContext(), R.layout.title_layout, this);
        titleText = (TextView) findViewById(R.id.title_center);
        findViewById(R.id.title_left).setOnClickListener(this);
        //-- try get the attrs
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TitleView);
        //get the attributes specified in attrs.xml using the name we included
        String title = a.getString(R.styleable.TitleView_title_text);
        a.recycle();
        // An empty or missing attribute keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
    }

    public void setTitle(int res) {
        titleText.setText(res);
    }

    @Override
    public void onClick(View view) {
        // Only a context that is itself an Activity is finished; any other context makes the tap
        // do nothing.
        if (view.getId() == R.id.title_left && getContext() instanceof Activity){
            ((Activity)getContext()).finish();
        }
    }
}
