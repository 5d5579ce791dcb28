/*
 * Fetches musician data for a MusicianView from four POST endpoints: the property list, a page of
 * musicians for one property, one musician's detail, and a page of that musician's scores. Each
 * request sends the device id and an MD5 token. The token joins request values, the device id and
 * Md5.getKey() in an order that differs per endpoint. Callbacks arrive after the request, so each
 * one checks isViewAttached before using the view. A response whose success() is false is passed
 * to the same listener's onFail, so each request handles errors in one place.
 */
package com.belbelor.piano.presenter;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.ResponsePeople;
import com.belbelor.piano.model.ResponsePeopleDetail;
import com.belbelor.piano.model.ResponsePeopleProperty;
import com.belbelor.piano.model.ResponseScores;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.Md5;
import com.belbelor.piano.view.interfaces.MusicianView;
import com.evtania.util.DeviceUtils;

public class MusicianPresenter extends BasePresenter<MusicianView> {
  /**
   * Shared by all four loaders; each call builds its own parameter map and listener.
   */
  DataManager dataManager = new DataManager();

  /**
   * Calls getView() without an attach check, so it must be invoked while the view is attached. The
   * token is the MD5 of the device id, a fixed salt and Md5.getKey(), joined in that order.
   */
  public void loadProperties() {
    getView().showLoading();
    dataManager.postToApi(Constant.URL.musiciansUrl,
        new DataManager.ParamMap("deviceId", DeviceUtils.getDeviceId())
            .add("token", Md5.encode(DeviceUtils.getDeviceId() + "<PROPERTY_TOKEN_SALT>" + Md5.getKey())),
        ResponsePeopleProperty.class, new HttpBackListener() {
          @Override public void onSuccess(Object t) {
            ResponsePeopleProperty response = (ResponsePeopleProperty) t;

            // Loading is dismissed before the null and success checks, so every outcome ends the
            // loading state.
            if (isViewAttached()) {
              getView().dismissLoading();
            }

            // A null response is reported like a failure, with code 9999 and an empty reason.
            if (response == null) {
              onFail(9999, "");
              return;
            }

            if (response.success()) {
              if (isViewAttached()) {
                getView().showProperties(response.getResult());
              }
            } else {
              // A server-side failure reuses onFail, so the view gets the server's own code and
              // message.
              onFail(response.getCode(), response.getMsg());
            }
          }

          @Override public void onFail(int statusCode, String reason) {
            if (isViewAttached()) {
              getView().dismissLoading();
              getView().onError(statusCode, reason);
            }
          }
        });
  }

  /**
   * Loads eight musicians per page for one property. propertyId is passed back on every view call
   * so the view can update the matching list.
   */
  public void loadPeople(final String propertyId, final int pageNum) {
    getView().showPeopleLoading(propertyId);
    final String deviceId = DeviceUtils.getDeviceId();
    // Token is MD5 of propertyId + key + deviceId + pageNum; for example, propertyId "3" and page
    // 2 hash "3" + key + deviceId + "2".
    dataManager.postToApi(Constant.URL.musicianPageUrl,
        new DataManager.ParamMap("propertyId", propertyId).add("pageNum", String.valueOf(pageNum))
            .add("pageSize", String.valueOf(8))
            .add("deviceId", deviceId)
            .add("token", Md5.encode(propertyId + Md5.getKey() + deviceId + pageNum)), ResponsePeople.class,
        new HttpBackListener() {
          @Override public void onSuccess(Object t) {
            ResponsePeople response = (ResponsePeople) t;

            // Once the view has detached, nothing reaches it, not even hidePeopleLoading.
            if (!isViewAttached()) {
              return;
            }

            getView().hidePeopleLoading(propertyId);

            if (response.success()) {
              getView().showPeople(propertyId, pageNum, response.getResult());
            } else {
              onFail(response.getCode(), response.getMsg());
            }
          }

          // Failures only hide that property's loading indicator; no error is shown to the user.
          @Override public void onFail(int statusCode, String reason) {
            if (isViewAttached()) {
              getView().hidePeopleLoading(propertyId);
            }
          }
        });
  }

  /**
   * Token is MD5 of musicianId + key + deviceId. Uses the global loading state, like
   * loadProperties.
   */
  public void loadMusicianDetail(final int musicianId) {
    getView().showLoading();
    final String deviceId = DeviceUtils.getDeviceId();
    dataManager.postToApi(Constant.URL.musicianDetailUrl,
        new DataManager.ParamMap().add("musicianId", String.valueOf(musicianId))
            .add("deviceId", deviceId)
            .add("token", Md5.encode(musicianId + Md5.getKey() + deviceId)), ResponsePeopleDetail.class,
        new HttpBackListener() {
          @Override public void onSuccess(Object t) {
            ResponsePeopleDetail response = (ResponsePeopleDetail) t;

            if (!isViewAttached()) {
              return;
            }

            getView().dismissLoading();

            if (response.success()) {
              getView().showMusicianDetail(response.getResult());
            } else {
              // onFail dismisses loading again and reports the server's code and message.
              onFail(response.getCode(), response.getMsg());
            }
          }

          @Override public void onFail(int statusCode, String reason) {
            if (isViewAttached()) {
              getView().dismissLoading();
              getView().onError(statusCode, reason);
            }
          }
        });
  }

  /**
   * Loads 30 scores per page. It never calls showLoading, yet calls dismissLoading on both success
   * and failure.
   */
  public void loadScores(int musicianId, final int pageNum) {
    // The token order here is musicianId + key + pageNum + deviceId, which differs from
    // loadMusicianDetail.
    dataManager.postToApi(Constant.URL.musicianScoresUrl,
        new DataManager.ParamMap().add("musicianId", String.valueOf(musicianId))
            .add("pageNum", String.valueOf(pageNum))
            .add("pageSize", String.valueOf(30))
            .add("deviceId", DeviceUtils.getDeviceId())
            .add("token", Md5.encode(musicianId + Md5.getKey() + pageNum + DeviceUtils.getDeviceId())),
        ResponseScores.class, new HttpBackListener() {
          @Override public void onSuccess(Object t) {
            ResponseScores response = (ResponseScores) t;

            if (!isViewAttached()) {
              return;
            }

            getView().dismissLoading();

            if (response.success()) {
              getView().showScores(response.getResult());
            } else {
              onFail(response.getCode(), response.getMsg());
            }
          }

          // Errors only clear the loading state and are not passed to onError.
          @Override public void onFail(int statusCode, String reason) {
            if (isViewAttached()) {
              getView().dismissLoading();
            }
          }
        });
  }
}
