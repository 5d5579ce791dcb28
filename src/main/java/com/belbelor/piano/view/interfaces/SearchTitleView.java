/*
 * Exposes the search title's input, buttons and loading view, the condition map, keyboard control,
 * and hooks for search start and reset.
 */
package com.belbelor.piano.view.interfaces;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

public interface SearchTitleView {
    void showKeyboard();
    void hideKeyboard();
    EditText getSearchInput();
    View getClearButton();
    TextView getSearchButton();
    View getSearchLoadingView();
    Map<String, String> getSearchCondition();
    void onSearchStart();
    void onSearchReset();
}
