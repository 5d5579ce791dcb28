package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.Comment;

import java.util.List;

/**
 * Comment list: show a page of comments, the empty state, the sending state and a new comment.
 */
public interface CommentView extends BaseLoadingView {

    void showComments(List<Comment> commentList);
    void showEmptyView();
    void showCommentSending();
    void showNewComment(Comment comment);

}
