/*
 * Builds a feedback dialog with a message box and a contact box, and on confirm hands both texts
 * to FeedbackPresenter. The constructor inflates the layout, binds both EditText fields, registers
 * itself as text watcher and button callback, and builds the dialog once; show() only displays it.
 * Because autoDismiss is off, onClick alone decides when the dialog closes: it stays open on a
 * validation failure and is dismissed after a submit or after opening the history screen.
 */
package com.belbelor.piano.view.custom.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.navigator.ToCommonNavigator;
import com.belbelor.piano.presenter.FeedbackPresenter;

import lib.tan8.util.ToastUtil;

public class FeedBackDialogBuilder implements TextWatcher,MaterialDialog.SingleButtonCallback {

    /**
     * Cast to Activity for every toast and for navigation, so the constructor must receive an
     * Activity or those calls throw ClassCastException.
     */
    private Context context;
    private MaterialDialog dialog = null;
    private FeedbackPresenter presenter = new  FeedbackPresenter();

    @BindView(R.id.feed_back_edit)
    EditText msg;
    @BindView(R.id.contact_edit)
    EditText contact;

    public FeedBackDialogBuilder(Context context) {
        this.context = context;
        View view = View.inflate(context,R.layout.dialog_feed_back,null);
        // Binding has to come before the listener is added, because msg stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this,view);
        msg.addTextChangedListener(this);
        MaterialDialog.Builder builder =  new MaterialDialog.Builder(context)
                .customView(view,false)
                .positiveText(R.string.z_confirm)
                .onPositive(this)
                .autoDismiss(false)
                .title(R.string.z_feedback);
        //如果登录了用户才有反馈历史
        if(PianoApplication.getInstances().getUser_2() != null){
            // Without this branch no negative button exists, so the NEGATIVE case in onClick can
            // only be reached by a logged-in user.
            builder.negativeText(R.string.feedback_history)
                .onNegative(this);
        }
        dialog =  builder.build();

    }

    public void show(){
        if(dialog != null) {
            dialog.show();
        }
        msg.requestFocus();
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        if(DialogAction.POSITIVE.equals(which)){
            String feedBack =  getMessageText();
            // An empty message keeps the dialog open with a prompt; text made only of spaces is
            // not empty and passes.
            if(feedBack.isEmpty()){
                ToastUtil.show((Activity) context, R.string.input_your_feedback);
                return;
            }else if(getContactText().length() > 100){
                // A contact of 101 characters or more is rejected here, while one of exactly 100
                // passes.
                ToastUtil.show((Activity) context, R.string.input_correct_contact);
                return;
            }
            presenter.submitFeedback(feedBack,getContactText());
            // The thank-you toast and the dismissal follow the submit call directly, with no check
            // of its outcome.
            ToastUtil.show((Activity) context, R.string.thank_your_feedback);
            dialog.dismiss();
        }else if(DialogAction.NEGATIVE.equals(which)){
            new ToCommonNavigator((Activity) context)
                    .setModel(ToCommonNavigator.Model.FeedBack)
                    .navigate();
            dialog.dismiss();
        }
    }

    private String getMessageText() {
        return msg.getText() != null ? msg.getText().toString() : "";
    }

    private String getContactText() {
        return contact.getText() != null ? contact.getText().toString() : "";
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only warns: past 100 characters a toast fires on each further edit, the text is left as
        // typed, and confirm checks the message only for emptiness.
        if(s != null && s.toString().length() > 100){
            ToastUtil.show((Activity) context, R.string.msg_length_out);
        }
    }
}
