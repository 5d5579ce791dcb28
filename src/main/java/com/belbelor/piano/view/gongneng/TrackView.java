/*
 * Scrolling list of track rows backed by a fixed array of TrackCell objects and the player's track
 * arrays, showing at most 16 tracks.
 */
package com.belbelor.piano.view.gongneng;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belbelor.control.player.Player;
import com.belbelor.global.PianoConstants;

import lib.tan8.util.ScreenTools;

public class TrackView extends ScrollView {

	protected TrackView() {
		super(null);
	}

	private Player player;
	private TrackCell[] cells;
	private LinearLayout container;


	public void rebuildCells(){
		container.removeAllViews();
		// Every row is removed, then the first min(track_count, 16) cells are rebound and re-added
		// at 60 dp each, so cells must hold that many.
		for(int i=0;i<player.ypadPlayer.track_count;i++){
			if(i>=16)
				break;
			cells[i].bindTrack(i);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenTools.dip2px(60));
			container.addView(cells[i],params);
		}
	}
	
	
	
	public void resetTracks(){
		// Every track, including any past 16, gets color colors[i % 3] and volume 1; only the
		// shown rows are redrawn.
		for(int i=0;i<player.ypadPlayer.track_count;i++){
			player.ypadPlayer.trackColors[i] = PianoConstants.colors[i%3];
			player.ypadPlayer.trackVolumes[i] = 1;
		}
		
		for(int i=0;i<player.ypadPlayer.track_count;i++){
			if(i>=16)
				break;
			cells[i].bindTrack(i);
		}
		
		
	}
}
