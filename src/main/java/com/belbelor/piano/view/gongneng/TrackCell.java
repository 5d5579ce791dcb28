/*
 * Row for one track: bindTrack reads the track's color and volume from the player and redraws the
 * number label, the four color buttons, the volume text and the enable check box.
 * TrackCellClickListener edits those values and then calls bindTrack again.
 */
package com.belbelor.piano.view.gongneng;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.piano86.R;
import com.belbelor.control.player.Player;
import com.belbelor.global.PianoConstants;

import java.text.DecimalFormat;

import lib.tan8.util.ScreenTools;
import lib.tan8.util.TanDebug;

public class TrackCell extends LinearLayout {
	protected TrackCell() {
		super(null);
	}
	
	private static final int[] soundIcons = new int[]{R.drawable.phone_sheng_yin_xiao,R.drawable.phone_sheng_yin_da};
	/**
	 * The fourth background is chosen once, when the class is initialized, from
	 * TanDebug.isOverSeas.
	 */
	private static final int[] colorBackgrounds = new int[]{R.drawable.phone_lan_se,R.drawable.phone_huang_se,R.drawable.phone_lv_se, TanDebug.isOverSeas ? R.drawable.phone_wu_se_en:R.drawable.phone_wu_se};
	private static final int[] selectedColorBackgrounds = new int[]{R.drawable.phone_lan_se_xuan_zhong,R.drawable.phone_huang_se_xuan_zhong,R.drawable.phone_lv_se_xuan_zhong,R.drawable.phone_wu_se_xuan_zhong};
 
	/**
	 * Zero-based track index into the player's track arrays; the label shows it plus one.
	 */
	int index;
	private TextView numberLabel;
	private Button[] trackButtons;
	private TextView volumeLabel;
	CheckBox enableCheck;
	

	
	public void bindTrack(int index){
		this.index = index;

		if(ScreenTools.isPhone){
			numberLabel.setText(getContext().getString(R.string.menu2)+(this.index+1));
		}else{
			numberLabel.setText(""+(this.index+1));
		}
		int color = player.ypadPlayer.trackColors[this.index];
		// Only the button whose PianoConstants color equals the track's color gets the selected
		// background; the others get the plain one.
		for(int i=0;i<4;i++){
			if(color == PianoConstants.colors[i]){
				trackButtons[i].setBackgroundResource(selectedColorBackgrounds[i]);
			}
			else{
				trackButtons[i].setBackgroundResource(colorBackgrounds[i]);
			}
		}
		// Volume shows with one decimal, e.g. 1.0 or 0.3.
		volumeLabel.setText(new DecimalFormat("0.0").format(player.ypadPlayer.trackVolumes[this.index]));		
		
	
		
		// Exact zero test; a step down that lands near zero stores exactly 0.
		if(player.ypadPlayer.trackVolumes[this.index]==0){
			enableCheck.setChecked(false);
		}
		else{
			enableCheck.setChecked(true);
		}
	}
	Player player;
			
	
}
