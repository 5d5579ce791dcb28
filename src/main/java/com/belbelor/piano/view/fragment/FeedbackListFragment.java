/*
 * Shows every feedback the user has sent along with its reply. initData attaches the fragment to a
 * FeedbackPresenter and asks it to load all feedback, and the presenter answers through
 * showFeedbackReply. That method toggles an empty-state text and installs a fresh list adapter on
 * each call. The presenter is detached in onDestroy.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.model.Reply;
import com.belbelor.piano.presenter.FeedbackPresenter;

import java.util.List;

import lib.tan8.adapter.UILListAdapter;
import lib.tan8.util.StringUtil;

/**
 * 反馈历史: every feedback the user sent, each with the reply it got.
 */
public class FeedbackListFragment extends BaseFragment implements FeedbackPresenter.FeedBackView {

    FeedbackPresenter feedbackPresenter = new FeedbackPresenter();

    public static FeedbackListFragment newInstance() {
        return new FeedbackListFragment();
    }

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_feedback_list);
    }

    @Override
    public void initData() {
        super.initData();
        feedbackPresenter.attachView(this);
        feedbackPresenter.loadAllFeedback();
    }

    @Override
    public void showFeedbackReply(final List<Reply> data) {
        // A null list and an empty list both count as having no feedback, so either one shows the
        // empty text.
        viewHelper.controlView(data == null || data.isEmpty() ? View.VISIBLE : View.GONE, R.id.feedback_empty_text);
        UILListAdapter adapter = new UILListAdapter() {
            @Override
            protected View createView() {
                return layoutInflater.inflate(R.layout.dialog_feed_back_reply, null);
            }

            @Override
            protected void bindView(View view, int position) {
                // bindView reads from the same list that setItems receives below, so a position
                // indexes both. An empty reply text falls back to the no-reply string.
                Reply reply = data.get(position);
                ((TextView) view.findViewById(R.id.question)).setText(reply.getMsg());
                ((TextView) view.findViewById(R.id.answer)).setText(StringUtil.isEmpty(reply.getReplyMsg())
                        ? getStringRes(R.string.no_feedback_reply) : reply.getReplyMsg());
            }
        };
        adapter.setItems(data);
        ((ListView) findView(R.id.feedback_list)).setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        feedbackPresenter.detachView();
    }
}
