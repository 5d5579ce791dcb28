/*
 * Lets the user check or uncheck each DiaohaoConfig value in a grid-style dialog, with a button
 * that checks or clears them all at once. The checked state lives on the enum constants
 * themselves, so every change is visible to any other code reading DiaohaoConfig. After each
 * change, chooserView.initView redraws the items and the choose-all label is recomputed.
 * initialize must run before bindViews, because bindViews uses the views that initialize looks up.
 */
package com.evtania.pianotools.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtania.pianotools.R;
import com.evtania.pianotools.base.AdaptableView;
import com.evtania.pianotools.data.DiaohaoConfig;
import com.evtania.pianotools.ui.view.DiaohaoChooserAdapter;

import lib.tan8.ui.DialogManager;

/**
 * 调号选择对话框
 */
public class DiaohaoChooser extends DialogManager implements AdapterView.OnItemClickListener {
	@NonNull
	AdaptableView chooserView;
	@NonNull
	TextView chooseAllText;
	@NonNull
	View completeButton;

	public DiaohaoChooser(Context context) {
		super(context);
		// On anything but a large screen, the dialog is sized to fill the whole screen.
		if (!isLargeScreen){
			setHeight(getScreenHeight(this.context));
			setWidth(getScreenWidth(this.context));
		}
	}

	@Override
	protected void initialize() {
		chooserView = (AdaptableView) findViewById(R.id.diaohao_chooser);
		chooseAllText = (TextView) findViewById(R.id.choose_all);
		completeButton = findViewById(R.id.complate);
	}

	@Override
	protected View createContentView() {
		return View.inflate(context, isLargeScreen? R.layout.dialog_diaohao_pad :R.layout.dialog_diaohao_phone,null);
	}

	@Override
	protected void bindViews() {
		viewHelper.setOnClickListener(R.id.choose_all,R.id.complate);
		chooseAllText.setVisibility(View.VISIBLE);
		completeButton.setVisibility(View.VISIBLE);
		chooserView.setOnItemClickListener(this);
		// Shows cancle_all when every value is already checked, and choose_all otherwise.
		chooseAllText.setText(isAllChosen()? R.string.cancle_all : R.string.choose_all);
		DiaohaoChooserAdapter diaohaoChooserAdapter = new DiaohaoChooserAdapter(context,false);
		chooserView.setAdapter(diaohaoChooserAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.complate){
			closeDialog();
		}else if(v.getId() == R.id.choose_all){
			initMetrics();
		}
	}

	/**
	 * Flips everything to the opposite of the all-chosen state. If 3 of 5 values are checked, all
	 * 5 become checked and the label reads cancle_all. The label is set from the state before the
	 * loop, which is why its branches are reversed compared with bindViews.
	 */
	public void initMetrics(){
		boolean isAllChoosed = isAllChosen();
		chooseAllText.setText(isAllChoosed? R.string.choose_all : R.string.cancle_all);
		DiaohaoConfig[] diaohaos = DiaohaoConfig.values();
		for (DiaohaoConfig diaohao : diaohaos) {
			diaohao.setCheck(!isAllChoosed);
		}
		chooserView.initView();
	}


	/**
	 * Returns true as soon as no unchecked value is found, which includes an empty enum.
	 */
	private boolean isAllChosen(){
		DiaohaoConfig[] diaohaos = DiaohaoConfig.values();
		for (DiaohaoConfig diaohaoConfig : diaohaos) {
			if(!diaohaoConfig.isCheck()){
				return false;
			}
		}
		return true;
	}

	public void closeDialog(){
		shownDialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position indexes values() directly, so the adapter must list items in enum
		// declaration order.
		DiaohaoConfig diaohaoConfig = DiaohaoConfig.values()[position];
		diaohaoConfig.setCheck(!diaohaoConfig.isCheck());
		chooserView.initView();
		chooseAllText.setText(isAllChosen()? R.string.cancle_all : R.string.choose_all);
	}
}
