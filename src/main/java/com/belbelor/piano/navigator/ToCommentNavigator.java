/*
 * Opens CommentActivity with the Comment passed to setComment under a single key, sliding in from
 * the right. The activity field is final, so each navigator starts from the Activity it was built
 * with.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.piano.R;
import com.belbelor.piano.model.Comment;
import com.belbelor.piano.view.activity.CommentActivity;

public class ToCommentNavigator implements ParameterNavigator<Comment> {
    private final Activity activity;
    private Comment comment;

    public ToCommentNavigator(Activity activity) {
        this.activity = activity;
    }

    public ParameterNavigator setComment(Comment comment) {
        this.comment = comment;
        return this;
    }

    @Override
    public void navigate() {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("Extra_KEY", comment);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }
}
