package com.evtania.pianotools.data;

/**
 * One selectable option shown by ConfigItemChecker: an image, an optional text and a checked flag.
 */
public interface ConfigItem {
    int getDescRes();

    int getImageRes();

    void setCheck(boolean check);

    boolean isCheck();
}
