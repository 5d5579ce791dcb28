package com.belbelor.piano.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseListAdapter;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.navigator.ToMusicianDetailNavigator;

import java.util.List;

import lib.tan8.util.UILUtil;

/**
 * Grid of musicians: portrait and name. A tap on a cell opens that musician's detail page.
 */
public class RePeopleAdapter extends BaseListAdapter<ScorePeople> implements View.OnClickListener {

    public RePeopleAdapter(Context context, List<ScorePeople> peoples) {
        super(context, peoples);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_re_people, null);
            convertView.setOnClickListener(this);
        }
        ScorePeople people = items.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(people.getAuthor());
        UILUtil.setImage((ImageView) convertView.findViewById(R.id.image), people.getImage(), R.drawable.music_default_icon);
        convertView.setTag(people);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        new ToMusicianDetailNavigator((Activity) context).setPeople((ScorePeople) v.getTag()).navigate();
    }
}
