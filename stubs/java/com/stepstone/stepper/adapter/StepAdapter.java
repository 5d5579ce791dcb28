// Stand-in for the material-stepper library (com.stepstone.stepper, not served by the registry): only
// the members this app calls.
package com.stepstone.stepper.adapter;

import androidx.viewpager.widget.PagerAdapter;

import com.stepstone.stepper.Step;

/** Gives a StepperLayout its steps. */
public interface StepAdapter {
    Step createStep(int position);

    /** The step shown at position, or null while it has not been made yet. */
    Step findStep(int position);

    int getCount();

    PagerAdapter getPagerAdapter();
}
