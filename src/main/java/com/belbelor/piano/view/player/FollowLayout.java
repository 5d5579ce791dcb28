/*
 * A LinearLayout whose setVisibility never changes its real visibility. It stores the requested
 * value in the tag and switches clickability and the settings icon between enabled and disabled
 * images. Callers read that stored value back through getTag.
 */
package com.belbelor.piano.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.BaseCustomView;

public class FollowLayout extends LinearLayout implements BaseCustomView {

    TextView settingText;
    ImageView settingIcon;

    public FollowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        setTag(visibility);
        // Both children are looked up on every call, so their ids must exist among the descendants
        // by the first call.
        settingIcon = (ImageView) findViewById(R.id.player_setting);
        settingText = (TextView) findViewById(R.id.setting_text);
        if (visibility == View.VISIBLE) {
            setClickable(true);
            settingIcon.setImageResource(R.drawable.player_bottom_location_enable);
            // The text is white in both states; only the icon and clickability differ.
            settingText.setTextColor(getResources().getColor(R.color.white));

        } else {
            setClickable(false);
            settingIcon.setImageResource(R.drawable.player_bottom_location_disable);
            settingText.setTextColor(getResources().getColor(R.color.white));
        }
    }


    @Override
    public Object getTag() {
        return super.getTag();
    }
}
