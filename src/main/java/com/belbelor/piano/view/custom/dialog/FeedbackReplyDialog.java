/*
 * Shows a read-only dialog that pairs a feedback message with its reply and closes only through
 * its single acknowledgement button.
 */
package com.belbelor.piano.view.custom.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.R;
import com.belbelor.piano.model.Reply;

public class FeedbackReplyDialog implements MaterialDialog.SingleButtonCallback {

    private Activity activity;
    private Reply reply;



    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.answer)
    TextView answer;

    public FeedbackReplyDialog(Activity activity, Reply reply){
        this.activity = activity;
        this.reply = reply;
    }

    public void show(){
        // Inflation and binding happen on each show() call, so question and answer are null before
        // it and every call builds a new dialog.
        View view = View.inflate(activity,R.layout.dialog_feed_back_reply,null);
        ButterKnife.bind(this,view);
        question.setText(reply.getMsg());
        answer.setText(reply.getReplyMsg());

        // cancelable(false) blocks back-press and outside taps, leaving the negative button as the
        // only way out; the true passed to customView wraps the view in a scroll container.
        new MaterialDialog.Builder(activity)
                .negativeText(R.string.feed_back_i_got)
                .onNegative(this)
                .cancelable(false)
                .title(R.string.feed_back_recived)
                .customView(view,true)
                .show();
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
    }
}
