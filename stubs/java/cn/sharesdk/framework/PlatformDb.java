// Stand-in for the ShareSDK social SDK (cn.sharesdk, not served by the registry): only the members
// this app calls. No QQ or WeChat client is reachable, so sign-in and sharing end in onError.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The signed-in user's data of one platform; empty, as no sign-in succeeds here. */
public class PlatformDb {
    private final Map<String, String> data = new HashMap<>();

    public String exportData() {
        return new JSONObject(data).toString();
    }

    void removeAccount() {
        data.clear();
    }
}
