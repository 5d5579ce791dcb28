/*
 * Shows the bottom-sheet menu for one score: open its sheet, add or remove it from the collection,
 * download or delete its download, export it or view an existing export, comment, and jump to its
 * album or musician. Callers chain setContext, then setScore or setScoreAndSheetFlag, then show().
 * bindView creates the presenters, and onActivityCreated fills the rows from the local DAO and
 * asks ActionPresenter for belong info, whose results come back through the ActionView callbacks.
 * The click handlers branch on state kept in the text views' tags. Downloads and exports run
 * through DownloadTask plus DownloadDialogBuilder, and album or author navigation is queued until
 * the sheet is dismissed.
 */
package com.belbelor.piano.view.custom.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.base.PermissionManager;
import com.belbelor.piano.data.dao.Export;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.navigator.ToCommentNavigator;
import com.belbelor.piano.presenter.ActionPresenter;
import com.belbelor.piano.presenter.DaoActionPresenter;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.DownloadTask;
import com.belbelor.piano.util.PathUtil;
import com.belbelor.piano.view.activity.DetailActivity;
import com.belbelor.piano.view.activity.ExportSplashActivity;
import com.belbelor.piano.view.activity.ScoreListActivity;
import com.belbelor.piano.view.activity.ScorePlayerActivity;
import com.belbelor.piano.view.activity.SheetActivity;
import com.belbelor.piano.view.custom.action.CommonAction;
import com.belbelor.piano.view.custom.action.DownloadAction;
import com.belbelor.piano.view.custom.action.ExportAction;
import com.belbelor.piano.view.custom.action.OpenSheetAction;
import com.belbelor.piano.view.interfaces.ActionView;
import com.evtania.util.SPUtil;

import java.io.File;

import lib.tan8.util.ToastUtil;
import lib.tan8.util.UILUtil;
import lib.tan8.util.ViewHelper;
import lib.tan8.util.VolleyUtil;

import me.shaohui.bottomdialog.BaseBottomDialog;

import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.EventBus;

/**
 * 乐谱操作菜单
 */
public class ActionDialogBuilderPlus extends BaseBottomDialog implements View.OnClickListener,DialogSelectionListener, ActionView {

    public static final String TAG = "ActionDialogBuilderPlus";

    /**
     * Host screen. It is cast to Activity in the handlers and to BaseActivity in show, so it must
     * be one, and its class decides in loadPresenterData which belong info is loaded.
     */
    private Context context;
    private Score score;
    /**
     * Whether the open-sheet row is visible; setScore always passes true.
     */
    private boolean showSheetLayout;
    private DialogInterface.OnDismissListener dismissListener;
    private DaoActionPresenter daoPresenter;
    private ActionPresenter presenter;
    /**
     * Navigation queued by onClick and posted from onDismiss, so the next screen opens only after
     * this sheet has closed.
     */
    private Runnable pendingAction;
    private ViewHelper viewHelper;

    /**
     * The tags of mDownloadText and mCollectionText are 0 when the score is downloaded or
     * collected and null otherwise; mExportText's tag holds the Export record only when its file
     * exists.
     */
    @BindView(R.id.download_text) TextView mDownloadText;
    @BindView(R.id.collection_text) TextView mCollectionText;
    @BindView(R.id.export_text) TextView mExportText;
    @BindView(R.id.download_icon) ImageView mDownloadImage;
    @BindView(R.id.collection_icon) ImageView mCollImage;
    @BindView(R.id.score_title_image) ImageView mTitleImage;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_score_action;
    }

    /**
     * setContext must already have been called, because the permission manager casts context to
     * Activity. The presenter attached here is detached in onDismiss. Each VIP badge is visible
     * only when the user lacks that right.
     */
    @Override
    public void bindView(View v) {
        viewHelper = new ViewHelper(this, v);
        ButterKnife.bind(this, v);
        daoPresenter = new DaoActionPresenter();
        presenter = new ActionPresenter();
        presenter.attachView(this);

        PermissionManager permissionManager = new PermissionManager((Activity) context);
        boolean hasExportRight = permissionManager.hasExportRight();
        viewHelper.controlView(hasExportRight ? View.GONE : View.VISIBLE, R.id.export_vip_flag);

        boolean canDownload = permissionManager.canDownload();
        viewHelper.controlView(canDownload ? View.GONE : View.VISIBLE, R.id.download_vip_flag);
    }

    public ActionDialogBuilderPlus setScore(Score score) {
        return setScoreAndSheetFlag(score, true);
    }

    public ActionDialogBuilderPlus setContext(Context context) {
        this.context = context;
        return this;
    }

    public ActionDialogBuilderPlus setDismissListener(
        DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Runs after bindView, so the presenters and bound views exist. The sheet registers itself as
     * dismiss listener so onDismiss can do its cleanup. The three DAO lookups run even when score
     * is null; only the text and image fill is guarded.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setOnDismissListener(this);
        updateCollectionState(daoPresenter.findCollection(score) != null);
        updateDownloadState(daoPresenter.findDownload(score) != null);
        updateExportState();

        if (score != null) {
            viewHelper.setText(R.id.title_text, score.getTitle());
            viewHelper.setText(R.id.play_count_text,
                    context.getString(R.string.z_play_count, score.getPlayCount()));
            viewHelper.setText(R.id.author_text,
                    context.getString(R.string.z_author, StringUtils.defaultString(score.getAuthor(), context.getString(R.string.unknown_author))));

            UILUtil.setImage(mTitleImage , score.getImage());

        }
        // Hidden when the caller used setScoreAndSheetFlag with false.
        viewHelper.controlView(showSheetLayout ? View.VISIBLE : View.GONE, R.id.sheet_page_layout_parent);
        loadPresenterData();
    }

    /**
     * On the player, sheet, list and detail screens the album and author rows are hidden and
     * loadBelongInfo is called with false. Every other host gets loadCollectedBelongInfo. Both
     * paths dereference score, so it must be set.
     */
    private void loadPresenterData() {
        if (context instanceof ScorePlayerActivity
            || context instanceof SheetActivity
            || context instanceof ScoreListActivity
            || context instanceof DetailActivity
            ) {
            viewHelper.gone(R.id.album_layout);
            viewHelper.gone(R.id.author_layout);
            presenter.loadBelongInfo(score.getyId(), score.getAuthor(), false);
        } else {
            presenter.loadCollectedBelongInfo(score.getyId(), score.getAuthor());
        }
    }

    public void show() {
        // Requires the context to be a BaseActivity, because its support fragment manager hosts
        // the sheet.
        super.show(((BaseActivity) context).getSupportFragmentManager());
    }

    public ActionDialogBuilderPlus setScoreAndSheetFlag(Score score, boolean showSheetLayout) {
        this.score = score;
        this.showSheetLayout = showSheetLayout;
        return this;
    }


    /**
     * Dismisses first, then stops unless checkScore passes. A file already on disk is loaded at
     * once. Otherwise a loading dialog tracks a DownloadTask, and OpenSheetAction, as the
     * after-action, loads the score once the complete event arrives.
     */
    @OnClick(R.id.sheet_page_layout)
    protected void onToSheetClick(){
        dismiss();
        Activity activity = (Activity) context;
        CommonAction action = new OpenSheetAction(activity, score.getTitle(), score.isFree);

        boolean check = new PermissionManager(activity).checkScore(score);
        if (check) {
            if (action.fileExists(score.getyId())) {
                action.loadScore(score.yId);
            } else {
                DownloadTask task = new DownloadTask(activity, score.getyId(), false);
                MaterialDialog dialog = new DownloadDialogBuilder(activity)
                        .setDownloadTask(task)
                        .setTitleRes(R.string.score_loading_dialog_title)
                        .setAfterAction(action)
                        .build();

                task.start(dialog);
            }

        }
    }
    /**
     * A null tag means the score is not collected, so the score is added. Otherwise it is removed
     * and subscribers are told through action_collection_cancel. score_count_change is posted in
     * both cases.
     */
    @OnClick(R.id.add_collection_layout) protected void onCollection() {
        if (mCollectionText.getTag() == null) {
            daoPresenter.addCollection(score);
            ToastUtil.show((Activity) context, R.string.already_collection);
        } else {
            daoPresenter.removeCollection(score);
            ToastUtil.show((Activity) context, R.string.already_cancel_collection);
            EventBus.getDefault().post(score, "action_collection_cancel");
        }
        EventBus.getDefault().post(TAG, "score_count_change");
        dismiss();
    }

    /**
     * For a score that is not downloaded, it needs the download permission and the Wi-Fi rule in
     * canDownloadNow. For a downloaded score, the record is removed and both the delete and the
     * count-change events are posted.
     */
    @OnClick(R.id.add_download_layout) protected void onDownload() {
        dismiss();
        if (mDownloadText.getTag() == null) {
            boolean check = new PermissionManager((Activity) context).checkDownload();
            if (check && canDownloadNow()) {
                DownloadAction action = new DownloadAction((Activity) context, score.getTitle(), score.isFree);
                startDownload(action, R.string.z_downloading, true);
            }
        } else {
            daoPresenter.removeDownload(score);
            EventBus.getDefault().post(score, "action_download_delete");
            EventBus.getDefault().post(TAG, "score_count_change");
            ToastUtil.show((Activity) context, R.string.already_cancel_down);
        }
    }

    @OnClick(R.id.export_layout) protected void onExport() {
        dismiss();
        // An export whose file still exists is only shown, not redone.
        if (mExportText.getTag() instanceof Export) {
            Export export = (Export) mExportText.getTag();
            ExportFileAlertDialog export1 = new ExportFileAlertDialog(context, null, export);
            export1.show();
            return;
        }

        boolean check = new PermissionManager((Activity) context).checkExport();
        if (check) {
            // While this preference is false the user is sent to ExportSplashActivity first. Once
            // it is true, which onSelectedFilePaths and ExportPathDialogBuilder set, the export
            // starts directly.
            boolean showPromptDialog = SPUtil.getBooleanPref("show_prompt_dialog");
            if (!showPromptDialog) {
                ExportSplashActivity.start((Activity) context, score);
            } else {
                ExportAction action = new ExportAction((Activity) context, score.getTitle(), score.isFree);
                startDownload(action, R.string.z_exporting, false);
            }
        }
    }

    @OnClick(R.id.comment_layout) protected void onComment() {
        dismiss();
        new ToCommentNavigator(getActivity()).setComment(score.toComment()).navigate();
    }

    /**
     * Returns false only when the Wi-Fi-only preference is on and the device is not on Wi-Fi. In
     * that case the prompt's positive button clears the preference and starts the download itself,
     * so callers must not start one as well.
     */
    private boolean canDownloadNow() {
        if (SPUtil.getBooleanPrefOrDefault("wifi_download", false) && !VolleyUtil.isWifi(context)) {
            new MaterialDialog.Builder(context)
                    .content(R.string.wifi_download_limt)
                    .positiveText(R.string.open_234g_download)
                    .negativeText(R.string.str_z_cancel)
                    .negativeColorRes(R.color.text_color_gary_litter)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            SPUtil.putBoolean("wifi_download", false);
                            DownloadAction action = new DownloadAction((Activity) context, score.getTitle(), score.isFree);
                            startDownload(action, R.string.z_downloading, true);
                        }
                    }).show();
            return false;
        }
        return true;
    }

    /**
     * The loading dialog is built before task.start so it can receive the task's progress events.
     * useYid is true for downloads and false for exports.
     */
    private void startDownload(DownloadDialogBuilder.AfterAction action, int title, boolean useYid) {
        DownloadTask task = new DownloadTask((Activity) context, score.getyId(), useYid);
        MaterialDialog dialog = new DownloadDialogBuilder(context)
                .setTitleRes(title)
                .setDownloadTask(task)
                .setAfterAction(action)
                .build();
        task.start(dialog);
    }

    /**
     * Puts the tag that onCollection reads and makes the label and icon offer the opposite action.
     */
    public void updateCollectionState(boolean collected) {
        this.mCollectionText.setTag(collected ? 0 : null);
        this.mCollectionText.setText(collected ? R.string.cancel_collection : R.string.add_to_collection);
        mCollImage.setImageResource(collected ? R.drawable.action_uncollection : R.drawable.action_collection);
    }

    public void updateDownloadState(boolean downloaded) {
        this.mDownloadText.setTag(downloaded ? 0 : null);
        this.mDownloadText.setText(downloaded ? R.string.cancel_down : R.string.z_download);
        mDownloadImage.setImageResource(downloaded ? R.drawable.action_undownload_1 : R.drawable.mine_down_icon);
    }

    /**
     * Counts as exported only when a record exists, its path is non-null and the file is on disk.
     * A deleted file therefore shows as not exported, and onExport exports again.
     */
    public void updateExportState() {
        Export export = daoPresenter.findExport(score);
        boolean exported = export != null && export.getPath() != null && new File(export.getPath()).exists();
        this.mExportText.setTag(exported ? export : null);

        viewHelper.setImage(R.id.export_icon, exported ? R.drawable.export_already_icon : R.drawable.mine_export_icon);
        viewHelper.setText(R.id.export_text, exported ? R.string.export_already : R.string.export_play);

        // Each occurrence of storageRoot is stripped for display. For example, with a storage root
        // of /sdcard, the path /sdcard/x.pdf is shown as /x.pdf.
        String path = exported ? export.getPath().replace(PathUtil.storageRoot, "") : "";
        viewHelper.setText(R.id.export_path_text, path);

    }

    /**
     * The collection is stored as the row's tag so that onClick can open it later.
     */
    @Override public void showCollection(ScoreCollection collection) {
        viewHelper.setText(R.id.album_text, context.getResources().getString(R.string.z_album, collection.getName()));
        viewHelper.setTextColor(R.id.album_text, R.color.text_color_gary);

        viewHelper.setImage(R.id.album_icon, R.drawable.score_album_icon);

        View v = viewHelper.findViewById(R.id.album_layout);
        v.setTag(collection);
        v.setOnClickListener(this);
    }

    @Override public void showNoCollection() {
        viewHelper.setText(R.id.album_text, R.string.z_album_no_content);
        viewHelper.setTextColor(R.id.album_text, R.color.text_color_gary_lest);

        viewHelper.setImage(R.id.album_icon, R.drawable.score_album_icon_disable);
    }

    /**
     * The author name was already set in onActivityCreated. This call only restyles the row and
     * makes it clickable with the musician as its tag.
     */
    @Override public void showPeople(ScorePeople people) {
        View v = viewHelper.findViewById(R.id.author_layout);
        viewHelper.setTextColor(R.id.author_text, R.color.text_color_gary);
        viewHelper.setImage(R.id.author_icon, R.drawable.score_author_icon);

        v.setTag(people);
        v.setOnClickListener(this);
    }

    @Override public void showNoPeople() {
        viewHelper.setTextColor(R.id.author_text, R.color.text_color_gary_lest);
        viewHelper.setImage(R.id.author_icon, R.drawable.score_author_icon_disable);
    }

    /**
     * A count of 0 or less leaves the layout's default text.
     */
    @Override public void showCommentCount(int count) {
        if (count > 0) {
            viewHelper.setText(R.id.comment_count_text, String.valueOf(count));
        }
    }

    /**
     * Detaches the presenter so late callbacks do not touch the views. Any queued navigation is
     * posted to run after the dismissal finishes, and then the caller's listener is notified.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (presenter != null && presenter.isViewAttached()) {
            presenter.detachView();
        }
        if (pendingAction != null) {
            new Handler().post(pendingAction);
        }

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Only the album and author rows get this listener, from showCollection and showPeople. The
     * tag is read when the runnable runs, after dismissal.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.album_layout) {
            pendingAction = new Runnable() {
                @Override public void run() {
                    ScoreCollection collection = (ScoreCollection) v.getTag();
                    presenter.openCollection(collection, context);
                }
            };
            dismiss();
        } else if (v.getId() == R.id.author_layout) {
            pendingAction = new Runnable() {
                @Override public void run() {
                    ScorePeople people = (ScorePeople) v.getTag();
                    presenter.openMusician(people, context);
                }
            };
            dismiss();
        }
    }
    /**
     * File-picker callback that needs at least one path. It saves the first path both as a
     * preference and in the shared export directory, sets the prompt flag so later exports skip
     * the splash screen, and starts the export.
     */
    @Override
    public void onSelectedFilePaths(String[] files) {
        String path = files[0];
        SPUtil.putString("export_path" , path);
        Constant.Path.exportDir = path;
        ToastUtil.showLong(context.getString(R.string.change_export_path_2, path));
        SPUtil.putBoolean("show_prompt_dialog", true);
        ExportAction action = new ExportAction((Activity) context, score.getTitle(), score.isFree);
        startDownload(action, R.string.z_exporting, false);
    }

    @Override
    public float getDimAmount() {
        // Dims the screen behind the sheet to 60%.
        return 0.6f;
    }

}
