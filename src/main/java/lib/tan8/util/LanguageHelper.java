package lib.tan8.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.evtania.MyApplication;
import com.evtania.util.SPUtil;

import java.util.Locale;

import lib.tan8.R;

/**
 * The app's display language: an index into R.array.language saved under SP "LANGUAGE"; 0 follows
 * the system.
 */
public class LanguageHelper {

    private static final Locale[] LOCALES = {null, Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE};
    private static Locale systemLocale;

    /**
     * Remembers the system language once, before the app changes the default.
     */
    public static void init() {
        if (systemLocale == null) {
            systemLocale = Locale.getDefault();
        }
    }

    public static int getLanguageIndex() {
        int index = SPUtil.getIntOrDefault("LANGUAGE", 0);
        return index >= 0 && index < LOCALES.length ? index : 0;
    }

    public static String getLanguageText(int index) {
        return MyApplication.getContext().getResources().getStringArray(R.array.language)[index];
    }

    public static void saveLanguage(int index) {
        SPUtil.putInt("LANGUAGE", index);
    }

    /**
     * Applies the saved language to the application's resources.
     */
    public static void changeAppLanguage() {
        init();
        Locale locale = LOCALES[getLanguageIndex()];
        if (locale == null) {
            locale = systemLocale;
        }
        Locale.setDefault(locale);
        Resources resources = MyApplication.getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
