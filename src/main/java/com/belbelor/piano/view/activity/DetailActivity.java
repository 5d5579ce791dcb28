/*
 * Shows a detail page for a musician or a score collection, chosen by the
 * ToScoreListNavigator.Model under Extra_KEY, with the item itself read from Extra_KEY2. The
 * detail fragment is wired to the title fragment from the layout and to the title bar view. The
 * item is also kept as a Comment for getCommentParent. A search result fragment is created up
 * front, but it is attached only by showSearchFragment and detached by hideSearchFragment; while
 * attached, it takes over the back key.
 */
package com.belbelor.piano.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.Comment;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.navigator.ToScoreListNavigator;
import com.belbelor.piano.view.fragment.CollectionDetailFragment;
import com.belbelor.piano.view.fragment.DetailContentFragment;
import com.belbelor.piano.view.fragment.DetailTitleFragment;
import com.belbelor.piano.view.fragment.MusicianDetailFragment;
import com.belbelor.piano.view.fragment.SearchConditionResultFragment;
import com.belbelor.piano.view.fragment.SearchResultFragment;
import com.belbelor.piano.view.interfaces.SearchHolder;
import com.evtania.util.ImmersiveTitle;

import lib.tan8.util.ScreenTools;

/**
 * 打开新页面：合集Collection详情页/音乐家Musician详情页
 */
public class DetailActivity extends BaseActivity implements BaseLoadingView, SearchHolder {
    private SearchResultFragment searchResultFragment;
    private DetailTitleFragment titleFragment;
    private ToScoreListNavigator.Model model;
    private Comment parentComment;
    @BindView(R.id.title_layout) protected View title;

    @Override    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_container);
        searchResultFragment = SearchConditionResultFragment.newInstance();
        // This has to run before the detail fragment is built below, because it is what assigns
        // titleFragment.
        setupTitleBar();
        model = (ToScoreListNavigator.Model) getIntent().getSerializableExtra("Extra_KEY");
        DetailContentFragment fragment = null;
        if (isMusicianDetail()) {
            ScorePeople scorePeople = (ScorePeople) getIntent().getSerializableExtra("Extra_KEY2");
            fragment = MusicianDetailFragment.newInstance(scorePeople);
            // parentComment stays null when the model matches neither detail type, and in that
            // case no content fragment is added.
            parentComment = scorePeople.toComment();
        } else {
            if (isCollectionDetail()) {
                ScoreCollection scoreCollection = (ScoreCollection) getIntent().getSerializableExtra("Extra_KEY2");
                fragment = CollectionDetailFragment.newInstance(scoreCollection);
                parentComment = scoreCollection.toComment();
            }
        }
        if (fragment != null) {
            fragment.setTitleFragment(titleFragment);
            fragment.setContentView(title);
            getSupportFragmentManager().beginTransaction().replace(R.id.detail_contentView, fragment).commit();
        }
    }

    @Override    public int getTitleBackgroundColor() {return R.color.transparent;}

    @Override    public void clickMenuButton() {
    }

    /**
     * Makes the title bar 40dp plus the status bar height tall and pads its content down by the
     * status bar height. For example, with 40dp = 120px and a 72px status bar, the bar is 192px
     * tall with 72px of top padding. Any exception is swallowed, which can leave titleFragment
     * null.
     */
    private void setupTitleBar() {
        try {
            titleFragment = (DetailTitleFragment) getSupportFragmentManager().findFragmentById(R.id.search_title_fragment);
            int statusBarHeight = ImmersiveTitle.getStatusBarHeight(this);

            View stateBarHolder = findViewById(R.id.title_state_bar_holder);
            ViewGroup.LayoutParams params = title.getLayoutParams();
            int dip40 = ScreenTools.dip2px(40);
            params.height = dip40 + statusBarHeight;
            title.setLayoutParams(params);
            title.setPadding(0, statusBarHeight, 0, 0);
            if (stateBarHolder != null) {
                stateBarHolder.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    public DrawerLayout getDrawLayout() {return null;}

    /**
     * While search results are attached, back leaves the activity open. It switches the title out
     * of search mode, unless the results report isPreload, in which case nothing happens.
     */
    @Override   public void onBackPressed() {
        if (searchResultFragment.isAdded()) {
            if (!searchResultFragment.isPreload())
                    titleFragment.toggleSearchMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Comparing from the constant's side makes a null model give false instead of throwing.
     */
    public boolean isCollectionDetail() {return ToScoreListNavigator.Model.CollectionDetail.equals(model);}

    public boolean isMusicianDetail() {return ToScoreListNavigator.Model.MusicianDetail.equals(model);}

    @Override    public void showSearchFragment() {
        searchResultFragment.setTitleView(titleFragment);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.search_bottom_fade_in, R.anim.search_top_fade_out);
        // The fragment is added over search_result_layout rather than replacing it, and is tagged
        // with its page name; it receives the title view before the add is committed.
        beginTransaction.add(R.id.search_result_layout, searchResultFragment, searchResultFragment.getPageName()).commit();
    }

    @Override    public void hideSearchFragment() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.search_bottom_fade_in, R.anim.search_top_fade_out);
        searchResultFragment.removeTitleListeners();
        beginTransaction.remove(searchResultFragment).commit();
    }

    @Override    public Comment getCommentParent() {return parentComment;}
}
