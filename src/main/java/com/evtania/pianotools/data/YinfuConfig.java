/*
 * Four options, each with an image, a description resource and a check flag; only yinfu1 starts
 * checked.
 */
package com.evtania.pianotools.data;

import com.evtania.pianotools.R;

public enum YinfuConfig implements ConfigItem {
    /**
     * C.getCheckedYinfuConfig returns the first checked constant in this order and falls back to
     * yinfu1 when none is checked.
     */
    yinfu1(R.drawable.piano_tools_config_yinfu1, R.string.one_yin, true),
    yinfu2(R.drawable.piano_tools_config_yinfu2, R.string.two_yin, false),
    yinfu3(R.drawable.piano_tools_config_yinfu3, R.string.three_yin, false),
    yinfu4(R.drawable.piano_tools_config_yinfu4, R.string.four_yin, false);

    int ImageRes, mDesc;
    boolean check = false;

    YinfuConfig(int image, int desc, boolean check) {
        ImageRes = image;
        this.check = check;
        this.mDesc = desc;
    }

    @Override
    public int getDescRes() {
        return 0;
    }

    @Override
    public int getImageRes() {
        return ImageRes;
    }

    @Override
    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public boolean isCheck() {
        return check;
    }

}
