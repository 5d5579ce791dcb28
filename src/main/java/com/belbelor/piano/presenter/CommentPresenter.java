/*
 * Posts new comments, loads paged comment lists, and switches a like on or off for a comment
 * through the API, reporting to CommentView. Each request carries an MD5 token built from its key
 * parameters and a salt. Replies are handled only while the view is attached. Likes are sent
 * without reporting any result back.
 */
package com.belbelor.piano.presenter;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.Comment;
import com.belbelor.piano.model.ResponseComment;
import com.belbelor.piano.model.ResponseCommentList;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.Md5;
import com.belbelor.piano.view.interfaces.CommentView;
import com.evtania.util.ListUtil;

import java.util.Collection;
import java.util.List;

public class CommentPresenter extends BasePresenter<CommentView> {

    DataManager dataManager;

    public CommentPresenter() {
        dataManager = new DataManager();
    }

    public void addComment(Comment comment) {
        // The sending state is shown only if a view is attached, so addComment can be called with
        // no view.
        if (isViewAttached()) {
            getView().showCommentSending();
        }

        int type = comment.getType();
        DataManager.ParamMap data = new DataManager.ParamMap("pid", comment.getPid())
                .add("msg", comment.getMsg())
                .add("type", String.valueOf(type))
                .add("token", Md5.md5(comment.getPid() + String.valueOf(type) + Md5.getSalt()));
        dataManager.postToApi("/user/addComment", data, ResponseComment.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                applyAddComment((ResponseComment) o);
            }

            public void applyAddComment(ResponseComment response) {
                // Skip if the view is gone.
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissLoading();

                if (response.success()) {
                    getView().showNewComment(response.getResult());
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

    public void loadComments(String pid, final int type, final int pageNum) {
        final int PAGE_SIZE = 20;
        // The token input is pid, type, the salt and pageNum, in that order. For pid "7", type 1
        // and page 2, the input is "7" + "1" + salt + "2".
        String token = Md5.md5(pid + type + Md5.getSalt() + pageNum);
        DataManager.ParamMap data = DataManager.createParamMap("pid", pid)
                .add("type", String.valueOf(type))
                .add("pageNum", String.valueOf(pageNum))
                .add("pageSize", String.valueOf(PAGE_SIZE))
                .add("token", token);
        dataManager.postToApi("/user/getComments", data, ResponseCommentList.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                applyComments((ResponseCommentList) o);
            }

            public void applyComments(ResponseCommentList response) {
                // Skip if the view is gone.
                if (!isViewAttached()) {
                    return;
                }

                getView().dismissLoading();

                if (response.success()) {
                    // Only an empty first page shows the empty view. An empty or null later page
                    // is passed to showComments unchanged.
                    if (pageNum == 1 && ListUtil.isNullOrEmpty((Collection) response.getResult())) {
                        getView().showEmptyView();
                    } else {
                        getView().showComments((List) response.getResult());
                    }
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

    public void setCommentLiked(String id, boolean isAdding) {
        // isAdding becomes "1" or "0", and the same string goes into the token.
        final String isAdd = String.valueOf(isAdding ? 1 : 0);
        DataManager.ParamMap data = DataManager.createParamMap("pid", id)
                .add("isAdd", isAdd)
                .add("token", Md5.md5(id + isAdd + Md5.getSalt()));
        String url = Constant.URL.addShineUrl;
        // The reply is read as a raw string, and both success and failure are ignored, so the view
        // never learns whether the like was stored.
        dataManager.postStringToApi(url, data, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                onLikeResult((String) o);
            }

            @Override
            public void onFail(int i, String s) {

            }

            public void onLikeResult(String response) {
                // don't care about the api result.
            }
        });
    }
}
