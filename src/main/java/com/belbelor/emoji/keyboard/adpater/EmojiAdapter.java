/*
 * Binds a list of Emojicon entries to grid cells, each showing the emoji as text sized from the
 * cell height given to setItemSize. Rows are reused through a ViewHolder stored as the view tag. A
 * tap on a cell first reports the emoji to this adapter's ItemController, then to the
 * EmojiconRecents held in a static field, so setRecentDelegate affects every adapter instance.
 */
package com.belbelor.emoji.keyboard.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.belbelor.emoji.EmojiconRecents;
import com.belbelor.emoji.EmojiconTextView;
import com.belbelor.emoji.R;
import com.belbelor.emoji.emoji.Emojicon;
import com.belbelor.emoji.keyboard.view.item.ItemController;

import java.util.List;

/**
 * 表情Adapter
 */
public class EmojiAdapter extends BaseAdapter {

    /**
     * Fraction of the cell height used as the emoji glyph size; a cell height of 100 gives a size
     * of 75.
     */
    private static float heightRatio = 0.75f;
    private LayoutInflater inflater;
    private Context mContext;
    // 表情数据
    private List<Emojicon> data;

    /**
     * Both stay 0 until setItemSize is called, so cells bound earlier get height 0.
     */
    private int mItemHeight = 0;
    private int mItemWidth = 0;

    ItemController mOnItemListener;

    /**
     * Static, so one recents store is shared by every adapter; it is cleared only by passing null
     * to setRecentDelegate.
     */
    private static EmojiconRecents recentDelegate;

    public EmojiAdapter(Context context, List<Emojicon> data) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id follows the slot, not the emoji, when the
        // data changes order.
        return position;
    }

    class ViewHolder {
        public EmojiconTextView iv_face;
        public RelativeLayout rl_parent;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_emoticon, null);
            holder.iv_face = (EmojiconTextView) convertView.findViewById(R.id.item_iv_face);
            holder.rl_parent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Applied on every bind, so a recycled row also takes the size from setItemSize.
        ViewGroup.LayoutParams layoutParams = holder.iv_face.getLayoutParams();
        layoutParams.height = mItemHeight;
        holder.iv_face.setLayoutParams(layoutParams);
        // A null entry leaves the cell without text, background or a new click listener.
        final Emojicon emojiBean = data.get(position);
        if (emojiBean != null) {
            holder.rl_parent.setBackgroundResource(R.drawable.iv_face);
            holder.iv_face.setText(emojiBean.getEmoji());
            holder.iv_face.setEmojiconSize((int) (mItemHeight * heightRatio));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item listener is told before the recent list is updated; either one may
                    // be absent.
                    if (mOnItemListener != null)
                        mOnItemListener.onItemClick(emojiBean);

                    if(recentDelegate != null)
                        recentDelegate.addRecentEmoji(emojiBean);
                }
            });
        }
        return convertView;
    }

    /**
     * 设置表情大小
     *
     * @param width
     * @param height
     */
    public void setItemSize(int width, int height) {
        mItemHeight = height;
        mItemWidth = width;
        // Makes visible cells rebind so they pick up the new height and emoji size.
        notifyDataSetChanged();
    }

    public void setOnItemListener(ItemController onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    public static EmojiconRecents getRecentDelegate() {
        return recentDelegate;
    }

    public static void setRecentDelegate(EmojiconRecents recentDelegate) {
        EmojiAdapter.recentDelegate = recentDelegate;
    }
}
