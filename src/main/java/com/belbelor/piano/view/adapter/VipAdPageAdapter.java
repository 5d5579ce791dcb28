package com.belbelor.piano.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.demono.adapter.InfinitePagerAdapter;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;

public class VipAdPageAdapter extends InfinitePagerAdapter {

	private Context context;
	
	private String[] problems;
	private TextView [] problemViews;

	public VipAdPageAdapter(Context context) {
		this.context = context;
		
		// The config string is split on "&", and each piece becomes one page. Every TextView is
		// inflated up front, and getItemView only resets its text.
		problems = PianoApplication.getConfig().getStringConfigOrDefault("vip", "problem_alter_1", context.getString(R.string.pay_problem_qq)).split("&");
		this.problemViews  = new TextView[problems.length];
		for(int i =0; i<problemViews.length; i++)
			problemViews[i] = (TextView)View.inflate(context, R.layout.alter_problem_text,null);
	}

	@Override
	public int getItemCount() {
		return problems==null?0:problems.length;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup container) {
		problemViews[position].setText(problems[position]);
		return problemViews[position];
	}

}
