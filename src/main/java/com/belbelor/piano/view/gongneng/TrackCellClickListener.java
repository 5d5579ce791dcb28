package com.belbelor.piano.view.gongneng;

import android.view.View;

import com.belbelor.global.PianoConstants;

class TrackCellClickListener implements View.OnClickListener {

	TrackCell trackCell;
	
	@Override
	public void onClick(View v) {
		// The checkbox sets volume to exactly 1 or 0 and resets the color to colors[index % 3],
		// the same rule resetTracks uses.
		if(trackCell.enableCheck==v){
			if(trackCell.enableCheck.isChecked()){
				trackCell.player.ypadPlayer.trackVolumes[trackCell.index] = 1;
			}
			else{
				trackCell.player.ypadPlayer.trackVolumes[trackCell.index] = 0;
			}
			trackCell.player.ypadPlayer.trackColors[trackCell.index] = PianoConstants.colors[trackCell.index%3];
		}
		else{
			final int id = v.getId();
			// The bound is checked before each step, so volume can end up one 0.1 step past 2; a
			// decrement that lands within half a step of 0 is stored as exactly 0.
			if(id == 100){
				if(trackCell.player.ypadPlayer.trackVolumes[trackCell.index]>0){
					trackCell.player.ypadPlayer.trackVolumes[trackCell.index]-=0.1;
					if(trackCell.player.ypadPlayer.trackVolumes[trackCell.index]<0.05){
						trackCell.player.ypadPlayer.trackVolumes[trackCell.index] = 0;
					}
				}
			}
			else if(id == 101){
				if(trackCell.player.ypadPlayer.trackVolumes[trackCell.index]<2){
					trackCell.player.ypadPlayer.trackVolumes[trackCell.index]+=0.1;
				}
			}
			else{
				// Any other id is used directly as an index into PianoConstants.colors.
				trackCell.player.ypadPlayer.trackColors[trackCell.index] = PianoConstants.colors[id];
			}
		}
		
		trackCell.bindTrack(trackCell.index);
	}
}
