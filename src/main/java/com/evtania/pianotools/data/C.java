/*
 * Reads the current choices from the DiaohaoConfig, StaffConfig and YinfuConfig enums and falls
 * back to a fixed default when nothing is checked. KeyRandom uses the key and staff results.
 */
package com.evtania.pianotools.data;

import com.evtania.util.ListUtil;

import java.util.ArrayList;

public class C {

    public interface PianoToolType {
    }


    public interface Timer{

    }

    /**
     * 获取选择的调号
     */
    public static ArrayList<DiaohaoConfig> getCheckedDiaohaoConfigs() {
        // Every checked key is returned, in declaration order, so several keys can be selected at
        // once.
        DiaohaoConfig[] diaohaoConfigs = DiaohaoConfig.values();
        ArrayList<DiaohaoConfig> configs = new ArrayList<>();
        for (DiaohaoConfig config : diaohaoConfigs) {
            if (config.isCheck()) {
                configs.add(config);
            }
        }
        // With no key checked, C is added so callers still get a key to pick from.
        if (ListUtil.isNullOrEmpty(configs)) {
            configs.add(DiaohaoConfig.C);
        }
        return configs;
    }

    /**
     * 获取选择的谱线
     */
    public static StaffConfig getCheckedStaffConfig() {
        StaffConfig[] staffConfigs = StaffConfig.values();
        // Only the first checked staff in declaration order counts, even if more than one is
        // checked.
        for (StaffConfig config : staffConfigs) {
            if (config.isCheck()) {
                return config;
            }
        }
        return StaffConfig.daPubiao;
    }

    /**
     * 获取选择的音符
     */
    public static YinfuConfig getCheckedYinfuConfig() {
        YinfuConfig[] yinfuConfigs = YinfuConfig.values();
        for (YinfuConfig config : yinfuConfigs) {
            if (config.isCheck()) {
                return config;
            }
        }

        return YinfuConfig.yinfu1;
    }

}
