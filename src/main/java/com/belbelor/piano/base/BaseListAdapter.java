/*
 * List adapter base that keeps its items in a plain list and leaves view creation to subclasses.
 * setItems and addItems notify the adapter after changing the data.
 */
package com.belbelor.piano.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
  protected List<T> items;
  protected Context context;

  /**
   * The caller's list is kept rather than copied, so it may be null (count 0, getItem null) or be
   * changed from outside.
   */
  public BaseListAdapter(Context context, List<T> items) {
    this.items = items;
    this.context = context;
  }

  public BaseListAdapter(Context context) {
    this.context = context;
    items = new ArrayList<>();
  }

  @Override public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override public T getItem(int position) {
    return items == null ? null : items.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  public void setItems(List<T> items) {
    this.items = items;
    super.notifyDataSetChanged();
  }

  public void addItems(List<T> items) {
    // A null list is first replaced by an empty ArrayList, so adding works even after
    // setItems(null).
    if (this.items == null) {
      this.items = new ArrayList<T>();
    }
    this.items.addAll(items);
    super.notifyDataSetChanged();
  }

  public List<T> getItems() {
    return items;
  }
}
