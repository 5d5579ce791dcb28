package com.belbelor.piano.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseListAdapter;
import com.belbelor.piano.model.ScoreCollection;

import java.util.List;

import lib.tan8.util.UILUtil;

/**
 * Grid of score collections: cover, name and play count. The row holder is the row's tag, and its
 * name view's tag is the collection shown.
 */
public class ReCollectionAdapter extends BaseListAdapter<ScoreCollection> {

    public ReCollectionAdapter(Context context) {
        super(context);
    }

    public ReCollectionAdapter(Context context, List<ScoreCollection> collections) {
        super(context, collections);
    }

    public class ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView playCount;

        public ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            playCount = (TextView) view.findViewById(R.id.play_count_text);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_re_collection, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        ScoreCollection collection = items.get(position);
        holder.name.setText(collection.getName());
        holder.name.setTag(collection);
        holder.playCount.setText(collection.getPlay_count());
        UILUtil.setImage(holder.image, collection.getImage(), R.drawable.music_default_icon);
        return convertView;
    }

    public List<ScoreCollection> getCollections() {
        return items;
    }

    public void setCollections(List<ScoreCollection> collections) {
        setItems(collections);
    }
}
