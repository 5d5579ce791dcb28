/*
 * Wraps fixed SPUtil keys. The last config fetch and the last update check are stored as
 * timestamps, each treated as expired after a day via ToolsUtils. Show-once tip flags read true
 * until their hide method runs. The chosen export format and background indices both default to 1.
 */
package com.belbelor.piano.data;

import com.belbelor.piano.util.ToolsUtils;
import com.evtania.util.SPUtil;

public class SharePreferencesManager extends BaseDataManager {

    public void saveConfigTime(){
        SPUtil.putLong("APP_CONFIG_TIME", System.currentTimeMillis());
    }

    /**
     * commit writes synchronously. With the key gone, getConfigTime returns 0, so isConfigExpired
     * reports true straight away.
     */
    public void clearConfigTime() {
        SPUtil.getPreferences().edit().remove("APP_CONFIG_TIME").commit();
    }

    public Long getConfigTime() {
        return SPUtil.getLong("APP_CONFIG_TIME", 0l);
    }

    /**
     * A stored time of 0 (never saved, or cleared) or any exception counts as expired, so a fetch
     * is asked for rather than skipped. Otherwise ToolsUtils.isOlderThanOneDay decides from the
     * stored and current times.
     */
    public boolean isConfigExpired() {
        try {
            Long lastTime = getConfigTime();
            if(lastTime>0){
                return ToolsUtils.isOlderThanOneDay(lastTime, System.currentTimeMillis());
            }
        } catch (Exception e) {}
        return true;
    }

    public void saveUpdateCheckTime(){
        SPUtil.putLong("CHECK_UPDATE_TIME", System.currentTimeMillis());
    }

    public Long getUpdateCheckTime(){
        return SPUtil.getLong("CHECK_UPDATE_TIME", 0l);
    }

    /**
     * Same rule as isConfigExpired, for the update-check time; no method here removes this key.
     */
    public boolean isUpdateCheckExpired(){
        try {
            Long lastTime = getUpdateCheckTime();
            if(lastTime>0){
                return ToolsUtils.isOlderThanOneDay(lastTime, System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Nothing in this class sets a tip flag back to true once it is hidden.
     */
    public boolean shouldShowWaterfallTip() {
        return SPUtil.getBooleanPrefOrDefault("SHOW_WATERFALL_TOOL_TIP", true);
    }

    public void hideWaterfallTip() {
        SPUtil.putBoolean("SHOW_WATERFALL_TOOL_TIP", false);
    }

    public void hideDrawOpenTip() {
        SPUtil.putBoolean("SHOW_DRAW_OPEN_TIP", false);
    }

    public boolean shouldShowDrawOpenTip() {
        return SPUtil.getBooleanPrefOrDefault("SHOW_DRAW_OPEN_TIP", true);
    }

    public boolean shouldShowCloseSoundDelayTip() {
        return SPUtil.getBooleanPrefOrDefault("SHOW_CLOSE_SOUND_DELAY_TIP", true);
    }

    public void hideCloseSoundDelayTip() {
        SPUtil.putBoolean("SHOW_CLOSE_SOUND_DELAY_TIP", false);
    }

    public boolean shouldShowLocationTip() {
        return SPUtil.getBooleanPrefOrDefault("SHOW_LOCATION_TOOL_TIP", true);
    }

    public void hideLocationTip() {
        SPUtil.putBoolean("SHOW_LOCATION_TOOL_TIP", false);
    }

    public int getExportFormatIndex() {
        return SPUtil.getIntOrDefault("EXPORT_FORMAT_INDEX", 1);
    }

    public void setExportFormatIndex(int position) {
        SPUtil.putInt("EXPORT_FORMAT_INDEX", position);
    }

    public int getExportBgIndex() {
        return SPUtil.getIntOrDefault("EXPORT_BG_INDEX", 1);
    }

    public void setExportBgIndex(int position) {
        SPUtil.putInt("EXPORT_BG_INDEX", position);
    }
}
