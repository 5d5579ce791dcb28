// Stand-in for the ShareSDK social SDK (cn.sharesdk, not served by the registry): only the members
// this app calls. No QQ or WeChat client is reachable: sign-in is a plain local account of this
// device on that platform, and sharing ends in onError.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The signed-in user's data of one platform. */
public class PlatformDb {
    private final Map<String, String> data = new HashMap<>();

    public String exportData() {
        return new JSONObject(data).toString();
    }

    void putAll(Map<String, Object> user) {
        for (Map.Entry<String, Object> e : user.entrySet()) data.put(e.getKey(), String.valueOf(e.getValue()));
    }

    void removeAccount() {
        data.clear();
    }
}
