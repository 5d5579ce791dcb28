/*
 * Keeps the current feature permissions. A server call returns an encrypted string, which is
 * decrypted and parsed into a Permission and cached in memory. The raw encrypted string is saved
 * under "userPermission", and the result is posted on the EventBus with tag
 * "on_permission_update". The constructor fills the cache from storage and refresh() pulls from
 * the server. getCurrentPermission reads through the application's instance and always returns a
 * non-null Permission.
 */
package com.belbelor.piano.presenter;

import com.android.volley.listener.HttpBackListener;
import com.orhanobut.logger.Logger;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.util.AesEncryption;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.Md5;
import com.evtania.util.DeviceUtils;

import lib.tan8.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class PermissionPresenter {

  private DataManager dataManager;
  private Permission permission;

  public PermissionPresenter() {
    dataManager = new DataManager();
    // Fills the cache from the stored string; it stays null if decryption throws.
    permission = loadPermission();
  }

  public void refresh() {
    dataManager.postToApi(Constant.URL.queryUserPermissionUrl,
        new DataManager.ParamMap().add("deviceId", DeviceUtils.getDeviceId())
            .add("token", Md5.encode(DeviceUtils.getDeviceId() + "<PERMISSION_TOKEN_SALT>" + Md5.getKey())),
        ResponseString.class, new HttpBackListener() {
          @Override public void onSuccess(Object t) {
            ResponseString response = (ResponseString) t;
            // A non-success result is ignored and the cached permission is kept.
            if (response.success()) {
              updatePermission(response.getResult());
            }
          }

          @Override public void onFail(int statusCode, String reason) {
            // Network failures are only logged; callers are not told.
            Logger.t("userInfoLoader,checkUserPermission").e(
                String.format("statusCode==%s,reason==%s", statusCode, reason));
          }
        });
  }

  /**
   * Parses first so the cache holds the new value before it is saved and broadcast. If decryption
   * fails, parsePermission returns null without throwing, so the raw string is still saved and the
   * previous cached permission is posted.
   */
  public void updatePermission(String data) {
    try {
      parsePermission(data);
      dataManager.saveObject("userPermission", (Object) data);
      EventBus.getDefault().post(permission, "on_permission_update");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // The stored permission string is AES-encrypted JSON.
  public Permission parsePermission(String data) {
    // Any exception from decryption returns null and leaves the cached field unchanged. Malformed
    // JSON does not reach here, because the Permission constructor catches it.
    try {
      permission = new Permission(AesEncryption.decrypt(data, AesEncryption.getKey()));
      return permission;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * A cached instance wins. Storage is read only while nothing is cached, so new data takes effect
   * through updatePermission.
   */
  public Permission loadPermission() {
    if (permission != null) {
      return permission;
    }
    return parsePermission(dataManager.loadObject("userPermission", String.class));
  }

  /**
   * Falls back to an all-zero Permission. With the VIP switch on this denies every feature; with
   * it off, every feature is allowed.
   */
  public static Permission getCurrentPermission() {
    Permission permission =
        PianoApplication.getInstances().getPermission().loadPermission();
    if (permission == null) {
      permission = new Permission(null);
    }
    return permission;
  }

  /**
   * Each flag defaults to 0 when missing from the JSON; the can* checks treat 1 as enabled.
   */
  public static class Permission {
    public int vipState = 0;
    public int playVip = 0;
    public int download = 0;
    public int offlinePlay = 0;
    public int keyboard = 0;
    public int export = 0;
    public int search = 0;
    public int pageLimit = 0;

    public Permission(String data) {
      // If StringUtil.isNoNull rejects the input, or the JSON is malformed, every flag stays 0.
      if (StringUtil.isNoNull(data)) {
        try {
          JSONObject json = new JSONObject(data);
          vipState = json.optInt("vipState");
          playVip = json.optInt("playVip");
          download = json.optInt("download");
          offlinePlay = json.optInt("offlinePlay");
          keyboard = json.optInt("keyboard");
          export = json.optInt("export");
          search = json.optInt("search", 0);
          pageLimit = json.optInt("pageLimit", 0);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }

    // With the VIP switch off every feature is allowed.
    public boolean canSearch() {
      // With the switch on, all three must hold. For example, vipState 1 and search 1 for a
      // non-VIP user still give false.
      return isVipSwitchOn() ? vipState == 1 && search == 1 && isVip() : true;
    }

    public boolean canDownload() {
      return isVipSwitchOn() ? vipState == 1 && download == 1 && isVip() : true;
    }

    public boolean canPlayVip() {
      return isVipSwitchOn() ? vipState == 1 && playVip == 1 && isVip() : true;
    }

    public boolean canOfflinePlay() {
      return isVipSwitchOn() ? vipState == 1 && offlinePlay == 1 && isVip() : true;
    }

    public boolean canExport() {
      return isVipSwitchOn() ? vipState == 1 && export == 1 && isVip() : true;
    }

    /**
     * Reads the user from the application on every call; no user means not VIP.
     */
    public boolean isVip() {
      UserInfo info = PianoApplication.getInstances().getUser_2();
      return info != null ? info.getVipState() : false;
    }

    /**
     * Remote config vip/switch defaults to true, so the VIP gates apply when no config is present.
     */
    public boolean isVipSwitchOn() {
      return PianoApplication.getConfig().getBooleanConfig("vip", "switch", true);
    }
  }
}
