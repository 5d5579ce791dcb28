/*
 * Inflates a new TextView for every search tag string on each call, ignoring convertView, so no
 * row view is ever reused.
 */
package com.belbelor.piano.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseListAdapter;

public class SearchTagAdapter extends BaseListAdapter<String> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView tagText = (TextView) View.inflate(context, R.layout.item_search_tag, null);
		tagText.setText(items.get(position));
		return tagText;
	}

	protected SearchTagAdapter() {
		super(null);
	}

}
