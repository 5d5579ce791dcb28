/*
 * Hosts the search result fragment, seeded with a tag from the intent when one is given, and
 * closes with a fade-out.
 */
package com.belbelor.piano.view.activity;

import android.os.Bundle;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.view.fragment.SearchResultFragment;

import lib.tan8.util.StringUtil;

public class SearchActivity extends BaseActivity implements BaseLoadingView {

    private SearchResultFragment resultFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        String tag = getIntent().getStringExtra("Extra_KEY");
        if (StringUtil.isNoNull(tag)) {
            resultFragment = SearchResultFragment.newInstanceWithTag(tag);
        } else {
            resultFragment = SearchResultFragment.newInstance();
        }
        // The fragment that showContentFragment returns is the one kept for later calls, replacing
        // the instance created above.
        resultFragment = showContentFragment(savedInstanceState, resultFragment);
        setTitle(R.string.search);
        // The title bar view is hidden, although the title string is still set just above.
        mViewHelper.gone(R.id.title);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onBackPressed() {
        //预加载时不允许返回
        if (!resultFragment.isPreload()) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one from back, plays the top fade-out.
        overridePendingTransition(0, R.anim.search_top_fade_out);
    }

}
