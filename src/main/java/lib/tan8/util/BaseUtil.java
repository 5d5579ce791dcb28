/*
 * Joins a string map into one "key=value&key=value" string in the map's own iteration order; a
 * null or empty map gives "".
 */
package lib.tan8.util;

import java.util.Map;

public class BaseUtil {

    public static  String mapToStringParams(Map<String, String> params) {
        String postString = "";
        if (params != null) {
            for (Object key: params.keySet()) {
                String val = params.get(key);
                postString = postString + key + "=" + val + "&";
            }
        } else {
            postString = "";
        }
        if (postString.length() > 0) {
            // Cuts the "&" left after the last pair, e.g. {a=1} builds "a=1&" and returns "a=1".
            postString = postString.substring(0, postString.length() - 1);
        }

        return postString;
    }
}
