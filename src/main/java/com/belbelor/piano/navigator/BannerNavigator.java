/*
 * Turns a Banner's router string into one of four screen transitions: a web page, a score download
 * tied to a player action, a collection detail, or a musician detail. setBanner must be called
 * before navigate. navigate reads the banner's router, event1 and event2 and hands them to the
 * matching navigator or download task. Unknown routers do nothing.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;

import com.belbelor.piano.model.Banner;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.util.DownloadTask;
import com.belbelor.piano.view.custom.action.OpenPlayerAction;
import com.belbelor.piano.view.custom.dialog.DownloadDialogBuilder;

import java.util.HashMap;

import lib.tan8.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

public class BannerNavigator implements ParameterNavigator<Banner> {
    Activity activity;
    private Banner banner;

    public BannerNavigator(Activity activity) {
        this.activity = activity;
    }


    public ParameterNavigator setBanner(Banner banner) {
        this.banner = banner;
        return this;
    }

    @Override
    public void navigate() {
        // With no banner or an empty router there is nothing to route, so navigate just returns.
        if (banner == null)
            return;
        String routerType = banner.getRouter();
        if (StringUtil.isEmpty(routerType))
            return;

        // Matching ignores case: a router of "Score_Detail" becomes "score_detail" and takes the
        // download branch.
        routerType = routerType.toLowerCase();

        if (StringUtils.equals(routerType, "web_url")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("Extra_KEY", banner.getEvent1());
            params.put("Extra_KEY2", banner.getEvent2());
            new ToWebViewNavigator(activity)
                    .setParams(params)
                    .navigate();
        } else if (StringUtils.equals(routerType, "score_detail")) {

            if (StringUtil.isEmpty(banner.getEvent1()))
                return;

            // The task is built first because the dialog builder needs it. The dialog then carries
            // the player action as its after-action and is passed back into task.start. event1
            // goes to the task and event2 to the player action.
            DownloadTask task = new DownloadTask(activity, banner.getEvent1(), false);
            OpenPlayerAction openPlayerAction = new OpenPlayerAction(activity, banner.getEvent2(), 0);
            task.start(new DownloadDialogBuilder(activity)
                    .setDownloadTask(task)
                    .setAfterAction(openPlayerAction).build());

        } else if (StringUtils.equals(routerType, "coll_detail")) {

            if (StringUtil.isEmpty(banner.getEvent1()))
                return;

            // Only id and name are filled in, so the collection screen receives this partial
            // object built from the banner.
            ScoreCollection collection = new ScoreCollection();
            collection.setId(banner.getEvent1());
            collection.setName(banner.getEvent2());

            new ToCollectionNavigator(activity)
                    .setCollection(collection)
                    .navigate();
        } else if (StringUtil.equals(routerType,"people_detail")) {
            if (StringUtil.isEmpty(banner.getEvent1()))
                return;

            ScorePeople people = new ScorePeople();
            // event1 is converted with StringUtil.toInt because the people id is numeric. event2
            // becomes the author name.
            people.setId(StringUtil.toInt(banner.getEvent1()));
            people.setAuthor(banner.getEvent2());
            new ToMusicianDetailNavigator(activity)
                    .setPeople(people)
                    .navigate();
        }

    }

    interface RouterType {

    }
}
