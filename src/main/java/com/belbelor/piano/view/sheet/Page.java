/*
 * An ImageView that shows one page of a sheet. `load` reads the file
 * `SheetEntity.baseUrl/<sheetName><number>`, decrypts it with EncryptUtil and decodes it as a
 * density-scaled RGB_565 bitmap. It then shows the bitmap through `post`. The view stays GONE
 * until that succeeds. If decryption gives null, the page stays hidden and no event is sent. An
 * exception instead posts an ImageLoadException on greenrobot EventBus.
 */
package com.belbelor.piano.view.sheet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.belbelor.entity.ImageLoadException;
import com.belbelor.entity.SheetEntity;
import com.evtania.MyApplication;
import com.evtania.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import lib.tan8.util.EncryptUtil;
import lib.tan8.util.TanDebug;

import org.greenrobot.eventbus.EventBus;

public class Page extends ImageView {

	private int pageNumber;

	private Bitmap bitmap;
	private String sheetName;

	String decryptKey = "YOUR_IMAGE_DECRYPT_KEY";

	private byte[] imageData;

	public Page(Context context) {
		super(context);
	}

	public int getN() {
		return this.pageNumber;
	}

	public void load(String sheetName, int number) {
		this.sheetName = sheetName;
		this.pageNumber = number;
		
		this.setVisibility(View.GONE);

		// No separator is placed between the name and the page number, so "song" and 3 give
		// "song3".
		File file = new File(SheetEntity.baseUrl + File.separator + this.sheetName + this.pageNumber);
		try {
			// Frees the previous page's bitmap before decoding the next one.
			recycleBitmap();
			imageData = EncryptUtil.decryptImage(file, decryptKey);
			if (imageData != null) {
				InputStream inputstream = new ByteArrayInputStream(imageData);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// RGB_565 uses two bytes per pixel and has no alpha channel.
				opts.inPreferredConfig = Bitmap.Config.RGB_565;

				opts.inTargetDensity = MyApplication.getContext().getResources()
						.getDisplayMetrics().densityDpi;
				opts.inScaled = true;
				opts.inPurgeable = true;
				bitmap = BitmapFactory.decodeStream(inputstream, null, opts);
				inputstream.close();
 
				// `post` moves the view update to the UI thread, after decoding has finished on
				// the calling thread.
				post(new Runnable() {
					@Override
					public void run() {
						setImageBitmap(bitmap);
						setVisibility(View.VISIBLE);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			ImageLoadException exception = new ImageLoadException();
			exception.exception = e;
			EventBus.getDefault().post(exception);
			if (TanDebug.mIsDebug){
				Logger.logInfo("setbitmap",new Throwable(e).toString());
			}
		}
	}

	/**
	 * Recycles at most once, then clears the field, and returns this so calls can be chained.
	 */
	public Page recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			this.bitmap = null;
			System.gc();
		}
		return this;
	}
}
