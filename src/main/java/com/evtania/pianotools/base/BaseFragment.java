/*
 * Base fragment that builds its view through the createView hook and then runs initView and
 * initData on that view. It can also register with EventBus, tied to onCreate and onDestroy.
 * onCreateView stores the inflater and parent container before calling createView, so inflate used
 * inside createView gets the container's layout params without attaching the view. context and
 * activity are set only in onActivityCreated, which the framework calls after onCreateView, so
 * they are still null inside initView and initData.
 */
package com.evtania.pianotools.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import lib.tan8.util.ViewHelper;

import org.simple.eventbus.EventBus;

public class BaseFragment extends Fragment implements View.OnClickListener {
    public static String TAG = "BaseFragment";
    protected Context context;
    protected Activity activity;
    protected ViewHelper viewHelper;

    private LayoutInflater layoutInflater;
    private ViewGroup container;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (openEventBus()) {
            EventBus.getDefault().register(this);
        }
        TAG = getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        this.container = container;

        // createView returns null by default; then no ViewHelper is made, initView and initData
        // are skipped, and findViewById returns null.
        View view = createView();
        if (view != null) {
            viewHelper = new ViewHelper(this, view);
            initView(view);
            initData();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        activity = getActivity();
    }

    public View createView() {
        return null;
    }

    public View findViewById(int id) {
        if (viewHelper != null)
            return viewHelper.findViewById(id);
        return null;
    }

    /**
     * Returns null if called before onCreateView has stored an inflater.
     */
    protected View inflate(int layoutId) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(layoutId, container, false);
        }
        return null;
    }

    protected void initView(View contentView) {

    }

    protected boolean openEventBus() {
        return false;
    }


    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (openEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }
}
