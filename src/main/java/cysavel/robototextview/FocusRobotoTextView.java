/*
 * A Roboto-font text view whose isFocused always returns true, whatever its real focus state, so
 * any focus check treats it as focused.
 */
package cysavel.robototextview;

import android.content.Context;
import android.util.AttributeSet;

public class FocusRobotoTextView extends RobotoTextView {

	public FocusRobotoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FocusRobotoTextView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
