package com.belbelor.piano.view.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.belbelor.piano.data.ExportSplashStep;
import com.belbelor.piano.view.fragment.ExportSplashStepFragment;

/**
 * The export wizard's steps, one ExportSplashStepFragment per ExportSplashStep, in its order.
 */
public class ExportSplashAdapter extends AbstractFragmentStepAdapter {

    public ExportSplashAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Step createStep(int position) {
        return ExportSplashStepFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return ExportSplashStep.values().length;
    }
}
