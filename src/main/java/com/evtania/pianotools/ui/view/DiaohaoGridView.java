/*
 * Provides a grid for choosing among DiaohaoConfig values through the AdaptableView contract:
 * setAdapter and setOnItemClickListener pass straight through to GridView. initView fills the
 * adapter that is already set with every enum value.
 */
package com.evtania.pianotools.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evtania.pianotools.base.AdaptableView;
import com.evtania.pianotools.base.BaseListAdapter;
import com.evtania.pianotools.data.DiaohaoConfig;

import java.util.Arrays;

/**
 * 转调
 */
public class DiaohaoGridView extends GridView implements AdaptableView {
    public DiaohaoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(BaseListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    /**
     * getAdapter() must already return a BaseListAdapter; setAdapter has to be called first, or
     * the cast below has nothing to fill.
     */
    @Override
    public void initView() {
        ((BaseListAdapter) getAdapter()).setItems(Arrays.asList(DiaohaoConfig.values()));
    }

}
