package com.belbelor.piano.view.custom.action;

import android.app.Activity;

import com.belbelor.piano.R;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.presenter.DaoActionPresenter;
import com.belbelor.piano.util.AesEncryption;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.view.custom.dialog.DownloadDialogBuilder;

import java.io.File;
import java.io.IOException;

import lib.tan8.util.ToastUtil;
import lib.tan8.util.VolleyUtil;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.EventBus;

/**
 * Base action run once a score's files are on disk. loadScore fills the score field, and
 * subclasses check it for null before they use it.
 */
public class CommonAction implements DownloadDialogBuilder.AfterAction<String> {

    protected Activity activity;
    protected Score score;
    protected DaoActionPresenter presenter;
    protected String title;
    protected int free;

    public CommonAction(Activity activity, String title, int isFree) {
        this.activity = activity;
        presenter = new DaoActionPresenter();
        this.title = title;
        this.free = isFree;
    }


    @Override
    public void loadScore(String id) {
        File file = new File(Constant.Path.tempDir + id);
        if(!fileExists(id)){
            ToastUtil.show(activity, R.string.open_score_error);
            score = null;
            return;
        }

        // infoStr starts empty, so a missing or unreadable info file leaves it empty rather than
        // null. An empty string is passed on as is and never goes to AesEncryption.b.
        String info,infoStr="";
        try {
            infoStr = FileUtils.readFileToString(new File(file.getAbsolutePath() + File.separator + "info"));
        } catch (IOException e) {
        }
        if (StringUtils.isNotEmpty(infoStr)) {
            info = AesEncryption.b(infoStr, "YOUR_INFO_KEY");
        } else {
            info = infoStr;
        }
        try {
            score = VolleyUtil.strToObjByGson(Score.class, info);
        } catch (IOException e) {
        }
        // score is a field, so if parsing throws it keeps whatever an earlier call left. A
        // non-empty constructor title replaces the stored title.
        if (score != null) {
            score.setFile(file);
            score.isFree = free;
            if(StringUtils.isNotEmpty(title))
                score.setTitle(title);
        } else {
            ToastUtil.show(activity, R.string.open_score_error);
        }
    }

    /**
     * Runs on its own thread and reads the score field when the thread runs. Trim and add happen
     * only when no existing recent entry was updated.
     */
    public void saveScoreAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(!presenter.updateRecently(score)){
                    presenter.trimRecently();
                    presenter.addRecently(score);
                }
                EventBus.getDefault().post(score.getyId(), "score_count_change");
            }
        }).start();
    }

    public void syncScoreAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                presenter.addDownload(score);
                EventBus.getDefault().post(score.getyId(), "score_count_change");
            }
        }).start();
    }

    /**
     * Builds the same path as loadScore: tempDir with the id appended, with no separator in
     * between.
     */
    public boolean fileExists(String id){
        return new File(Constant.Path.tempDir + id).exists();
    }

    /**
     * Returns false; ExportAction overrides this to return true.
     */
    @Override
    public boolean shouldCapProgress() {
        return false;
    }
}
