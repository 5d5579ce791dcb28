/*
 * Loads the home page data and the hot-score recommendations for a RecommendView through
 * DataManager. loadHomeData keeps the last HomeDate it receives, whether or not a view is
 * attached, and getBanner2 reads banners out of that cached result. Both loaders turn a null or
 * unsuccessful response into onFail, using code 9999 and an empty message for a null response.
 */
package com.belbelor.piano.presenter;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.Banner;
import com.belbelor.piano.model.HomeDate;
import com.belbelor.piano.model.Recommend;
import com.belbelor.piano.model.ResponseScores;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.view.interfaces.RecommendView;

import java.util.List;

public class HomePresenter extends BasePresenter<RecommendView> {
    private HomeDate homeDate;
    private DataManager dataManager=new DataManager();


    public void loadHomeData(){
        dataManager.getFromApi(Constant.URL.scoreHomeUrl, HomeDate.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                HomeDate date=(HomeDate)o;
                onHomeDataResponse(date);
            }

            public void onHomeDataResponse(HomeDate date){
                // Cached before the attachment check, so getBanner2 works even if the view left
                // during loading; a null response also replaces an earlier good one.
                homeDate=date;
                if(!isViewAttached()){
                    return;
                }
                if(date==null){
                    onFail(9999,"");
                    return;
                }
                // On this path and in onFail, loading is dismissed exactly once for each outcome.
                if(date.success()){
                    getView().dismissLoading();
                    getView().showHomeData(date.getResult());
                }else{
                    onFail(date.getCode(),date.getMsg());
                }
            }

            @Override
            public void onFail(int code, String message) {
                if(!isViewAttached()){
                    return;
                }
                getView().dismissLoading();
                getView().onError(code,message);
            }
        });
    }
    public void loadRecommendScores(int id){
        // The id fills the format specifier in scoreHotUrl through String.format.
        String url= String.format(Constant.URL.scoreHotUrl,id);
        dataManager.getFromApi(url, ResponseScores.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                ResponseScores scores=(ResponseScores)o;
                onRecommendScoresResponse(scores);
            }

            public void onRecommendScoresResponse(ResponseScores scores){
                if(!isViewAttached()){
                    return;
                }
                // Loading is dismissed here before the result is checked, so the failure paths
                // dismiss it a second time in onFail.
                getView().dismissLoading();
                if(scores==null){
                    onFail(9999,"");
                    return;
                }
                if(scores.success()){
                    getView().showRecommendScores(scores.getResult());
                }else{
                    onFail(scores.getCode(),scores.getMsg());
                }
            }

            @Override
            public void onFail(int code, String message) {
                if(!isViewAttached()){
                    return;
                }
                // Failures here only hide the loading indicator; unlike loadHomeData, no error
                // reaches the view.
                getView().dismissLoading();
            }

        });
    }


    public Banner getBanner2(int index){
        // Returns null when nothing is cached yet, when the result or banner list is null, or when
        // the index is out of range, because any exception yields null.
        try{
            Recommend recommend= homeDate.getResult();
            return recommend.getBanner().get(index);
        }catch (Exception e){
            return null;
        }
    }
}
