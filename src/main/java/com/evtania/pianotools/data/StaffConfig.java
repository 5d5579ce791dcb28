/*
 * Offers three staff choices, each with a description string, an image and a check flag; daPubiao
 * starts checked.
 */
package com.evtania.pianotools.data;

import com.evtania.pianotools.R;

/**
 * Des 原(乐谱)，高音谱表，低音谱表
 */

public enum StaffConfig implements ConfigItem {
    /**
     * Declaration order matters: KeyRandom passes the ordinal (0 here, then 1 and 2 below) to the
     * note builder.
     */
    daPubiao(R.string.config_da_pubiao, R.drawable.piano_tools_config_da_pubiao, true),
    gaoyinPubiao(R.string.config_gaoyin_pubiao, R.drawable.piano_tools_config_gaoyin_pubiao, false),
    diyinPubiao(R.string.config_diyin_pubiao, R.drawable.piano_tools_config_diyin_pubiao, false);

    int ImageRes, DescRes;
    boolean check = false;

    StaffConfig(int desc, int image, boolean check) {
        DescRes = desc;
        ImageRes = image;
        this.check = check;
    }

    @Override
    public int getDescRes() {
        return DescRes;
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
