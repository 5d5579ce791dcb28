/*
 * Host callbacks for the title colour, the menu button, search fragment visibility and a parent
 * comment.
 */
package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.model.Comment;

public interface SearchHolder {
    int getTitleBackgroundColor();
    void clickMenuButton();
    void showSearchFragment();
    void hideSearchFragment();
    Comment getCommentParent();
}
