// Stand-in for the ShareSDK social SDK (cn.sharesdk, not served by the registry): only the members
// this app calls. No QQ or WeChat client is reachable: sign-in is a plain local account of this
// device on that platform, and sharing ends in onError.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.provider.Settings;

import java.util.HashMap;

/** A social platform. Its app cannot be reached: sign-in gives this device's local account, sharing fails. */
public abstract class Platform {
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether to sign in through the platform's app (single sign-on) or its web page; neither is reachable here. */
    public void SSOSetting(boolean disabled) {
    }

    /** Signs in with this device's local account on the platform and reports its profile. */
    public void showUser(String account) {
        String device = Settings.Secure.getString(ShareSDK.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        HashMap<String, Object> user = new HashMap<>();
        user.put("userID", getName() + "_" + device);
        user.put("nickname", getName() + " user");
        user.put("icon", "");
        db.putAll(user);
        if (listener != null) listener.onComplete(this, ACTION_USER_INFOR, user);
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount() {
        db.removeAccount();
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException(getName() + " is not available"));
        }
    }

    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public String titleUrl;
        public int shareType;
        public Bitmap imageData;

        public void setText(String text) {
            this.text = text;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
