/*
 * Picks one key's bitmap from flags its owner sets: pressed beats marked, marked beats plain, and
 * handType chooses the colour slot.
 */
package com.belbelor.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belbelor.global.PianoConstants;

public class PianoKey extends ImageView {
	public ImageArr images;
	private Bitmap currentBitmap;
	public int handType = -1;
	public boolean marked = false;
	public boolean pressed = false;

	
	public PianoKey(Context context) {
		super(context);
	}
	
	public void updateImage(){
		setImageBitmap(getCurrentBitmap());
	}
	
	public Bitmap getCurrentBitmap(){
		// Any other handType, including the initial -1, keeps slot 0, so the index is always 0 to
		// 2 and the >= 0 checks always pass.
		int colorIndex = 0;
		if(handType == PianoConstants.colorPrimary){
			colorIndex = 0;
		}
		else if(handType == PianoConstants.colorSecondary){
			colorIndex = 1;
		}
		else if(handType == PianoConstants.colorTertiary){
			colorIndex = 2;
		}
		if(pressed && colorIndex>=0){
			currentBitmap = images.pressedMarkBitmaps[colorIndex];
		}else if(marked && colorIndex>=0){
			currentBitmap = images.markBitmaps[colorIndex];
		}else{
			currentBitmap = images.normalBitmap;
		}
		return currentBitmap;
	}
}
