/*
 * Shows a grid of config items in which tapping one makes it the only checked item, then redraws
 * the grid. The caller's list, passed in through setConfigs, is shared: the adapter draws from it
 * and the click handler flips its check flags. At construction, init wires up the adapter, the
 * click listener and the selector, and sets each column's width from the display width. onMeasure
 * hands the grid an almost unbounded height so it measures every row.
 */
package com.evtania.pianotools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtania.pianotools.R;
import com.evtania.pianotools.base.BaseListAdapter;
import com.evtania.pianotools.data.ConfigItem;
import com.evtania.util.ListUtil;

import java.util.List;

/**
 * 可选item
 */
public class ConfigItemChecker extends GridView implements AdapterView.OnItemClickListener {
    private List<? extends ConfigItem> configs;
    private Context context;

    /**
     * Field initializers run after the GridView super constructor returns, so getContext() already
     * has a value here; init() then attaches this adapter.
     */
    private BaseListAdapter adapter =new BaseListAdapter<ConfigItem>(getContext()) {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reads the view's own configs list, not the adapter's items; setConfigs points both
            // at the same list, so positions line up.
            ConfigItem item = configs.get(position);
            if (convertView == null) {
                convertView = View.inflate(ConfigItemChecker.this.getContext(), R.layout.config_item, null);
            }
            ItemHolder holder = (ItemHolder) convertView.getTag();
            if (holder == null) {
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            }
            // A description id of 0 hides the text; the text is set only for a positive id.
            holder.text.setVisibility(item.getDescRes()==0 ? GONE : VISIBLE);
            if (item.getDescRes()>0) {
                holder.text.setText(ConfigItemChecker.this.getResources().getString(item.getDescRes()));
            }
            holder.image.setImageResource(item.getImageRes());
            // The selected state of the image and the text follows the checked flag, so selector
            // drawables can show which item is chosen.
            holder.image.setSelected(item.isCheck());
            holder.text.setSelected(item.isCheck());
            holder.lock.setVisibility(GONE);

            return convertView;
        }
    };

    public ConfigItemChecker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConfigItemChecker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because the top two
        // bits carry the mode; AT_MOST with it makes the grid measure its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void init() {
        context = getContext();
        setAdapter(adapter);
        setOnItemClickListener(this);
        setSelector(R.drawable.grid_bg_selector);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        // Gives each column an equal share of the display width; for example, 1080 px over 4
        // columns gives 270 px.
        setColumnWidth(width / getNumColumns());
    }

    public void setConfigs(List<? extends ConfigItem> configs) {
        adapter.setItems(configs);
        this.configs = configs;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks do nothing until setConfigs has supplied a non-empty list.
        if (ListUtil.isNullOrEmpty(configs)) {
            return;
        }
        // Single selection: clicking position 2 of 4 items leaves the flags as false, false, true,
        // false.
        for (int i = 0; i < configs.size(); i++) {
            configs.get(i).setCheck(i == position);
        }
        adapter.notifyDataSetChanged();
    }

    class ItemHolder {
        @NonNull
        ImageView image;
        @NonNull
        TextView text;
        @NonNull
        View lock;

        public ItemHolder(View view) {
            image = (ImageView) view.findViewById(R.id.config_image);
            text = (TextView) view.findViewById(R.id.config_text);
            lock = view.findViewById(R.id.lock);
        }
    }

}
