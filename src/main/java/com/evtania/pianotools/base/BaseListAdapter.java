/*
 * Generic list adapter base that supplies count, item and id lookups over a list, and leaves view
 * creation to subclasses.
 */
package com.evtania.pianotools.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // setItems can store a null list, which reads as empty here and as a null item in getItem.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the given list itself, not a copy, and notifies observers so attached views redraw.
     */
    public void setItems(List<T> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }
}
