/*
 * Runs the search screen. It offers a paged keyword search that adds scores across pages, and an
 * overall search that returns scores, collections and people at once. Hot keys come from remote
 * config, and a history of up to 10 keys is saved under "search_history_keys". Both searches share
 * scoreList: page 1 of search() and every searchOverall call reset it. Each request sends the
 * deviceId and a token, the MD5 of the device id plus Md5.getKey(), which does not depend on the
 * keyword.
 */
package com.belbelor.piano.presenter;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.ResponseScores;
import com.belbelor.piano.model.ResponseSearchResult;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.model.SearchResult;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.Md5;
import com.belbelor.piano.view.interfaces.SearchView;
import com.evtania.util.DeviceUtils;
import com.evtania.util.ListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends BasePresenter<SearchView> {
  private DataManager dataManager = new DataManager();
  /**
   * Holds results from all pages of search(). Later pages append, so a new keyword must start at
   * page 1 to drop the old results.
   */
  private List<Score> scoreList = new ArrayList<>();

  /**
   * Same as the three-argument form with no extra parameters.
   */
  public void search(final String key, final int pageNum) {
    search(key, pageNum, null);
  }

  /**
   * Extra params are added after the fixed ones and are not part of the token.
   */
  public void search(final String key, final int pageNum, Map<String, String> params) {
    // "start" gets the page number itself, so page 2 sends start=2; "limit" is the page size of
    // 30.
    DataManager.ParamMap paramMap = new DataManager.ParamMap().add("deviceId",
        DeviceUtils.getDeviceId())
        .add("start", String.valueOf(pageNum))
        .add("keyWord", key)
        .add("limit", String.valueOf(30))
        .add("token", Md5.encode(DeviceUtils.getDeviceId() + Md5.getKey()));
    if (params != null && params.size() > 0) {
      for (String k : params.keySet()) {
        paramMap.add(k, params.get(k));
      }
    }
    dataManager.postToApi(Constant.URL.scoreSearchUrl, paramMap, ResponseScores.class, new HttpBackListener() {
      @Override public void onSuccess(Object t) {
        ResponseScores scores = (ResponseScores) t;

        if (!isViewAttached()) {
          return;
        }

        getView().dismissLoading();

        if (scores == null) {
          onFail(9999, "");
          return;
        }

        if (!scores.success()) {
          onFail(scores.getCode(), scores.getMsg());
          return;
        }

        List<Score> response = scores.getResult();

        // Page 1 replaces the list and later pages append. For example, 30 scores on page 1 and 12
        // on page 2 show 42 scores.
        if (pageNum == 1) {
          scoreList.clear();
        }

        if (ListUtil.isNotEmpty(response)) {
          scoreList.addAll(response);
        }

        // Emptiness is judged on the whole accumulated list, so an empty later page still shows
        // the earlier results.
        if (ListUtil.isNullOrEmpty(scoreList)) {
          getView().showEmpty();
        } else {
          getView().showScores(scoreList);
        }

        // A full page means more results may follow.
        getView().setHasMore((response == null || response.size() < 30) ? false : true);
      }

      @Override public void onFail(int statusCode, String reason) {
        if (!isViewAttached()) {
          return;
        }
        getView().dismissLoading();
        getView().onError(statusCode, reason);
      }
    });
  }

  /**
   * One-shot search without paging; scoreList is cleared and refilled from this result only.
   */
  public void searchOverall(final String key) {
    DataManager.ParamMap paramMap = new DataManager.ParamMap().add("deviceId",
        DeviceUtils.getDeviceId()).add("keyWord", key)
        .add("token", Md5.encode(DeviceUtils.getDeviceId() + Md5.getKey()));

    dataManager.postToApi(Constant.URL.scoreSearchV2Url, paramMap, ResponseSearchResult.class,
        new HttpBackListener() {
          @Override public void onSuccess(Object t) {
            ResponseSearchResult response = (ResponseSearchResult) t;

            if (!isViewAttached()) {
              return;
            }

            getView().dismissLoading();

            // A missing result object counts as failure 9999, checked before success().
            if (response == null || response.getResult() == null) {
              onFail(9999, "");
              return;
            }

            if (!response.success()) {
              onFail(response.getCode(), response.getMsg());
              return;
            }

            SearchResult searchResult = response.getResult();

            List<Score> scoreses = searchResult.getScores();
            List<ScoreCollection> scoreCollections = searchResult.getCollections();
            List<ScorePeople> scorePeoples = searchResult.getPeoples();

            scoreList.clear();

            if (ListUtil.isNotEmpty(scoreses)) {
              scoreList.addAll(scoreses);
            }

            // Shows empty only when all three lists are empty. Otherwise all three go to the view,
            // even if some are null or empty.
            if (ListUtil.isNullOrEmpty(scoreList)
                && ListUtil.isNullOrEmpty(scoreCollections)
                && ListUtil.isNullOrEmpty(scorePeoples)) {
              getView().showEmpty();
              getView().setHasMore(false);
              return;
            }

            // Passes scoreses, which may be null, rather than scoreList; both hold the same scores
            // here.
            getView().showScores(scoreses);
            getView().showCollections(scoreCollections);
            getView().showPeoples(scorePeoples);

            // More results are assumed only when a full 30 scores came back.
            getView().setHasMore(
                (searchResult == null || scoreses == null || scoreses.size() < 30) ? false : true);
          }

          @Override public void onFail(int statusCode, String reason) {
            if (!isViewAttached()) {
              return;
            }
            getView().dismissLoading();
            getView().onError(statusCode, reason);
          }
        });
  }

  /**
   * Reads config search/hot_keys as a comma-separated list, with a built-in default. Only the
   * whole string is trimmed, so "a, b" gives "a" and " b".
   */
  public void loadHotKeys() {
    String[] keys = PianoApplication.getConfig().getStringConfigOrDefault("search", "hot_keys",
        "天空之城,三生三世,久石让,理查德克莱德曼").trim().split(",");
    getView().showHotKeys(keys);
  }

  /**
   * A missing stored array becomes an empty one, so the view never gets null.
   */
  public void loadSearchHistory() {
    String[] keys = dataManager.loadObject("search_history_keys", String[].class);
    keys = keys == null ? new String[] {} : keys;
    getView().showSearchHistory(keys);
  }

  // Moves the key to the front and keeps at most 10 entries.
  public void saveSearchHistory(String key, List<String> keys) {
    // Changes the caller's list in place. With 10 keys, a new key drops the last one and goes to
    // index 0. An existing key moves from its slot to index 0, so the size stays the same.
    try {
      if (keys.contains(key)) {
        keys.remove(keys.indexOf(key));
      } else if (keys.size() == 10) {
        keys.remove(keys.size() - 1);
      }
      keys.add(0, key);
      String[] ks = keys.toArray(new String[] {});
      dataManager.saveObject("search_history_keys", ks);
      getView().showSearchHistory(ks);
    } catch (Exception ex) {
    }
  }

  /**
   * Shows an empty history right away instead of reloading it from storage.
   */
  public void clearSearchHistory() {
    dataManager.saveObject("search_history_keys", (Object) "");
    getView().showSearchHistory(new String[] {});
  }
}
