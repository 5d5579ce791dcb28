package com.belbelor.piano.view.activity;

import android.os.Bundle;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.view.fragment.WebViewFragment;

import lib.tan8.util.StringUtil;

/**
 * Shows a web page: the URL comes in extra "Extra_KEY", the title in "Extra_KEY2".
 */
public class WebViewActivity extends BaseActivity implements BaseLoadingView {

    private WebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        String title = getIntent().getStringExtra("Extra_KEY2");
        if (StringUtil.isNoNull(title)) {
            setTitle(title);
        }
        fragment = showContentFragment(savedInstanceState,
                WebViewFragment.newInstance(getIntent().getStringExtra("Extra_KEY")));
    }

    /**
     * Back first steps back through the page's history.
     */
    @Override
    public void onBackPressed() {
        if (!fragment.isPreload()) {
            super.onBackPressed();
        }
    }
}
