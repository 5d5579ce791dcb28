/*
 * Asks the server which collection and musician a score belongs to and how many comments it has,
 * then tells ActionView to show each part or its empty state. It also opens the collection or
 * musician screen on request. The reply arrives in the listener, which checks that the view is
 * still attached before touching it. A failed request and a reply without a result both end in the
 * two empty states.
 */
package com.belbelor.piano.presenter;

import android.app.Activity;
import android.content.Context;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.ResponseBelongInfo;
import com.belbelor.piano.model.ScoreBelong;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.navigator.ToCollectionNavigator;
import com.belbelor.piano.navigator.ToMusicianDetailNavigator;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.view.interfaces.ActionView;

public class ActionPresenter extends BasePresenter<ActionView> {

    private DataManager dataManager;

    public ActionPresenter() {
        dataManager = new DataManager();
    }

    /**
     * iscoll is sent to the server as "coll", with the value 1 for true and 0 for false.
     */
    public void loadBelongInfo(String yId, String author, boolean iscoll) {
        String url = Constant.URL.scoreBelongUrl;
        DataManager.ParamMap data = new DataManager.ParamMap("yId", yId)
                .add("author", author)
                .add("coll", String.valueOf(iscoll ? 1 : 0));
        dataManager.postToApi(url, data, ResponseBelongInfo.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                applyBelongInfo((ResponseBelongInfo) o);
            }

            public void applyBelongInfo(ResponseBelongInfo response) {
                // Skip if the view is gone.
                try {
                    if (!isViewAttached()) {
                        return;
                    }

                    // Each part of the result is handled on its own. A missing collection shows
                    // the no-collection state while people can still show, and the comment count
                    // is passed whatever the other two hold.
                    ScoreBelong info = response.getResult();
                    if (info != null) {
                        if (info.getCollection() != null) {
                            getView().showCollection(info.getCollection());
                        } else {
                            getView().showNoCollection();
                        }
                        if (info.getPeople() != null) {
                            getView().showPeople(info.getPeople());
                        } else {
                            getView().showNoPeople();
                        }
                        getView().showCommentCount(info.getCommentCount());
                    } else {
                        // A reply with no result is handled like a failed request, so both
                        // sections show their empty state.
                        onFail(0, "");
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(int i, String s) {
                if (!isViewAttached()) {
                    return;
                }

                getView().showNoCollection();
                getView().showNoPeople();
            }
        });
    }

    public void loadCollectedBelongInfo(String yId, String author) {
        loadBelongInfo(yId, author, true);
    }

    public void openCollection(ScoreCollection collection, Context context) {
        // The context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException; the same holds for openMusician.
        new ToCollectionNavigator((Activity) context).setCollection(collection).navigate();
    }

    public void openMusician(ScorePeople people, Context context) {
        new ToMusicianDetailNavigator((Activity) context).setPeople(people).navigate();
    }
}
