/*
 * Pages through files that EncryptUtil decrypts into bitmaps shown in zoomable PhotoViews. Page
 * views are cached in pageViews by position. destroyItem recycles a page's bitmap and detaches its
 * view but keeps it in the cache, so instantiateItem reuses it and decodes a fresh bitmap each
 * time.
 */
package com.belbelor.piano.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bm.library.PhotoView;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.tan8.util.EncryptUtil;

public class SheetPageAdapter extends PagerAdapter {

	private Context context;
	private List<File> files;
	/**
	 * Index equals page position; positions not yet shown hold null.
	 */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * Built once when the class loads, which needs PianoApplication's instance to exist by then.
	 */
	public static String imageKey = "AB67EA2F3BE6E5ADD398DFD03120B"
			+ PianoApplication.getInstances().getString(R.string.imageKey2) + String.valueOf(40);


	public SheetPageAdapter(Context context, List<File> files) {
		this.context = context;
		this.files = files;
	}
	
	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = pageViews.get(position);
		recycleImage((ImageView)view.findViewById(R.id.image));
		container.removeView(view);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		File file = files.get(position);
		View view;
		if(position<pageViews.size() && pageViews.get(position)!=null){
			view = pageViews.get(position);
			
		}else{
			view = View.inflate(context, R.layout.image_item,null);
			try {
				// Pads with nulls so set never goes past the end: with size 1 and position 3,
				// nulls fill 1 to 3, then slot 3 is set.
				while (pageViews.size() <= position) {
					pageViews.add(null);
				}
				pageViews.set(position, view);
			} catch (Exception e) {
				pageViews.add(view);
			}
		}
		
		PhotoView imageView = (PhotoView)(view.findViewById(R.id.image));
		imageView.enable();
		Bitmap bitmap = EncryptUtil.decryImageToBitmap(file,imageKey);
		imageView.setImageBitmap(bitmap);
		container.addView(view);
		return view;
	}


	/**
	 * 释放iamgeView的资源
	 *
	 * @param imageView
	 */
	public void recycleImage(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		// Only a request; the runtime may ignore it.
		System.gc();
	}
}
