/*
 * Loads app configuration in the background by attaching itself as the view of the shared
 * ConfigPresenter, reading the local cache first and then the remote config. The service stops
 * itself as soon as the presenter reports either an error or a loaded config, and on destroy it
 * detaches by attaching null.
 */
package com.belbelor.piano.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.presenter.ConfigPresenter;

public class ConfigService extends Service implements ConfigPresenter.Config {

    ConfigPresenter configPresenter = PianoApplication.getConfig();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Attaching first lets the presenter's callbacks reach this service while the loads run.
        configPresenter.attachView(this);
        configPresenter.loadLocalConfigCache();
        configPresenter.loadRemoteConfig();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Attaching null stops the shared presenter from calling back into a destroyed service.
        configPresenter.attachView(null);
        super.onDestroy();
    }

    @Override
    public void showConfigError() {
        stopSelf();
    }

    @Override
    public void showConfigLoaded() {
        stopSelf();
    }
}
