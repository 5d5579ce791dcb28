/*
 * Keeps the app's remote configuration as key/value rows in a local table and an in-memory map,
 * and answers typed lookups on them. loadRemoteConfig fetches the list only when the saved time
 * has expired. It then replaces the table and the map on a background thread and tells the view on
 * the main thread. loadLocalConfigCache fills the map from the table. Lookups read the map first
 * and fall back to querying the table, so they still work before the map is filled.
 */
package com.belbelor.piano.presenter;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.base.MvpView;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.data.SharePreferencesManager;
import com.belbelor.piano.data.dao.AppConfigDao;
import com.belbelor.piano.model.AppConfig;
import com.belbelor.piano.model.ResponseConfig;
import com.belbelor.piano.util.Constant;
import com.evtania.util.ListUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.tan8.util.StringUtil;

public class ConfigPresenter extends BasePresenter<ConfigPresenter.Config> {

    private DataManager dataManager;
    private SharePreferencesManager sharePreferences;
    private AppConfigDao appConfigDao;
    /**
     * The map is synchronized because background threads write to it while other threads read.
     * Keys are firstKey + secondKey joined, so "ab" with "c" and "a" with "bc" land on the same
     * entry.
     */
    private Map<String, String> configCache;

    public interface Config extends MvpView {

        void showConfigLoaded();

        void showConfigError();
    }

    public ConfigPresenter() {
        dataManager = new DataManager();
        sharePreferences = new SharePreferencesManager();
        appConfigDao = PianoApplication.getInstances().getDaoSession().getAppConfigDao();
        configCache = Collections.synchronizedMap(new HashMap<String, String>());
    }

    /**
     * Loads only when the saved config time has expired; otherwise the view is told at once that
     * the config is loaded.
     */
    public void loadRemoteConfig() {
        if (!sharePreferences.isConfigExpired()) {
            if (isViewAttached()) {
                getView().showConfigLoaded();
            }
            return;
        }

        // The single format argument 1 is placed into appConfigUrl.
        dataManager.getFromApi(String.format(Constant.URL.appConfigUrl, 1), ResponseConfig.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                applyRemoteConfig((ResponseConfig) o);
            }

            public void applyRemoteConfig(final ResponseConfig response) {
                if (response == null) {
                    onFail(9999, "");
                } else if (response.success() && ListUtil.isNotEmpty((Collection) response.getResult())) {
                    // The time is saved before the background rewrite starts, so another call
                    // before expiry skips the fetch even while rows are still being written.
                    sharePreferences.saveConfigTime();

                    // The table is rewritten on a background thread; showConfigLoaded fires on
                    // the main thread once the rewrite is done.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<AppConfig> appConfigs = (List<AppConfig>) response.getResult();
                            // Table rows and cache entries are cleared first, then refilled.
                            clearConfigs();
                            configCache.clear();
                            for (AppConfig config : appConfigs) {
                                appConfigDao.insert(config);
                                // When two rows share the same joined key, the later row wins in
                                // the map.
                                configCache.put(config.getFirstKey() + config.getSecondKey(), config.getValue());
                            }
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isViewAttached()) {
                                        getView().showConfigLoaded();
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    onFail(9999, "");
                }
            }

            @Override
            public void onFail(int i, String s) {
                if (isViewAttached()) {
                    getView().showConfigError();
                }
            }
        });
    }

    public void loadLocalConfigCache() {
        // This runs on its own thread, so lookups made right after this call may miss the map and
        // fall back to the table.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AppConfig> configs = appConfigDao.queryBuilder().build().list();
                for (AppConfig config : configs) {
                    // Entries are put without clearing the map first, so entries already in the
                    // map stay unless the table holds the same key.
                    configCache.put(config.getFirstKey() + config.getSecondKey(), config.getValue());
                }
            }
        }).start();
    }

    public void clearConfigs() {
        appConfigDao.deleteAll();
    }

    public AppConfig findConfig(String firstKey, String secondKey) {
        List<AppConfig> configs = appConfigDao.queryBuilder()
                .where(AppConfigDao.Properties.FirstKey.eq(firstKey), AppConfigDao.Properties.SecondKey.eq(secondKey))
                .list();
        // If several rows match, the first row returned by the query is used.
        return ListUtil.isNotEmpty(configs) ? configs.get(0) : null;
    }

    public int getIntConfig(String firstKey, String secondKey, int defaultValue) {
        try {
            String value = configCache.get(firstKey + secondKey);
            if (value == null) {
                AppConfig config = findConfig(firstKey, secondKey);
                if (config != null) {
                    value = config.getValue();
                }
            }
            // A missing value reaches parseInt as null, and a non-numeric value fails to parse;
            // both throw and end in defaultValue. A cached value that cannot be parsed is not
            // checked against the table.
            return Integer.parseInt(value);
        } catch (Exception e) {
        }

        return defaultValue;
    }

    public boolean getBooleanConfig(String firstKey, String secondKey, boolean defaultValue) {
        try {
            String value = configCache.get(firstKey + secondKey);
            if (value != null) {
                // A cached value decides the result on its own: true when StringUtil.toInt gives a
                // number above 0. The table is queried only when the map has no entry.
                return StringUtil.toInt(value) > 0;
            } else {
                AppConfig config = findConfig(firstKey, secondKey);
                if (config != null) {
                    value = config.getValue();
                    if (value != null) {
                        return StringUtil.toInt(value) > 0;
                    }
                }
            }
        } catch (Exception e) {
        }

        return defaultValue;
    }

    public String getStringConfig(String firstKey, String secondKey) {
        return getStringConfigOrDefault(firstKey, secondKey, "");
    }

    public String getStringConfigOrDefault(String firstKey, String secondKey, String defaultValue) {
        String value = configCache.get(firstKey + secondKey);
        // A cached value that fails isNoNull falls through to the table and then to defaultValue.
        // getStringConfig passes "" as that default.
        if (StringUtil.isNoNull(value)) {
            return value;
        }

        AppConfig config = findConfig(firstKey, secondKey);
        if (config != null) {
            value = config.getValue();
            if (StringUtil.isNoNull(value)) {
                return value;
            }
        }

        return defaultValue;
    }
}
