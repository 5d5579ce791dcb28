/*
 * Lists every DiaohaoConfig value in a grid cell, in either a small or a large style chosen at
 * construction. In small mode only the second image is shown, wrap-sized, using smallImageRes. In
 * large mode the main image and its layout are shown with imageRes, and the second image is fixed
 * at 50 px using bigImageRes. In both modes each image's selected state follows the config's check
 * flag.
 */
package com.evtania.pianotools.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.evtania.pianotools.R;
import com.evtania.pianotools.base.BaseListAdapter;
import com.evtania.pianotools.data.DiaohaoConfig;

import java.util.Arrays;

/**
 * 选择调号适配器。
 */
public class DiaohaoChooserAdapter extends BaseListAdapter {

    private boolean small;

    public DiaohaoChooserAdapter(Context context, boolean isSmall) {
        super(context);
        this.small = isSmall;
        // Items hold the whole enum in declaration order, so the adapter's count matches the
        // values() array that getView indexes.
        this.items = Arrays.asList(DiaohaoConfig.values());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads values() by position rather than reading items, which relies on items being that
        // same ordered list.
        DiaohaoConfig diaohaoConfig = DiaohaoConfig.values()[position];

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.circle_menu_item, null);
        }
        holder holder = (holder) convertView.getTag();
        if (holder == null) {
            holder = new holder(convertView);
            convertView.setTag(holder);
        }

        holder.image.setVisibility(small ? View.GONE : View.VISIBLE);
        holder.layout.setVisibility(small ? View.GONE : View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = holder.smallImage.getLayoutParams();
        // 50 is in raw pixels, because LayoutParams sizes are pixel values.
        layoutParams.width = small ? ViewGroup.LayoutParams.WRAP_CONTENT : 50;
        layoutParams.height = small ? ViewGroup.LayoutParams.WRAP_CONTENT : 50;
        holder.smallImage.setLayoutParams(layoutParams);

        holder.smallImage.setImageResource(small ? diaohaoConfig.smallImageRes : diaohaoConfig.bigImageRes);
        // The main image is hidden in small mode, so its resource is only set in large mode.
        if (!small) {
            holder.image.setImageResource(diaohaoConfig.imageRes);
        }
        holder.image.setSelected(diaohaoConfig.isCheck());
        holder.smallImage.setSelected(diaohaoConfig.isCheck());
        // The lock overlay is always hidden.
        holder.lock.setVisibility(View.GONE);

        return convertView;

    }

    class holder {
        @NonNull
        ImageView image;
        @NonNull
        ImageView smallImage;
        @NonNull
        View lock;
        View layout;

        public holder(View view) {
            image = (ImageView) view.findViewById(R.id.id_circle_menu_item_image);
            smallImage = (ImageView) view.findViewById(R.id.id_circle_menu_item_image2);
            lock = view.findViewById(R.id.lock);
            layout = view.findViewById(R.id.id_circle_menu_item_image_layout);
        }
    }

}
