package com.belbelor.piano.view.custom.action;

import android.app.Activity;

import com.belbelor.entity.PlayData;
import com.belbelor.entity.SheetEntity;
import com.belbelor.piano.navigator.ToPlayerNavigator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lib.tan8.util.EncryptUtil;

public class OpenPlayerAction extends CommonAction {

    public OpenPlayerAction(Activity activity, String title, int isFree) {
        super(activity, title, isFree);
    }

    /**
     * Nothing opens when no score loaded. PlayData.sheet is static and is set before navigating.
     * The recent list is updated afterwards, off the main thread.
     */
    @Override
    public void loadScore(String id) {
        super.loadScore(id);
        if (score == null) {
            return;
        }
        PlayData.sheet = buildSheetEntity();
        Map<String, String> params = new HashMap<>();
        params.put("music_id", score.getyId());
        new ToPlayerNavigator(activity).setParams(params).navigate();
        saveScoreAsync();
    }

    private SheetEntity buildSheetEntity() {
        File path = this.score.getFile();
        File pagesPath = new File(path.getAbsolutePath() + File.separator + "sheets");
        SheetEntity sheet = this.score.toSheetEntity();
        // baseUrl is static, so it points at the sheets folder of the score opened most recently.
        SheetEntity.baseUrl = pagesPath.getAbsolutePath();
        try {
            sheet.ypadData = EncryptUtil.decryptInfo(new File(path.getAbsolutePath() + File.separator + "metadate"), "YOUR_METADATA_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sheet;
    }
}
