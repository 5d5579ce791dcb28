/*
 * Loads the list of score categories, and the paged scores of one category, and passes the results
 * or errors to CategoryView. Each request signs its parameters with an MD5 token made from those
 * parameters plus a salt, and formats them into a URL from Constant. Each reply is handled in a
 * listener that stops if the view has been detached. Score pages are gathered in one list owned by
 * the presenter, so pages are requested in order starting from 1, and the view is always shown the
 * whole list so far.
 */
package com.belbelor.piano.presenter;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.ResponseCategory;
import com.belbelor.piano.model.ResponseScores;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.Md5;
import com.belbelor.piano.view.interfaces.CategoryView;
import com.evtania.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryPresenter extends BasePresenter<CategoryView> {

    private DataManager dataManager;

    /**
     * Holds every page loaded so far; it is cleared whenever page 1 comes back.
     */
    private List<Score> scores;

    public CategoryPresenter() {
        dataManager = new DataManager();
        scores = new ArrayList<>();
    }

    public void loadCategories(String uid) {
        getView().showLoading();

        // The token is the MD5 of uid, the salt and the letter "w", joined in that order. The URL
        // then carries the token before uid.
        final String token = Md5.md5(uid + Md5.getSalt() + "w");
        final String url = String.format(Constant.URL.typesUrl, token, uid);
        dataManager.getFromApi(url, ResponseCategory.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                applyCategories((ResponseCategory) o);
            }

            public void applyCategories(ResponseCategory response) {
                // Skip if the view is gone.
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissLoading();
                // A null response and a response whose success() is false both go through onFail;
                // the null case uses code 9999 and an empty message.
                if (response != null) {
                    if (response.success()) {
                        getView().showCategories(response.getResult());
                    } else {
                        onFail(response.getCode(), response.getMsg());
                    }
                } else {
                    onFail(9999, "");
                }
            }

            @Override
            public void onFail(int i, String s) {
                // Skip if the view is gone.
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissLoading();
                getView().onError(i, s);
            }
        });
    }

    public void loadCategoryScores(final String cId, final String orderBy, final int pageNum) {
        // PAGE_SIZE is both sent to the server and used to decide whether more pages exist.
        final int PAGE_SIZE = 30;
        // The token input is cId, orderBy, the salt, pageNum and then the literal "fd", in that
        // order.
        String token = Md5.md5(cId + orderBy + Md5.getSalt() + pageNum + "fd");
        String url = String.format(Constant.URL.typeScoresUrl, cId, pageNum, PAGE_SIZE, orderBy, token);
        dataManager.getFromApi(url, ResponseScores.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                applyScores((ResponseScores) o);
            }

            public void applyScores(ResponseScores response) {
                // Skip if the view is gone.
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissLoading();

                if (response.success()) {
                    List<Score> newScores = response.getResult();
                    // Page 1 clears the list, even when it comes back empty.
                    if (pageNum == 1) {
                        scores.clear();
                    }
                    // Later pages are appended to the list. Nothing here removes duplicates, so
                    // items repeated across pages would show twice.
                    if (ListUtil.isNotEmpty(newScores)) {
                        scores.addAll(newScores);
                    }
                    getView().showScores(scores);

                    // More pages are expected only when this page was full. 30 items gives true,
                    // while 29 items, an empty page or a null page gives false.
                    boolean hasMore = newScores == null || newScores.size() < PAGE_SIZE ? false : true;
                    getView().setHasMore(hasMore);
                } else {
                    onFail(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFail(int i, String s) {
                // Skip if the view is gone.
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissLoading();
                getView().onError(i, s);
            }
        });
    }

    /**
     * Returns the live list, not a copy, so changes made through it appear in the next showScores
     * call.
     */
    public List<Score> getScores() {
        return scores;
    }
}
