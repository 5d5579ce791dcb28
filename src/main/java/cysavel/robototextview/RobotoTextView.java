/*
 * A text view that reads the fontName attribute from XML and passes it to RobotoTypeFactory, so a
 * missing or empty name gets the default font.
 */
package cysavel.robototextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoTextView extends AppCompatTextView {

	public RobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readFontAttributes(attrs);
	}

	public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readFontAttributes(attrs);
	}

    /**
     * 加载自定义字体
     */
	private void readFontAttributes(AttributeSet attrs) {
		// Views built without attributes skip this and keep their inherited typeface; the
		// TypedArray is recycled once the name has been read.
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.RobotoTextView);
			String fontFaceString = a.getString(R.styleable.RobotoTextView_fontName);
			RobotoTypeFactory.applyFont(this, fontFaceString);
			a.recycle();
		}
	}
}
