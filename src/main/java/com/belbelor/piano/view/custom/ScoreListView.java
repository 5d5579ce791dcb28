/*
 * Frame layout that holds a ListView of scores; when a row is tapped, it checks permission and
 * network settings, then downloads the score and opens it in the player. setScores and
 * appendScores keep the data both in the scores field and in ScoreListAdapter. A tap resolves its
 * score from the position stored on the row's "more" view tag. In download mode only the download
 * permission is checked; otherwise the Wi-Fi-only preference may show a dialog before
 * PermissionManager.checkScore allows openPlayer. openPlayer starts a DownloadTask whose dialog
 * runs an OpenPlayerAction when it finishes.
 */
package com.belbelor.piano.view.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.R;
import com.belbelor.piano.base.PermissionManager;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.util.DownloadTask;
import com.belbelor.piano.view.adapter.ScoreListAdapter;
import com.belbelor.piano.view.custom.action.OpenPlayerAction;
import com.belbelor.piano.view.custom.dialog.DownloadDialogBuilder;
import com.evtania.util.ListUtil;
import com.evtania.util.SPUtil;

import java.util.List;

import lib.tan8.util.VolleyUtil;

public class ScoreListView extends FrameLayout implements AdapterView.OnItemClickListener, BaseCustomView {
    private ListView listView;

    private ScoreListAdapter adapter;
    private List<Score> scores;
    private DownloadDialogBuilder downloadDialogBuilder;
    private Score selectedScore;

    private Activity activity;
    private boolean downloadMode = false;

    public ScoreListView(Context context) {
        super(context);
        initView();
    }

    public ScoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public ScoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // The context must be an Activity; any other context makes this cast throw.
        activity = (Activity) getContext();
        listView = new ListView(getContext());
        setupListView();
        // -1 is MATCH_PARENT, so the list fills the frame in both directions.
        addView(this.listView, new LayoutParams(-1, -1));
        downloadDialogBuilder = new DownloadDialogBuilder(activity);

    }

    private void setupListView() {
        this.listView.setDivider(null);
        adapter = new ScoreListAdapter(activity);
        this.listView.setAdapter(adapter);

        this.listView.setOnItemClickListener(this);
        // Long clicks are handled by the adapter itself.
        this.listView.setOnItemLongClickListener(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ScoreListAdapter.ViewHolder viewHolder = (ScoreListAdapter.ViewHolder) view.getTag();
            // The score index comes from the row's "more" tag rather than the position argument.
            // Any exception here, such as a missing tag or an index out of range, is caught and
            // ignored, so the tap does nothing.
            int position1 = (int) viewHolder.more.getTag();
            // With no scores loaded, a tap does nothing.
            if (ListUtil.isNullOrEmpty(scores)) {
                return;
            }
            selectedScore = scores.get(position1);
            playScore();
        } catch (Exception e) {
        }
    }

    private void playScore() {
        String  mScoreId = selectedScore.getyId();
        String title = selectedScore.getTitle();
        int isFree = selectedScore.isFree;
        PermissionManager permissionManager = new PermissionManager(activity);
        // In download mode the Wi-Fi preference is skipped and only the download permission
        // decides whether the player opens.
        if (downloadMode) {
            boolean permission = permissionManager.checkDownload();
            if(permission){
                openPlayer(mScoreId, title, isFree);
            }
            return;
        }
        // When the "wifi_play" preference is on (default false) and the device is not on Wi-Fi, a
        // dialog is shown instead of playing.
        boolean play234WifiNet = SPUtil.getBooleanPrefOrDefault("wifi_play", false);
        if (play234WifiNet && !VolleyUtil.isWifi(activity)) {
            showWifiPlayDialog(mScoreId, title);

        }
        else {
            if(permissionManager.checkScore(selectedScore)){
                openPlayer(mScoreId, title, isFree);
            }

        }
    }
    private void showWifiPlayDialog(final String mScoreId,final String title) {
        new MaterialDialog.Builder(activity)
                .content(R.string.wifi_play_limt)
                .positiveText(R.string.open_234g_play)
                .negativeText(R.string.str_z_cancel)
                .negativeColorRes(R.color.text_color_gary_litter)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Confirming turns the preference off and calls playScore again, which now
                        // skips the Wi-Fi check and goes to the score permission check.
                        SPUtil.putBoolean("wifi_play", Boolean.valueOf(false));
                        playScore();
                    }
                })
                .show();
    }

    public void openPlayer(final String mScoreId, String scoreName, final int isFree) {
        // Each open creates a new DownloadTask, and the shared dialog builder is set up again with
        // this task and a new OpenPlayerAction.
        final DownloadTask downloadTask = new DownloadTask(activity, mScoreId, false);
        downloadTask.start(
                downloadDialogBuilder.setDownloadTask(downloadTask).setAfterAction(new OpenPlayerAction(activity, scoreName, isFree)).build());
    }

    public void setScores(List<Score> scores) {
        // Ignored until initView has created the list and the adapter.
        if (null != listView && adapter != null) {
            this.scores = scores;
            adapter.setItems(this.scores);
        }
    }

    public void appendScores(List<Score> scores) {
        if (adapter != null) {
            // The new scores are added in place to the list the adapter returns, and that same
            // list becomes the scores field.
            List<Score> scoreList = adapter.getItems();
            scoreList.addAll(scores);
            this.scores = scoreList;
            adapter.setItems(this.scores);
        }
    }

    public void setListView(ListView listView) {
        // The old list is removed from this frame, but the new one is not added here.
        // setupListView also gives it a new empty adapter, so earlier items are not carried over.
        this.removeAllViews();
        this.listView = listView;
        setupListView();
    }

    public ListView getListView() {
        return listView;
    }

    public void clearScores() {
        adapter.setItems(null);
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }


    public void setDownloadModel(boolean downloadModel) {
        // Only taps made after this call use the new mode.
        this.downloadMode = downloadModel;
    }
}
