package lib.tan8.ui;

import android.view.View;

/**
 * The setup steps a Frame activity runs in onCreate, and its click handler.
 */
public interface I_Activity {

    void setRootView();

    void initData();

    void initWidget();

    void widgetClick(View v);
}
