/*
 * Lists products with one selected position, starting at 0. getView fills the title, price and
 * description and always marks row 0 as recommended. updateSelection then toggles the selected
 * flag and switches the recommend icon. setSelectedPosition redraws every row, and
 * getSelectedProduct returns the item at the stored position.
 */
package com.belbelor.piano.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseListAdapter;
import com.belbelor.piano.model.Product;

public class VipProductAdapter extends BaseListAdapter<Product> {
    public VipProductAdapter(Context context) {
        super(context);
    }

    private int selectedPosition = 0;
    /**
     * Read once when the adapter is built, defaulting to true, so the strike-through can't change
     * for this adapter's life.
     */
    boolean showStrikeLine = PianoApplication.getConfig().getBooleanConfig("vip", "price_show_line", true);
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_product_info_layout, null);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Only the first product gets the recommend flag, whatever is selected.
        holder.recommendFlag.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        Product product = getItem(position);

        holder.title.setText(product.getTitle());
        // The currency goes directly before the price with no space.
        holder.price.setText(product.getCurrency()+product.getPrice());
        if (showStrikeLine){
            // setFlags replaces all paint flags with these two, so any other flags on desc's paint
            // are dropped.
            holder.desc.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );
        }
        holder.desc.setText(product.getDesc2());

        holder.updateSelection(selectedPosition == position);
        return convertView;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public Product getSelectedProduct(){
        return getItem(selectedPosition);
    }

    class ViewHolder {
        View itemView;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.select_flag)
        View selectedFlag;
        @BindView(R.id.recommend_flag)
        ImageView recommendFlag;
        @BindView(R.id.line1)
        View line1;
        @BindView(R.id.line2)
        View line2;

        public ViewHolder(View itemView){
            ButterKnife.bind(this,itemView);
            this.itemView = itemView;
        }

        /**
         * The recommend icon switches even on rows where it is hidden, which has effect only on
         * row 0.
         */
        public void updateSelection(boolean selected){
            selectedFlag.setVisibility(selected ? View.VISIBLE : View.GONE);
            recommendFlag.setImageResource(selected ? R.drawable.vip_hot_flag : R.drawable.vip_hot_flag_unselect);
        }
    }
}
