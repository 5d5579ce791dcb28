// Stand-in for the material-stepper library (com.stepstone.stepper, not served by the registry): only
// the members this app calls.
package com.stepstone.stepper.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.stepstone.stepper.Step;

/** A step adapter whose steps are fragments that implement Step. */
public abstract class AbstractFragmentStepAdapter extends FragmentPagerAdapter implements StepAdapter {
    private final SparseArray<Step> steps = new SparseArray<>();
    protected final Context context;

    public AbstractFragmentStepAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) createStep(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object step = super.instantiateItem(container, position);
        steps.put(position, (Step) step);
        return step;
    }

    @Override
    public Step findStep(int position) {
        return steps.get(position);
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return this;
    }
}
