// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib, not served by the registry):
// only the members this app calls.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;

/**
 * One update mission: shows the custom dialog; its commit button hands the download of the new
 * version to the system DownloadManager, into the app's download folder as &lt;versionCode&gt;.apk.
 */
public class DownloadBuilder {
    private final UIData uiData;
    private boolean forceRedownload;
    private Integer newestVersionCode;
    private CustomVersionDialogListener customVersionDialogListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    /** Deletes an earlier download of the same version before downloading. */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setNewestVersionCode(Integer newestVersionCode) {
        this.newestVersionCode = newestVersionCode;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.customVersionDialogListener = listener;
        return this;
    }

    public void executeMission(final Context context) {
        // With no custom dialog this stub starts the download at once, unlike the library, which
        // then shows its own default update dialog.
        if (customVersionDialogListener == null) {
            download(context);
            return;
        }
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        dialog.show();
        View commit = find(dialog, "versionchecklib_version_dialog_commit");
        View cancel = find(dialog, "versionchecklib_version_dialog_cancel");
        if (commit != null) {
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    download(context);
                }
            });
        }
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    private static View find(Dialog dialog, String idName) {
        Context context = dialog.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    /**
     * The download is only enqueued: this stub never opens the finished APK for installing, unlike
     * the library, which offers the install once the download ends.
     */
    private void download(Context context) {
        String name = (newestVersionCode == null ? "update" : String.valueOf(newestVersionCode)) + ".apk";
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        if (forceRedownload || !file.exists()) {
            file.delete();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uiData.getDownloadUrl()))
                    .setTitle(uiData.getTitle())
                    .setDescription(uiData.getContent())
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.fromFile(file));
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        }
    }
}
