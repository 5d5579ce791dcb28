/*
 * Holds one key colour's bitmaps: plain, pressed, and four-slot mark arrays.
 */
package com.belbelor.keyboard;

import android.graphics.Bitmap;

public class ImageArr{
	public Bitmap normalBitmap;
	public Bitmap pressedBitmap;
	public Bitmap[] pressedMarkBitmaps = new Bitmap[4];
	public Bitmap[] markBitmaps = new Bitmap[4];
}
