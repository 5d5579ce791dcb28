// Stand-in for the ShareSDK social SDK (cn.sharesdk, not served by the registry): only the members
// this app calls. No QQ or WeChat client is reachable, so sign-in and sharing end in onError.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

/** A social platform. Its app cannot be reached, so each action reports an error to the listener. */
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

    /** Signs in and reads the user's profile: fails, as the platform is not reachable. */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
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
