/*
 * Hosts the single, double and resize tone sections in one container and switches between them
 * from top buttons. A top click clears the shared section flags, then restyles tabs and title
 * (showSection), starts the section (activateSection) and swaps it in (switchContent).
 * applyPendingTone ends a side pick begun in the double or resize section: the tone chosen in the
 * single section goes to that side and the popup returns to the given section. currentSection, set
 * only by switchContent, is what showSection and switchContent compare against.
 */
package com.belbelor.piano.view.tone;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.piano86.R;
import com.belbelor.piano.view.PianoPlayerViewFiller;
import com.evtania.util.Logger;
import com.evtania.util.SPUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class TonePopupView extends FrameLayout implements View.OnClickListener {
	ScrollView logScroll;
	TextView logView;
	TextView titleView;
	private FrameLayout contentContainer;
	public ToneSingleSection singleSection;
	public ToneDoubleSection doubleSection;
	public ToneResizeSection resizeSection;
	private LinkedHashMap<FrameLayout, Button> buttonMap;
	private LinkedHashMap<FrameLayout, String> titleMap;
    private PianoPlayerViewFiller playerView;

	public void setmParent(View view){
		if(view != null){
			if(view instanceof PianoPlayerViewFiller){
				playerView = (PianoPlayerViewFiller) view;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing first drops any side choice still waiting in the single section.
		ToneBaseSectionView.clearModes();
		FrameLayout targetSection = null;
		switch (v.getId()) {
		case R.id.bt_single_tone:
			selectSingle();
            break;
		case R.id.bt_double_tone:// 多重音
			targetSection = doubleSection;
			break;
		case R.id.bt_resize:// 半断音
			targetSection = resizeSection;
			break;
		case R.id.bt_default://默认
			// Resets the saved single-tone pick to category 1, sub 0 before showing that section.
			SPUtil.putInt("singleSupClassIndex", 1);// 大的的音色下标设默认
			SPUtil.putInt("singleSubClassIndex", 0);// 子的的音色下标设默认
			selectSingle();
			break;
		case R.id.bt_all_silent:
			// Only closes the popup, and only if setmParent was given a PianoPlayerViewFiller.
			if(playerView != null){
				playerView.dismissTonePopup();
			}
			break;
		}
		// showSection must run before switchContent: it returns early once the target is already
		// currentSection.
		if (targetSection != null) {
			showSection(targetSection);
			activateSection(targetSection);
			switchContent(targetSection);
		}
	}

    /**
     * 单音
     */
	private void selectSingle(){
		showSection(singleSection);
		activateSection(singleSection);
		switchContent(singleSection);
	}


	/**
	 * The single section is tested first so it gets initSection; other base sections get activate.
	 */
	private void activateSection(FrameLayout section) {
        if (section == null) return;
        if (section instanceof ToneSingleSection) {
            ((ToneSingleSection) section).initSection();
        } else if (section instanceof ToneBaseSectionView) {
            ((ToneBaseSectionView) section).activate();
        }
    }

    /**
     * 顶部按钮样式
     * @param section
     */
	private void showSection(FrameLayout section) {
		if (currentSection == section) return;

		titleView.setText(titleMap.get(section));
		Button button;
		FrameLayout key;
		// The tab paired with section gets the checked style, the rest the plain one; a null key
		// stops the loop, leaving later tabs unstyled.
		Iterator<FrameLayout> iterator = buttonMap.keySet().iterator();
		while (iterator.hasNext()) {
			key = iterator.next();
			if (key == null) {
				return;
			}
			button = buttonMap.get(key);
            if (key == section) {
            	styleButton(true, button);
            } else {
                styleButton(false, button);
            }
		}
	}

	private FrameLayout currentSection;

	public void switchContent(FrameLayout newSection) {
        // The same section returns early; adding a view that already has a parent throws.
        if (currentSection != null) {
            if (currentSection == newSection)
                return;
            contentContainer.removeView(currentSection);
            currentSection.setVisibility(GONE);
        }
		contentContainer.addView(newSection);
		newSection.setVisibility(VISIBLE);

        if (newSection instanceof ToneSingleSection) {
            singleSection.gridContainer.getChildAt(0).requestFocusFromTouch();
        }
		currentSection = newSection;
	}

	public void styleButton(boolean bCheck, Button button) {
		if (button == null) {
			return;
		}
		// Only the three tab ids get styles; any other button keeps both ids at 0 and is left
		// unchanged.
		int backgroundId = 0;
		int textColorId = 0;

		if (button.getId() == R.id.bt_single_tone) {
			backgroundId = bCheck ? R.drawable.tone_singlebutton_popup_checked
					: R.drawable.tone_singlebutton_popup;
            textColorId = bCheck ? R.color.white : R.color.green;
		} else if (button.getId() == R.id.bt_double_tone) {
			backgroundId = bCheck ? R.drawable.tone_doublebutton_popup_checked
					: R.drawable.tone_doublebutton_popup;
            textColorId = bCheck ? R.color.white : R.color.green;
		} else if (button.getId() == R.id.bt_resize) {
			backgroundId = bCheck ? R.drawable.tone_resizebutton_popup_checked
					: R.drawable.tone_resizebutton_popup;
            textColorId = bCheck ? R.color.white : R.color.green;
		}
		if (backgroundId != 0) {
			button.setBackgroundDrawable(getResources().getDrawable(backgroundId));
		}
		if (textColorId != 0) {
			button.setTextColor(getResources().getColor(textColorId));
		}
	}

	//单音选择后会用到，把选中的音色设给左侧或右侧
	public void applyPendingTone(int bigIndex, int subIndex,
								 FrameLayout backSection) {
		// E.g. left side chosen with doubleMode set and pick (3, 2):
		// doubleSection.selectTone(true, 3, 2) saves and sends it. resizeMode wins if both were
		// set; with no side flag nothing is written.
		if (ToneBaseSectionView.leftSelected) {
			if (ToneBaseSectionView.resizeMode) {
				resizeSection.selectTone(true, bigIndex, subIndex);
			} else if (ToneBaseSectionView.doubleMode) {
				doubleSection.selectTone(true, bigIndex, subIndex);
			}
		} else if (ToneBaseSectionView.rightSelected) {
			if (ToneBaseSectionView.resizeMode) {
				resizeSection.selectTone(false, bigIndex, subIndex);
			} else if (ToneBaseSectionView.doubleMode) {
				doubleSection.selectTone(false, bigIndex, subIndex);

			}
		}
		// Set by selectSide and cleared by clearModes.
		if (ToneBaseSectionView.pendingApply) {
			switchContent(backSection);
		}
	}

	protected TonePopupView() {
		super(null);
	}

	public void refreshSections() {
		if (singleSection != null)
			singleSection.updateSelection();
		if (doubleSection != null)
			doubleSection.refresh();
		if (resizeSection != null)
			resizeSection.refresh();
	}

	/**
	 * Long press shows or hides the log; returning true consumes it. popup must be set first.
	 */
	class LogToggleListener implements View.OnLongClickListener
	{
		TonePopupView popup;

		@Override
		public boolean onLongClick(View p1)
		{
			if(popup.logScroll.getVisibility() ==View.VISIBLE){
				popup.logScroll.setVisibility(View.GONE);
			}else{
				popup.logScroll.setVisibility(View.VISIBLE);
			}
			return true;
		}
	}

	/**
	 * Touches views, so it must run on the UI thread; it also writes each line to the log file.
	 */
	class LogAppender implements Runnable
	{

		String text;
		TonePopupView popup;
		@Override
		public void run()
		{
			popup.logView.append(text+"\r\n");
			popup.logScroll.fullScroll(ScrollView.FOCUS_DOWN);
			Logger.logAndWriteFile("onAccetTM",text);

		}
	}
}
