/*
 * Lets the user pick exactly one question count from TitleNumConfig and switch silent mode on or
 * off. The inner NumAdapter builds one Button per enum value. Each button carries its position as
 * a tag and routes clicks back to onClick, which checks only that value and refreshes the grid.
 * Silent mode is written to Prefs under "silence_store_sp_key" on every toggle, and read back when
 * views bind. The selected count lives on the enum constants, so it is shared beyond this dialog.
 */
package com.evtania.pianotools.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.nightonke.faceofftogglebutton.FaceOffToggleButton;
import com.evtania.MyApplication;
import com.evtania.pianotools.R;
import com.evtania.pianotools.base.BaseListAdapter;
import com.evtania.pianotools.data.TitleNumConfig;

import es.dmoral.prefs.Prefs;

import java.util.Arrays;

import lib.tan8.ui.DialogManager;
import lib.tan8.util.ConfigUtil;

/**
 * 设定(习题数量，无声模式)对话框
 */
public class SettingDialog extends DialogManager implements CompoundButton.OnCheckedChangeListener {
	@NonNull
	GridView questionNumGrid;
	@NonNull
	FaceOffToggleButton silenceCheckBox;


	private NumAdapter numAdapter;
	/**
	 * Evaluated at field initialization, before the constructor body uses it to size the dialog.
	 */
	public boolean padMode = ConfigUtil.isPad();

	public SettingDialog(Context context) {
		super(context);
		// In landscape the base is the screen height; otherwise it is the width. The dialog takes
		// 3/7 of that on a pad and 6/7 otherwise, e.g. 1080 / 7 = 154, and 154 * 6 = 924.
		int orientation = ((Activity) context).getRequestedOrientation();
		if(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			setWidth(getScreenHeight(context) / 7 * (padMode ? 3 : 6));
		} else {
			setWidth(getScreenWidth(context) / 7 * (padMode ? 3 : 6));
		}
	}


	@Override
	protected View createContentView() {
		return View.inflate(context, R.layout.dialog_setting, null);
	}

	@Override
	protected void initialize() {
		questionNumGrid = (GridView) findViewById(R.id.question_num_grid);
		silenceCheckBox = (FaceOffToggleButton) findViewById(R.id.silence_check_box);
	}

	@Override
	protected void bindViews() {
		viewHelper.setOnClickListener(R.id.complate);

		numAdapter = new NumAdapter(context);
		questionNumGrid.setAdapter(numAdapter);
		boolean isSilence = Prefs.with(MyApplication.getContext()).readBoolean("silence_store_sp_key",false);
		// The listener is attached only after the stored value is restored, so this first
		// setChecked does not write back to Prefs through this dialog.
		silenceCheckBox.setChecked(isSilence, false);
		silenceCheckBox.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.complate){
			dismiss();
		}else {
			// Apart from complate, the only clicks wired to this listener come from count buttons,
			// whose tag is their adapter position.
			int pos = (Integer) v.getTag();
			for (int i = 0; i < TitleNumConfig.values().length; i++) {
				// Checks only the tapped value. For pos 2, index 2 becomes true and every other
				// index becomes false.
				TitleNumConfig.values()[i].setChecked(i == pos);
			}
			numAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Prefs.with(MyApplication.getContext()).writeBoolean("silence_store_sp_key", isChecked);
	}

	class NumAdapter extends BaseListAdapter {
		public NumAdapter(Context context) {
			super(context);
			setItems(Arrays.asList(TitleNumConfig.values()));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TitleNumConfig num = (TitleNumConfig) items.get(position);
			// Reuses the recycled Button when one is passed in. Padding is set only on new
			// buttons, while every other property is reset on each call, because a recycled button
			// may have shown another item.
			Button item = (Button) convertView;
			if (convertView == null) {
				item = new Button(context);
				//设置按钮内边距
				item.setPadding(20,10,20,10);
			}
			item.setBackgroundResource(num.isChecked() ? R.drawable.piano_redkuang : R.drawable.piano_graykuang);
			item.setTextColor(getResources().getColor(num.isChecked() ? R.color.tan_red : R.color.gray));
			item.setTextSize(14);
			item.setText(getResources().getString(R.string.question_num,num.count));
			item.setTag(position);
			item.setOnClickListener(SettingDialog.this);
			// GridView children need AbsListView.LayoutParams.
			item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return item;
		}
	}
}
