/*
 * Count choices from 10 to 100. getChecked returns the first checked constant, and because no
 * constant starts checked it yields t1, with count 10, until setChecked is called.
 */
package com.evtania.pianotools.data;

public enum TitleNumConfig {
    t1(10), f2(20), r3(30), m5(50), y8(80), l10(100);
    public int count;
    boolean check;

    public boolean isChecked() {
        return check;
    }

    public void setChecked(boolean check) {
        this.check = check;
    }

    TitleNumConfig(int count) {
        this.count = count;
    }

    public static TitleNumConfig getChecked() {
        TitleNumConfig[] configs = values();
        for (TitleNumConfig config : configs) {
            if (config.isChecked()) {
                return config;
            }
        }
        return t1;
    }
}
