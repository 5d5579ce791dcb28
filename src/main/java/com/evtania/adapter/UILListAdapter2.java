/*
 * Joins SimpleListAdapter2 and HotListViewItemListener, adding no members.
 */
package com.evtania.adapter;

import com.evtania.listener.HotListViewItemListener;

abstract public class UILListAdapter2<T> extends SimpleListAdapter2<T> implements HotListViewItemListener {
}
