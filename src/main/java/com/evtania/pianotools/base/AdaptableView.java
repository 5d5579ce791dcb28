package com.evtania.pianotools.base;

import android.widget.AdapterView;

/**
 * ListView 控件接口
 */

public interface AdaptableView {
    /**
     * 设置Adapter
     *
     * @param listAdapter
     */
    public void setAdapter(BaseListAdapter listAdapter);

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener);

    /**
     * Takes no arguments, so implementers find and set up their own child views.
     */
    public void initView();

}
