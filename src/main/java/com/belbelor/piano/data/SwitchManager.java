/*
 * Static accessors over PianoApplication.getConfig(). Each reads one key from a named section
 * ("common", "app", "vip" or "home") and supplies a default when the setting is absent. They cover
 * the API host, feature switches, payment settings, the daily search and play limits used by
 * PermissionManager, and home-page section titles, whose defaults come from string resources.
 */
package com.belbelor.piano.data;

import com.belbelor.piano.BuildConfig;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.util.AesEncryption;
import com.belbelor.piano.util.Constant;

import lib.tan8.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class SwitchManager {
    public static String getHost(){
        return PianoApplication.getConfig().getStringConfigOrDefault("common", "host", Constant.IP.defaultHostUrl);
    }

    /**
     * Because of the OR, release builds always return true; only a debug build can switch the
     * check off through config.
     */
    public static boolean shouldCheckGoogleService() {
        // 在开发版可以设置false
        return PianoApplication.getConfig().getBooleanConfig("app", "check_google_service", true) || !BuildConfig.DEBUG;
    }

    public static boolean isUserLocationEnabled() {
        return PianoApplication.getConfig().getBooleanConfig("app", "get_user_location", false);
    }

    public static int getPayChannel() {
        return PianoApplication.getConfig().getIntConfig("vip", "pay_channel", 2);
    }

    /**
     * The setting is separated by "&", so the default yields {1, 2, 3, 4, 5, 6, 7, 8}. Each piece
     * goes through StringUtil.toInt, and the array length equals the number of pieces.
     */
    public static int[] getPayChannelDialogTypes() {
        String types = PianoApplication.getConfig().getStringConfigOrDefault("vip", "pay_channel_dialog", "1&2&3&4&5&6&7&8");
        String[] tags = types.split("&");
        int[] ints = new int[tags.length];
        for (int i = 0; i<tags.length; i++){
            ints[i] = StringUtil.toInt(tags[i]);
        }
        return ints;
    }

    public static int getSearchCountLimit() {
        return PianoApplication.getConfig().getIntConfig("vip", "search_count", 30);
    }

    public static int getEveryDayPlayLimit() {
        return PianoApplication.getConfig().getIntConfig("vip", "everyday_play_count", 15);
    }

    public static String getExchangeRateMsg() {
        return PianoApplication.getConfig().getStringConfig("vip", "exchange_rate_msg");
    }

    public static String getCommonProLink() {
        return PianoApplication.getConfig().getStringConfig("vip", "common_pro_link");
    }

    /**
     * The configured value is stored AES-encrypted. If decryption throws, or yields null or empty,
     * the fixed default string is returned instead.
     */
    public static String getPaypalClientId() {
        String paypalClientId = null;
        String onLineText = PianoApplication.getConfig().getStringConfig("vip", "paypal_client_id");
        try {
            paypalClientId = AesEncryption.decrypt(onLineText, AesEncryption.getKey());
        } catch (Exception e) {
        }
        return StringUtils.defaultIfEmpty(paypalClientId, "YOUR_PAYPAL_CLIENT_ID");
    }

    public static String getCollectionTitle() {
        return PianoApplication.getConfig().getStringConfigOrDefault("home", "collection_title", PianoApplication.getStrings(R.string.recommend_yuedan));
    }

    public static String getScoreTitle() {
        return PianoApplication.getConfig().getStringConfigOrDefault("home", "score_title", PianoApplication.getStrings(R.string.recommend_danqu));
    }

    public static String getPeopleTitle() {
        return PianoApplication.getConfig().getStringConfigOrDefault("home", "people_title", PianoApplication.getStrings(R.string.recommend_people));
    }

    public static int getPageLimitIndex() {
        return PianoApplication.getConfig().getIntConfig("vip", "page_limit_index", 1);
    }

    public static boolean isShowAllCollection() {
        return PianoApplication.getConfig().getBooleanConfig("home", "show_all_coll", true);
    }
}
