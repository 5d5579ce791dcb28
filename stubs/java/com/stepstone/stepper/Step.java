// Stand-in for the material-stepper library (com.stepstone.stepper, not served by the registry): only
// the members this app calls.
package com.stepstone.stepper;

/** One page of a StepperLayout. */
public interface Step {
    /** Checked when the user goes on from this step; null lets the user go on. */
    VerificationError verifyStep();

    /** Called when this step becomes the shown one. */
    void onSelected();

    /** Called when verifyStep returned error. */
    void onError(VerificationError error);
}
