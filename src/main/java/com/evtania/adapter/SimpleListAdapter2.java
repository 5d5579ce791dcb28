/*
 * Adds only a type parameter to BaseAdapter for subclasses.
 */
package com.evtania.adapter;

import android.widget.BaseAdapter;

abstract public class SimpleListAdapter2<T> extends BaseAdapter{
}
