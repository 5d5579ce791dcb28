/*
 * Gates paid features for one Activity. Each check method asks the PermissionPresenter permission
 * object taken at construction. When that permission refuses, the method opens an upgrade dialog
 * of the matching Vip type on that Activity. Playing free scores and searching fall back to
 * per-day counters kept in SPUtil, so users without those rights get a limited number of uses per
 * calendar day.
 */
package com.belbelor.piano.base;

import android.app.Activity;

import com.belbelor.piano.data.SwitchManager;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.presenter.PermissionPresenter;
import com.belbelor.piano.view.custom.dialog.UpdateVipDialogBuilder;
import com.evtania.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PermissionManager {
    private final Activity activity;
    /**
     * Set once in the constructor and never refreshed, so a permission change is seen only by a
     * new PermissionManager.
     */
    private PermissionPresenter.Permission permission;

    public PermissionManager(Activity activity) {
        this.activity = activity;
        permission = PermissionPresenter.getCurrentPermission();
    }

    public boolean checkOnline() {
        if(!permission.canOfflinePlay()){
            showVipDialog(UpdateVipDialogBuilder.Vip.Offline);
            return false;
        } else {
            return true;
        }
    }

    /**
     * VIP play rights allow any score. Without them only free scores open, and each such open
     * spends one unit of the daily play quota. A score that is not free shows the Boutique dialog
     * and returns false.
     */
    public boolean checkScore(Score score) {
        if(permission.canPlayVip()){
            return true;
        } else {
            if(score.getIsFreeOpen()){
                if(consumeDailyPlayQuota()){
                    return true;
                } else {
                    showVipDialog(UpdateVipDialogBuilder.Vip.EveryDayPlay);
                    return true;
                }
            } else {
                showVipDialog(UpdateVipDialogBuilder.Vip.Boutique);
                return false;
            }
        }
    }

    /**
     * Never shows a dialog. The caller's teacher-or-package flag alone grants access; otherwise
     * VIP play rights decide.
     */
    public boolean checkAllowed(boolean isTeacherOrPackageUser) {
        if(isTeacherOrPackageUser) {
            return true;
        }else {
            if(permission.canPlayVip()){
                return true;
            }
            else{
                return false;
            }
        }
    }

    /**
     * Search rights skip the counter. Otherwise each call spends one search, and the Search dialog
     * appears only once the quota is used up.
     */
    public boolean checkSearch() {
        if(permission.canSearch()){
            return true;
        } else {
            if (consumeSearchQuota()){
                return true;
            } else {
                showVipDialog(UpdateVipDialogBuilder.Vip.Search);
                return false;
            }
        }
    }

    /**
     * The counter is keyed by today's date, so the first call on a new day finds no key, reads 0
     * and starts over. With the default limit of 30, calls 1 to 30 store 1 to 30 and succeed; the
     * 31st reads 30 and fails without writing.
     */
    private boolean consumeSearchQuota() {
        int maxCount = SwitchManager.getSearchCountLimit();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String key = date+"_search";
        int count = SPUtil.getIntOrDefault(key, 0);
        if(count >= maxCount){
            return false;
        } else {
            SPUtil.putInt(key, count+1);
            return true;
        }
    }

    public boolean checkExport() {
        if(permission.canExport()){
            return true;
        } else {
            showVipDialog(UpdateVipDialogBuilder.Vip.Export);
            return false;
        }
    }

    /**
     * Same test as checkExport, but never shows a dialog.
     */
    public boolean hasExportRight() {
        return permission.canExport();
    }

    public boolean canDownload() {
        return permission.canDownload();
    }

    /**
     * Like canDownload, plus the Download dialog when refused.
     */
    public boolean checkDownload() {
        boolean allowed = permission.canDownload();
        if(!allowed) showVipDialog(UpdateVipDialogBuilder.Vip.Download);
        return allowed;
    }

    /**
     * Same scheme as consumeSearchQuota, under a "_play" key with the everyday play limit (default
     * 15). Because it is public, callers can spend play quota outside checkScore.
     */
    public boolean consumeDailyPlayQuota() {
        int maxCount = SwitchManager.getEveryDayPlayLimit();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String key = date+"_play";
        int count = SPUtil.getIntOrDefault(key, 0);
        if(count >= maxCount){
            return false;
        } else {
            SPUtil.putInt(key, count+1);
            return true;
        }
    }

    private void showVipDialog(UpdateVipDialogBuilder.Vip upadateType) {
        new UpdateVipDialogBuilder(activity, upadateType).showDialog();
    }

    public boolean hasFullAccess() {
        return permission.isVip();
    }
}
