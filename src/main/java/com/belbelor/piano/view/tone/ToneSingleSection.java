/*
 * Lists the tones of the family saved under "singleSupClassIndex" (default 1) as a vertical column
 * of ToneItemInGV cells and highlights the cell saved under "singleSubClassIndex". A click does
 * one of two things. If ToneBaseSectionView.pendingApply is set, it hands the tone to the parent
 * popup. Otherwise it saves the tone, moves the highlight and plays the tone through MidiManager.
 * initSection has to run before any click, because it sets each cell's tag.
 */
package com.belbelor.piano.view.tone;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belbelor.entity.ToneSubClassEntity;
import com.belbelor.global.ToneMapping;
import com.belbelor.midi.MidiManager;
import com.evtania.util.SPUtil;

/**
 * 单音: one cell per tone of the saved tone family. A click sends the tone to the piano, or hands it
 * to the two-tone section that is waiting for a side.
 */
public class ToneSingleSection extends FrameLayout implements View.OnClickListener {
	public LinearLayout gridContainer;
	private TonePopupView parent;
	private FrameLayout backSection;

	public ToneSingleSection(Context context, TonePopupView parent, FrameLayout backSection) {
		super(context);
		this.parent = parent;
		this.backSection = backSection;
		gridContainer = new LinearLayout(context);
		gridContainer.setOrientation(LinearLayout.VERTICAL);
		addView(gridContainer);
	}

	public void initSection() {
		int bigIndex = SPUtil.getIntOrDefault("singleSupClassIndex", 1);
		gridContainer.removeAllViews();
		// The number of cells comes from toneCodes[bigIndex]. Each cell's tag is its sub index,
		// which onClick casts back to an Integer.
		for (int sub = 0; sub < ToneMapping.toneCodes[bigIndex].length; sub++) {
			ToneSubClassEntity entity = ToneMapping.getSubClassEntity(bigIndex, sub);
			ToneItemInGV item = new ToneItemInGV(getContext());
			item.setIconResource(entity.classifiedImgSrc).setEnDesc(entity.classifiedEnName, 0)
					.setZhDesc(entity.classifiedName, 0);
			item.setTag(sub);
			item.setOnClickListener(this);
			gridContainer.addView(item);
		}
		updateSelection();
	}

	public void updateSelection() {
		int subIndex = SPUtil.getIntOrDefault("singleSubClassIndex", 0);
		for (int i = 0; i < gridContainer.getChildCount(); i++) {
			((ToneItemInGV) gridContainer.getChildAt(i)).setHighlighted(i == subIndex);
		}
	}

	@Override
	public void onClick(View v) {
		int bigIndex = SPUtil.getIntOrDefault("singleSupClassIndex", 1);
		int subIndex = (Integer) v.getTag();
		// While a two-tone side is waiting, the click neither saves nor plays anything, and the
		// highlight stays where it was.
		if (ToneBaseSectionView.pendingApply) {
			parent.applyPendingTone(bigIndex, subIndex, backSection);
			return;
		}
		SPUtil.putInt("singleSubClassIndex", subIndex);
		updateSelection();
		// The tone code is narrowed to a byte before it is sent.
		MidiManager.getInstance().playSingleTone((byte) ToneMapping.toneCodes[bigIndex][subIndex]);
	}
}
