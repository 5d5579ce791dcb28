/*
 * Loads score collections from the API: the scores of a collection, one collection's detail, and a
 * paged list of all collections. It also keeps the user's favourite collections in a local table
 * through AlbumFavoriteDao. Network methods send their parameters and report to CollectionView
 * only while it is attached. Favourite methods work on the table directly on the caller's thread,
 * and removing a favourite also posts an event. Database errors in the favourite methods are
 * caught, so the view is not told when one fails.
 */
package com.belbelor.piano.presenter;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.data.dao.AlbumFavorite;
import com.belbelor.piano.data.dao.AlbumFavoriteDao;
import com.belbelor.piano.model.ResponseAllCollection;
import com.belbelor.piano.model.ResponseCollectionDetail;
import com.belbelor.piano.model.ResponseScores;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.Md5;
import com.belbelor.piano.view.interfaces.CollectionView;
import com.evtania.util.DeviceUtils;
import com.evtania.util.ListUtil;

import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CollectionPresenter extends BasePresenter<CollectionView> {

    DataManager dataManager;
    AlbumFavoriteDao albumFavoriteDao;

    public CollectionPresenter() {
        dataManager = new DataManager();
        // The DAO comes from the application's DAO session, so the application instance must be
        // set up before this presenter is built.
        albumFavoriteDao = PianoApplication.getInstances().getDaoSession().getAlbumFavoriteDao();
    }

    public void loadCollectionScores(String collectionId, final int pageNum) {
        // Only the collection id and the page number go into the URL, and no token is sent. Each
        // reply is shown on its own rather than added to earlier pages.
        String url = String.format(Constant.URL.collScoresUrl, collectionId, pageNum);
        dataManager.getFromApi(url, ResponseScores.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                applyCollectionScores((ResponseScores) o);
            }

            public void applyCollectionScores(ResponseScores response) {
                // Skip if the view is gone.
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissLoading();
                // A successful reply with a null result still counts as a failure.
                if (response.success() && response.getResult() != null) {
                    getView().showScores(response.getResult());
                } else {
                    onFail(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFail(int i, String s) {
                if (isViewAttached()) {
                    getView().dismissLoading();
                    getView().onError(i, s);
                }
            }
        });
    }

    /**
     * pageNum arrives as a string and is sent unchanged.
     */
    public void loadCollectionDetail(String collectionId, String pageNum) {
        getView().showLoading();
        final int PAGE_SIZE = 30;
        DataManager.ParamMap param = new DataManager.ParamMap("cid", collectionId);
        param.add("deviceId", DeviceUtils.getDeviceId())
                .add("pageNum", pageNum)
                .add("pageSize", String.valueOf(PAGE_SIZE))
                .add("token", Md5.md5(DeviceUtils.getDeviceId() + Md5.getSalt() + collectionId));

        dataManager.postToApi(Constant.URL.collectionDetailUrl, param, ResponseCollectionDetail.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                applyCollectionDetail((ResponseCollectionDetail) o);
            }

            public void applyCollectionDetail(ResponseCollectionDetail response) {
                // Skip if the view is gone.
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissLoading();
                if (response.success()) {
                    getView().showCollectionDetail(response.getResult());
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

    public void loadAllCollections(final int pageNum) {
        final int PAGE_SIZE = 30;
        DataManager.ParamMap param = new DataManager.ParamMap("deviceId", DeviceUtils.getDeviceId());
        param.add("pageNum", String.valueOf(pageNum))
                .add("pageSize", String.valueOf(PAGE_SIZE))
                .add("token", Md5.md5(DeviceUtils.getDeviceId() + pageNum + String.valueOf(PAGE_SIZE) + Md5.getSalt()));

        // The path here is a literal string rather than a Constant.URL entry.
        dataManager.postToApi("/score/getAllCollection", param, ResponseAllCollection.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                applyAllCollections((ResponseAllCollection) o);
            }

            public void applyAllCollections(ResponseAllCollection response) {
                // Skip if the view is gone.
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissLoading();
                if (response.success()) {
                    List<ScoreCollection> collections = response.getResult();
                    getView().showAllCollections(collections);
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

    public void checkFavorite(String collId) {
        if (!isViewAttached()) {
            return;
        }

        try {
            // The result is true when at least one stored row has this collection id, so rows
            // added twice by repeated addFavorite calls still read as true.
            List<AlbumFavorite> albumFavorites = albumFavoriteDao.queryBuilder()
                    .where(AlbumFavoriteDao.Properties.CId.eq(collId)).list();
            boolean isFavorite = !ListUtil.isNullOrEmpty(albumFavorites);
            getView().setFavorited(isFavorite);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addFavorite(ScoreCollection collection) {
        try {
            // The row is built from the collection and stamped with the current time before the
            // insert. Any exception is only printed, so the caller is not told the favourite
            // failed.
            AlbumFavorite albumFavorite = collection.toAlbumFavorite();
            albumFavorite.setCreateDate(new Date());
            albumFavoriteDao.insert(albumFavorite);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFavorite(ScoreCollection collection) {
        try {
            AlbumFavorite albumFavorite = collection.toAlbumFavorite();
            albumFavoriteDao.delete(albumFavorite);
            // The event tagged "action_favorite_delete" is posted only after delete returns
            // normally. An exception skips the event and is swallowed without a log.
            EventBus.getDefault().post(collection, "action_favorite_delete");
        } catch (Exception e) {
        }
    }
}
