/*
 * Builds a musician page from groups sent by MusicianPresenter, one card per group with a title
 * and a grid of people, and lets each card page through its people on its own. lazyLoad asks for
 * the groups and showProperties inflates the cards; a click on a card's change control asks for
 * its next page, which showPeople then puts into that card's grid. The views carry the state
 * through tags: the change control holds its card, the card holds the group id, and the card's
 * title holds the last page shown. groupViews maps each group id to its card so that presenter
 * callbacks can find it.
 */
package com.belbelor.piano.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.base.BaseListAdapter;
import com.belbelor.piano.model.PeopleDetail;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.model.ScorePeopleProperty;
import com.belbelor.piano.presenter.MusicianPresenter;
import com.belbelor.piano.view.adapter.RePeopleAdapter;
import com.belbelor.piano.view.custom.DefaultView;
import com.belbelor.piano.view.interfaces.MusicianView;
import com.evtania.util.ListUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.tan8.util.ScreenTools;

public class MusicianFragment extends BaseFragment implements MusicianView {


    @BindView(R.id.contentView)
    LinearLayout mContentView;
    @BindView(R.id.default_loading)
    View mLoadingView;
    @BindView(R.id.net_error_view)
    DefaultView mErrorView;
    /**
     * Attached in initData and detached in onDestroy, so callbacks can reach this view only
     * between those two calls.
     */
    MusicianPresenter presenter = new MusicianPresenter();
    /**
     * Null until onActivityCreated; showPeopleLoading starts this shared animation on each card's
     * spinner.
     */
    Animation loadingAnimation;

    @Override
    public String getPageName() {
        return getStringRes(R.string.musician);
    }

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_musician_layout);
    }

    public static BaseFragment newInstance() {
        return new MusicianFragment();
    }

    @Override
    public void initData() {
        super.initData();
        presenter.attachView(this);
        // The error view's inner click reaches onClick's else branch, which reloads the groups.
        mErrorView.setInnerClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showProperties(List<ScorePeopleProperty> list) {

        // A null or empty list leaves the cards already shown in place.
        if (ListUtil.isNotEmpty(list)) {
            mContentView.removeAllViews();
            // Cleared with the child views so that the map holds only cards now on screen.
            groupViews.clear();
            for (int i = 0; i < list.size(); i++) {
                ScorePeopleProperty property = list.get(i);
                ViewGroup itemView = (ViewGroup) inflateLayout(R.layout.fragment_musician_item_layout);
                ((TextView) itemView.findViewById(R.id.title)).setText(property.getTitle());
                GridView gridView = (GridView) itemView.findViewById(R.id.grid_view);

                // onClick casts this tag back to String and passes it as the group id, and
                // showPeople finds the card by the same id.
                itemView.setTag(property.getId());
                View change_next_layout = itemView.findViewById(R.id.change_next_layout);
                // Lets onClick go from the clicked control to its card without searching the
                // layout.
                change_next_layout.setTag(itemView);
                change_next_layout.setOnClickListener(this);

                gridView.setAdapter(new RePeopleAdapter(context, property.getPeoples()));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first card gets 5dp above it and the rest 2dp; only the last card gets 5dp
                // below. With three cards the top margins are 5, 2, 2 and the bottom margins are
                // 0, 0, 5.
                params.topMargin = ScreenTools.dip2px(i == 0 ? 5 : 2);
                params.leftMargin = ScreenTools.dip2px(2);
                params.rightMargin = ScreenTools.dip2px(2);
                params.bottomMargin = ScreenTools.dip2px(i == list.size() - 1 ? 5 : 0);
                mContentView.addView(itemView, params);
                // With two groups sharing an id, the later card replaces the earlier one here, so
                // showPeople and the loading calls reach only the later card.
                groupViews.put(property.getId(), itemView);
            }


        }

    }


    /**
     * Filled by showProperties; every callback that takes an id looks up its card here.
     */
    private Map<String, View> groupViews = new HashMap<>();

    @Override
    public void showPeople(String id, int pageIndex, List<ScorePeople> peopleList) {
        // The id must belong to a card from the latest showProperties, or group is null and the
        // next line throws.
        View group = groupViews.get(id);
        GridView gridView = (GridView) group.findViewById(R.id.grid_view);
        // The title keeps the current page; a short page makes the next request start over
        group.findViewById(R.id.title).setTag(peopleList.size() < 8 ? 0 : pageIndex);
        ListAdapter adapter = gridView.getAdapter();
        // The new page replaces the grid's items only when the adapter is a BaseListAdapter;
        // otherwise the list is dropped.
        if (adapter instanceof BaseListAdapter) {
            ((BaseListAdapter) adapter).setItems(peopleList);
        }
    }

    @Override
    public void showMusicianDetail(PeopleDetail peopleDetail) {
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        viewHelper.gone(mLoadingView);
    }

    @Override
    public void showScores(List<Score> scoreList) {

    }


    @Override
    public void showLoading() {
        viewHelper.show(mLoadingView);
        viewHelper.gone(mErrorView);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The linear interpolator turns the loading tip at a steady rate with no easing at its
        // ends.
        loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_tip);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Loading starts here and not in initData, so the groups are fetched when the page's
        // content is first loaded.
        presenter.loadProperties();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks on the change control page through a group, and every other click, such as a
        // retry from the error view, reloads all groups.
        if (v.getId() == R.id.change_next_layout) {
            View group = (View) v.getTag();
            String groupId = (String) group.getTag();
            Integer pageIndex = (Integer) group.findViewById(R.id.title).getTag();
            // A title with no tag counts as page 1, so the first click asks for page 2. If page 2
            // then comes back with 8 people the tag becomes 2 and the next click asks for 3; with
            // fewer than 8 it becomes 0 and the next click asks for 1.
            pageIndex = pageIndex == null ? 1 : pageIndex;
            pageIndex++;
            presenter.loadPeople(groupId, pageIndex);
        } else {
            presenter.loadProperties();
        }
    }

    @Override
    public void hidePeopleLoading(String id) {
        // Stops the spinner that showPeopleLoading started on the same card.
        groupViews.get(id).findViewById(R.id.change_loading_image).clearAnimation();
    }

    @Override
    public void showPeopleLoading(String id) {
        groupViews.get(id).findViewById(R.id.change_loading_image).startAnimation(loadingAnimation);
    }
}
