/*
 * Shows a ClassElement as a scrollable vertical list: its title first, then one view per element
 * in order. setClassElement stores the element and rebuilds the whole list, so each call replaces
 * what was shown. Elements of type 1 or 2 become text, type 3 a 50 dp square image loaded from the
 * content string, and type 0 a blank spacer line. Other types add nothing.
 */
package com.belbelor.piano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belbelor.entity.ClassElement;

import java.util.ArrayList;

import lib.tan8.util.ScreenTools;
import lib.tan8.util.UILUtil;

public class ClassView extends ScrollView
{
	/**
	 * A ScrollView holds a single child, so all rendered views go into this vertical layout.
	 */
	private LinearLayout container;

	private ClassElement classElement;

	public ClassView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public ClassView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initView(context);
	}

	private void initView(Context context)
	{
		container = new LinearLayout(context);
		// Full width and wrap-content height let the layout grow taller than the view, so it can
		// scroll.
		addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		container.setOrientation(LinearLayout.VERTICAL);
	}

	public void setClassElement(ClassElement ele)
	{
		// ele and its elements list must be non-null, since rendering dereferences both right
		// away.
		this.classElement = ele;

		renderElements();
	}

	private void renderElements()
	{
		// Clearing first keeps the earlier element's views from piling up when a new one is set.
		container.removeAllViews();

		/** title */
		TextView tvTitle = new TextView(getContext());

		tvTitle.setText(classElement.title);
		container.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		/** content */
		ArrayList<ClassElement.TanElement> eles = classElement.elements;
		for (int i = 0; i < eles.size(); i++)
		{
			ClassElement.TanElement temp = eles.get(i);
			if (temp.type == 1 || temp.type == 2)
			{
				TextView tvContent = new TextView(getContext());
				tvContent.setText(temp.content);

				container.addView(tvContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			else if (temp.type == 3)
			{
				ImageView ivImg = new ImageView(getContext());

				// The size is fixed at 50 dp square whatever the image's own dimensions; content
				// is passed to UILUtil as the image source.
				container.addView(ivImg, new LinearLayout.LayoutParams(ScreenTools.dip2px(50), ScreenTools.dip2px(50)));
				UILUtil.setImage(ivImg, temp.content);
			}
			else if (temp.type == 0)
			{
				 TextView tvContent2 = new TextView(getContext());
				 // Three spaces render as a blank line, so type 0 adds vertical space between
				 // items.
				 tvContent2.setText("   ");
				
				 container.addView(tvContent2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}

	}
}
