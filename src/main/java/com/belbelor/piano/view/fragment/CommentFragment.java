/*
 * Shows the comment list for one item, loads it a page at a time, and posts new comments typed
 * into an emoji keyboard popup. The presenter fetches pages and sends comments, then calls back
 * into the CommentView methods here to fill the list or report progress. The list's tag holds the
 * current page number, and hint_text holds both the placeholder and any unsent draft between
 * keyboard openings. After a comment is added, an "on_comment_count_change" event tells the title
 * bar to refresh its count.
 */
package com.belbelor.piano.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belbelor.emoji.keyboard.EmojiKeyBoard;
import com.belbelor.emoji.keyboard.utils.OnSendButtonClickListener;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.model.Comment;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.presenter.CommentPresenter;
import com.belbelor.piano.view.adapter.CommentAdapter;
import com.belbelor.piano.view.custom.DefaultView;
import com.belbelor.piano.view.custom.dialog.LoginAlertDialog;
import com.belbelor.piano.view.interfaces.CommentView;
import com.evtania.util.ListUtil;

import java.util.List;

import lib.tan8.util.StringUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CommentFragment extends BaseFragment implements PopupWindow.OnDismissListener, PullToRefreshBase.OnRefreshListener2, EmojiKeyBoard.InputShowCallback,
        OnSendButtonClickListener, CommentView {
    /**
     * Created in getContentView, attached in initData and detached in onDestroy.
     */
    private CommentPresenter presenter;
    /**
     * Its tag stores the page number passed to the presenter, starting at 1.
     */
    @BindView(R.id.content_view) protected PullToRefreshListView mCommentRefresh;
    /**
     * Null means nobody is logged in; filled from the application in onActivityCreated and
     * replaced by onLoginSuccess.
     */
    private UserInfo userInfo;
    /**
     * Template read from the arguments: its pid and type choose which comments load, and it
     * carries the message text on send.
     */
    private Comment comment;
    private CommentAdapter adapter;
    /**
     * Stays null until the comment bar is first tapped; each tap builds a new keyboard.
     */
    private EmojiKeyBoard emojiKeyBoard;

    /**
     * onActivityCreated reads the comment back under the same "Extra_KEY", so build this fragment
     * only through here.
     */
    public static CommentFragment newInstance(Comment comment) {
        Bundle args = new Bundle();
        args.putSerializable("Extra_KEY", comment);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getContentView() {
        presenter = new CommentPresenter();
        return inflateLayout(R.layout.fragment_comment);
    }

    @Override
    public void initData() {
        super.initData();
        presenter.attachView(this);
        // The real edit field stays hidden; hint_text is the visible tap target and doubles as
        // draft storage.
        viewHelper.gone(new int[]{R.id.et_msg});
        viewHelper.show(new int[]{R.id.hint_text});
        mCommentRefresh.getRefreshableView().setDivider(null);
        mCommentRefresh.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // First page is 1; onPullUpToRefresh raises it.
        mCommentRefresh.setTag(1);
        mCommentRefresh.setOnRefreshListener(this);

        ((DefaultView) findView(R.id.net_error_view)).setInnerClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userInfo = PianoApplication.getInstances().getUser_2();
        // Fails if the fragment was not built by newInstance, since there would be no arguments.
        comment = (Comment) getArguments().getSerializable("Extra_KEY");
        adapter = new CommentAdapter(activity);
        mCommentRefresh.getRefreshableView().setAdapter(adapter);
        showLoading();
        loadComments();
    }

    @OnClick(R.id.comment_bottom_layout)
    protected void onCommentInputClick(View view) {
        // A guest gets the login prompt and no keyboard.
        if (userInfo == null) {
            LoginAlertDialog.showLoginAlert(activity, R.string.comment_before_login);
            return;
        }
        emojiKeyBoard = new EmojiKeyBoard(activity);
        emojiKeyBoard.setSendButtonClickListener(this);
        emojiKeyBoard.setOnDismissListener(this);
        emojiKeyBoard.setShowCallback(this);
        // The second argument joins pid and uid with a dash, e.g. pid 42 and uid 7 give "42-7".
        emojiKeyBoard.showPopupWindow(getStringRes(R.string.write_comment), comment.getPid() + "-" + userInfo.getUid());
    }

    @Override
    public void onClick(View view) {
        // Reached from the net-error view's retry click; it reloads the current page without
        // resetting the page tag.
        super.onClick(view);
        showLoading();
        loadComments();
    }

    @Override
    public void showLoading() {
        viewHelper.show(new int[]{R.id.default_loading});
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        // Also stops any pull-up spinner left running by onPullUpToRefresh.
        mCommentRefresh.onRefreshComplete();
        viewHelper.gone(new int[]{R.id.default_loading});
    }

    @Override
    public void showCommentSending() {
        activity.setLoadingMsg(R.string.comment_adding);
        // Uses the base class loading with a message, not the default_loading overlay that
        // showLoading here controls.
        super.showLoading();
    }

    @Override
    public void showEmptyView() {
        viewHelper.show(new int[]{R.id.null_data_view});
    }

    public void loadComments() {
        // The cast unboxes the Integer page stored in the list's tag.
        presenter.loadComments(comment.getPid(), comment.getType(), (int) mCommentRefresh.getTag());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup exists only after a tap on the comment bar, so check both null and showing.
        if (emojiKeyBoard != null && emojiKeyBoard.isShowing()) {
            emojiKeyBoard.dismiss();
        }
        presenter.detachView();
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Needed so onLoginSuccess receives the login event.
        return true;
    }

    @Override
    public void onSendButtonClicked(CharSequence input) {
        // Null or blank input shows a toast and sends nothing.
        if (input == null || StringUtil.isEmpty(input.toString())) {
            showToast(R.string.null_comment);
            return;
        }
        // The same Comment object is reused, so each send overwrites its previous msg.
        comment.setMsg(input.toString());
        presenter.addComment(comment);
    }

    @Override
    public void onDismiss() {
        // Keeps unsent text in hint_text so onShow can restore it; blank text puts the placeholder
        // back.
        Editable editable = emojiKeyBoard.getEditText().getText();
        if (editable != null && StringUtil.isNoNull(editable.toString())) {
            viewHelper.setText(Integer.valueOf(R.id.hint_text), editable.toString());
        }else {
            viewHelper.setText(Integer.valueOf(R.id.hint_text), Integer.valueOf(R.string.write_comment));
        }
    }

    @Override
    public void showNewComment(Comment newComment) {
        showToast(R.string.add_comment_success);
        List<Comment> dataList = adapter.getDataList();
        // New comments go on top, and the list then scrolls to position 0 to show it.
        dataList.add(0, newComment);
        adapter.setDataList(dataList);
        adapter.notifyDataSetChanged();

        mCommentRefresh.getRefreshableView().setSelection(0);
        viewHelper.setText(Integer.valueOf(R.id.hint_text), Integer.valueOf(R.string.write_comment));
        viewHelper.gone(new int[]{R.id.null_data_view});

        // The payload is this fragment's log tag; DetailTitleFragment.requestCommentCount
        // subscribes to this tag.
        EventBus.getDefault().post(getLogTag(), "on_comment_count_change");
    }

    @Subscriber(tag = "on_login_success")
    protected void onLoginSuccess(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void showComments(List<Comment> comments) {
        adapter.appendData(comments);
        // A full page of 20 means more may follow: 20 items enable PULL_FROM_END, while 12 items
        // or an empty list disable pulling.
        boolean hasMore = ListUtil.isNotEmpty(comments) && comments.size() == 20;
        mCommentRefresh.setMode(hasMore ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {}

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raises the page, e.g. 1 to 2, then loads it; showComments appends rather than replaces.
        refreshView.setTag(((int) refreshView.getTag()) + 1);
        loadComments();
    }

    @Override
    public void onShow() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CharSequence input = ((TextView)findView(R.id.hint_text)).getText();
                // A hint equal to the placeholder means there is no draft to restore.
                if (input != null && !getString(R.string.write_comment).equals(input.toString())) {
                    emojiKeyBoard.getEditText().setText(input);
                    Editable etext = emojiKeyBoard.getEditText().getText();
                    if (etext instanceof Spannable) {
                        Spannable spanText = etext;
                        // Puts the cursor after the restored text.
                        Selection.setSelection(spanText, etext.length());
                    }
                }
            }
        });
    }

}
