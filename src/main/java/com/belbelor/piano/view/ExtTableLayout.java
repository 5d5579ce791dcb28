/*
 * Gathers every cell of the table, row by row, into a list cached in the view's tag, and reports
 * how many cells there are. getLeafViewCount builds the list on first use. Later row or cell
 * changes show up only after collectLeafViews runs again.
 */
package com.belbelor.piano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.belbelor.listener.TablayoutListener;

import java.util.ArrayList;

public class ExtTableLayout extends TableLayout implements TablayoutListener
{

	private Context context;

	public ExtTableLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		storeContext(context, attrs);
	}

	/** 存储上下文对象 */
	private void storeContext(Context context, AttributeSet attrs)
	{
		this.context = context;
	}

	@Override
	public void collectLeafViews()
	{

		ArrayList<View> views = new ArrayList<View>();

		int rowCount = getChildCount();

		for (int i = 0; i < rowCount; i++)
		{
			// Every direct child must be a TableRow; any other view throws ClassCastException
			// here.
			TableRow row = (TableRow) getChildAt(i);
			int cellCount = row.getChildCount();

			for (int j = 0; j < cellCount; j++)
			{
				views.add(row.getChildAt(j));
			}

		}// end for

		setTag(views);
	}

	@Override
	public int getLeafViewCount()
	{
		// A null tag means nothing has been collected yet; once it is set, the cached count is
		// returned.
		if (getTag() == null)
		{
			collectLeafViews();
		}

		return ((ArrayList<View>) getTag()).size();
	}
}
