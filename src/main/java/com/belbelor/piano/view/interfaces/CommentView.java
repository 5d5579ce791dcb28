package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.Comment;

import java.util.List;

/**
 * Comment list: replace the whole list, clear it, or append a single comment.
 */
public interface CommentView extends BaseLoadingView {

    void showComments(List<Comment> commentList);
    void clearComments();
    void addComment(Comment comment);
    void onCommentSent();

}
