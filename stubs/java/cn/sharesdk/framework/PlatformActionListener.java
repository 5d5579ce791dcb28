// Stand-in for the ShareSDK social SDK (cn.sharesdk, not served by the registry): only the members
// this app calls. No QQ or WeChat client is reachable: sign-in is a plain local account of this
// device on that platform, and sharing ends in onError.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
