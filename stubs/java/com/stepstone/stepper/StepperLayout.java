// Stand-in for the material-stepper library (com.stepstone.stepper, not served by the registry): only
// the members this app calls.
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.stepstone.stepper.adapter.StepAdapter;

/**
 * Shows one step at a time, with a back button, the step number and a next button (a complete
 * button on the last step) below it. Going on needs the step's verifyStep to pass.
 */
public class StepperLayout extends LinearLayout {

    public interface StepperListener {
        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        void onReturn();
    }

    private final ViewPager pager;
    private final Button backButton;
    private final TextView positionText;
    private final Button nextButton;
    private StepAdapter adapter;
    private StepperListener listener;
    private int currentStep;

    public StepperLayout(Context context) {
        this(context, null);
    }

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new ViewPager(context) {
            // Steps change only through the buttons.
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return false;
            }
        };
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new Button(context);
        // This stub labels its buttons with fixed arrow and tick glyphs and shows the position as
        // text such as 2/3; the library takes its button texts and its indicator type (dots, tabs
        // or a progress bar) from layout attributes.
        backButton.setText("\u2190");
        positionText = new TextView(context);
        positionText.setGravity(Gravity.CENTER);
        nextButton = new Button(context);
        bar.addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar.addView(positionText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(nextButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentStep == 0) {
                    if (listener != null) listener.onReturn();
                } else {
                    selectStep(currentStep - 1);
                }
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
    }

    public void setAdapter(StepAdapter stepAdapter) {
        adapter = stepAdapter;
        pager.setAdapter(stepAdapter.getPagerAdapter());
        // The first step's fragment exists only once the pager has laid it out.
        post(new Runnable() {
            @Override
            public void run() {
                selectStep(0);
            }
        });
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    private void onNextClicked() {
        if (adapter == null) return;
        Step step = adapter.findStep(currentStep);
        VerificationError error = step == null ? null : step.verifyStep();
        if (error != null) {
            step.onError(error);
            if (listener != null) listener.onError(error);
        } else if (currentStep == adapter.getCount() - 1) {
            if (listener != null) listener.onCompleted(nextButton);
        } else {
            selectStep(currentStep + 1);
        }
    }

    private void selectStep(int position) {
        if (adapter == null || adapter.getCount() == 0) return;
        currentStep = position;
        pager.setCurrentItem(position, true);
        positionText.setText((position + 1) + "/" + adapter.getCount());
        nextButton.setText(position == adapter.getCount() - 1 ? "\u2713" : "\u2192");
        Step step = adapter.findStep(position);
        if (step != null) step.onSelected();
        if (listener != null) listener.onStepSelected(position);
    }
}
