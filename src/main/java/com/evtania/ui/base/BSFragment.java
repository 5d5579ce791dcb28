/*
 * Base fragment that logs each lifecycle callback and can join the org.simple EventBus. Every
 * override calls through to FrameFragment; file logging runs only when Logger.verboseEnabled is
 * set, while the debug lines are always passed to logDebug. Registration happens once in onCreate
 * and is undone in onDestroy; subclasses opt in by overriding isEventBusEnabled.
 */
package com.evtania.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evtania.util.Logger;

import lib.tan8.ui.FrameFragment;

import org.simple.eventbus.EventBus;

/**
 * Fragment base
 */
public abstract class BSFragment extends FrameFragment {
    /**
     * All of this class's log lines use this tag, independent of any tag a subclass defines.
     */
    protected String tag2 = BSFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(tag2, "---------onCreateView ");
        // Registration and the unregister in onDestroy use the same check. isEventBusEnabled
        // must return the same value for the fragment's whole life.
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag2, "onCreate");
    }

    @Override
    public void onAttach(Activity activity) {
        // Here and in most overrides the file log runs before super, so the call is recorded even
        // if super throws.
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag2, "onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag2, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag2, "onCreateView bundle null:" + String.valueOf(savedInstanceState == null));
        // Returns FrameFragment's view unchanged.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag2, "onSaveInstanceState bundle null:" + String.valueOf(outState == null));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        Logger.logDebug(tag2, "---------onResume ");
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag2, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag2, "onPause");
        Logger.logDebug(tag2, "---------onPause ");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag2, "onDestroyView");

        Logger.logDebug(tag2, "---------onDestroyView ");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate, which runs once per instance while the view may
        // be rebuilt from the back stack.
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag2, "onDetach");
        super.onDetach();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag2, "setMenuVisibility");
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag2, "onHiddenChanged");
        // hidden is true after a transaction hides the fragment and false when it is shown again.
        Logger.logDebug(tag2, "---------onHiddenChanged hidden:" + String.valueOf(hidden));

        super.onHiddenChanged(hidden);
    }


    protected boolean isEventBusEnabled() {
        // Off by default, so a subclass that does not override it never registers or unregisters.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (Logger.verboseEnabled)
            Logger.logWithFile(tag2, "setUserVisibleHint");
        // Logs the visibility flag before delegating.
        Logger.logDebug(tag2, "---------setUserVisibleHint isVisibleToUser:" + String.valueOf(isVisibleToUser));
        super.setUserVisibleHint(isVisibleToUser);
    }

}
