/*
 * Sends user feedback and fetches the server's replies through DataManager, handing results to a
 * FeedBackView. submitFeedback posts the message and contact as form fields and ignores the
 * outcome. checkFeedbackAlert asks the alert-flag endpoint first and calls loadFeedbackReplies
 * only on a positive code; both skip all work when getUser_2 returns null or no view is attached.
 * loadAllFeedback fetches every feedback item behind a loading indicator and reports failures to
 * the view.
 */
package com.belbelor.piano.presenter;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.Reply;
import com.belbelor.piano.model.Response;
import com.belbelor.piano.model.ResponseReply;
import com.belbelor.piano.util.Constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackPresenter extends BasePresenter<FeedbackPresenter.FeedBackView> {
    DataManager dataManager=new DataManager();

    public void submitFeedback(String feedbackMsg,String contact){
        Map<String,String> param=new HashMap<>();
        param.put("feedbackMsg",feedbackMsg);
        param.put("contact",contact);
        // Neither callback uses the result: the response string goes to an empty handler and
        // failures are dropped, so the caller learns nothing.
        dataManager.postStringToApi(Constant.URL.feedbackUrl, param, new HttpBackListener(){
            @Override
            public void onSuccess(Object o) {
                String resp=(String)o;
                onFeedbackSubmitted(resp);
            }

            public void onFeedbackSubmitted(String resp){
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }

    public void submitFeedbackWithoutContact(String feedbackMsg){
        // Sends an empty string, not null, as the contact field.
        submitFeedback(feedbackMsg,"");
    }

    public void checkFeedbackAlert(){
        if(PianoApplication.getInstances().getUser_2() ==null){
            return;
        }
        if(isViewAttached()){
            String pattern="/user/feedback/alertFlag";
            dataManager.getFromApi(pattern, Response.class, new HttpBackListener() {
                @Override
                public void onSuccess(Object o) {
                    Response response2=(Response)o;
                    onAlertFlagResponse(response2);
                }

                public void onAlertFlagResponse(Response response2){
                    // The view may have detached while the request was in flight, so attachment is
                    // checked again in the callback.
                    if(!isViewAttached()){
                        return;
                    }
                    int code=response2.getCode();
                    // Any code above zero triggers the reply fetch, not just 1; zero or a negative
                    // code ends here.
                    if(code>0){
                        loadFeedbackReplies();
                    }
                }

                @Override
                public void onFail(int code, String message) {

                }
            });
        }
    }

    public void loadFeedbackReplies(){
        if(PianoApplication.getInstances().getUser_2() ==null){
            return;
        }
        if(isViewAttached()){
            String pattern="/user/feedback/reply";
            dataManager.getFromApi(pattern, ResponseReply.class, new HttpBackListener() {
                @Override
                public void onSuccess(Object o) {
                    ResponseReply reply=(ResponseReply)o;
                    onReplyResponse(reply);
                }

                public void onReplyResponse(ResponseReply reply){
                    if(!isViewAttached()){
                        return;
                    }
                    if(reply.success()){
                        List<Reply> data=reply.result;
                        // A null or empty reply list is not passed on, so the view is left
                        // untouched when there are no replies.
                        if(data!=null && !data.isEmpty()){
                            getView().showFeedbackReply(data);
                        }
                    }
                }

                @Override
                public void onFail(int code, String message) {

                }
            });
        }
    }

    public void loadAllFeedback(){
        // Unlike the two methods above, this needs no logged-in user and calls the view before any
        // attachment check, so it expects an attached view.
        getView().showLoading();
        String pattern="/user/feedback/all";
        dataManager.getFromApi(pattern, ResponseReply.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                ResponseReply reply=(ResponseReply)o;
                onAllFeedbackResponse(reply);
            }

            public void onAllFeedbackResponse(ResponseReply reply){
                if(!isViewAttached()){
                    return;
                }
                getView().dismissLoading();
                if (reply.success()) {
                    getView().showFeedbackReply(reply.result);
                }else{
                    // Sending an unsuccessful reply into onFail gives a single error path:
                    // dismissLoading runs again there, and then onError receives the server's code
                    // and message.
                    onFail(reply.getCode(),reply.getMsg());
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

    /**
     * Adds reply display to the loading and error calls that this presenter makes through
     * BaseLoadingView.
     */
    public interface FeedBackView extends BaseLoadingView{
        void showFeedbackReply(List<Reply> data);
    }

}
