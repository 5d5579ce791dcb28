package com.belbelor.piano.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseListAdapter;
import com.belbelor.piano.model.Comment;
import com.belbelor.piano.presenter.CommentPresenter;

import java.util.List;

import lib.tan8.util.UILUtil;

/**
 * Comment rows: avatar, nickname, time, text and a like button with its count. A like is sent to
 * the server and counted here at once, since the server's answer is not read.
 */
public class CommentAdapter extends BaseListAdapter<Comment> {

    private CommentPresenter presenter = new CommentPresenter();

    public CommentAdapter(Context context) {
        super(context);
    }

    public List<Comment> getDataList() {
        return items;
    }

    public void setDataList(List<Comment> comments) {
        items = comments;
    }

    public void appendData(List<Comment> comments) {
        if (comments != null) {
            addItems(comments);
        }
    }

    class ViewHolder {
        ImageView headImage;
        TextView nickname;
        TextView time;
        TextView msg;
        TextView shineCount;
        ShineButton shineButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment, null);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.comment_head_image);
            holder.nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.msg = (TextView) convertView.findViewById(R.id.comment_msg);
            holder.shineCount = (TextView) convertView.findViewById(R.id.comment_shine_count);
            holder.shineButton = (ShineButton) convertView.findViewById(R.id.comment_shine_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Comment comment = items.get(position);
        UILUtil.setImage(holder.headImage, comment.getHeadImg());
        holder.nickname.setText(comment.getNickname());
        holder.time.setText(comment.getCreateTime());
        holder.msg.setText(comment.getMsg());
        holder.shineCount.setText(String.valueOf(comment.getShineCount()));
        // The listener is cleared first, so restoring a recycled row's state sends nothing.
        holder.shineButton.setOnCheckStateChangeListener(null);
        holder.shineButton.setChecked(comment.isShined());
        holder.shineButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                comment.setShined(checked);
                comment.setShineCount(comment.getShineCount() + (checked ? 1 : -1));
                holder.shineCount.setText(String.valueOf(comment.getShineCount()));
                presenter.setCommentLiked(comment.getId(), checked);
            }
        });
        return convertView;
    }
}
