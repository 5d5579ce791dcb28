/*
 * Builds the pointer popups for the player's repeat, speed and scale controls and forwards each
 * button tap to an ActionPopupListener. Every create method inflates the same layout, reveals one
 * section, binds this builder's fields and click methods to it and wraps it in a popup window.
 * isPopupShowing and repeat cancel act on the last window built. The speed and scale labels are
 * the reset buttons, so they show the current value.
 */
package com.belbelor.piano.view.player;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.dialog.PointerPopupWindow;

public class PlayerPopupBuilder
{

    private Context context;
    private final ActionPopupListener listener;

    public PlayerPopupBuilder(Context context, ActionPopupListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public PointerPopupWindow createRepeatPopup() {
        View contentView = View.inflate(context, R.layout.popup_player_layout, null);
        contentView.findViewById(R.id.ab_repeat_layout).setVisibility(View.VISIBLE);
        // Binding again points mSpeedText and mScaleText at this new content, so setSpeedText and
        // setScaleText need a create call first.
        ButterKnife.bind(this, contentView);
        return buildPopup(contentView);
    }

    public PointerPopupWindow createScalePopup() {
        View contentView = View.inflate(context, R.layout.popup_player_layout, null);
        contentView.findViewById(R.id.scale_layout).setVisibility(View.VISIBLE);
        ButterKnife.bind(this, contentView);
        return buildPopup(contentView);
    }

    public PointerPopupWindow createSpeedPopup() {
        View contentView = View.inflate(context, R.layout.popup_player_layout, null);
        contentView.findViewById(R.id.speed_layout).setVisibility(View.VISIBLE);
        ButterKnife.bind(this, contentView);
        return buildPopup(contentView);
    }

    @OnClick(R.id.a_po_button)
    public void repeatAClick(View view) {
        listener.onRepeatStartClick(view);
    }

    @OnClick(R.id.b_po_button)
    public void repeatBClick(View view) {
        listener.onRepeatEndClick(view);
    }

    @OnClick(R.id.cancel_repeat)
    public void repeatCancelClick(View view) {

        // Cancel closes the popup before the loop is cleared, while the A and B buttons leave it
        // open for the other mark.
        popupWindow.dismiss();
        listener.onRepeatCancelClick(view);
    }

    @OnClick(R.id.add_scale)
    public void addScale(View view)
    {
        listener.onScaleAddClick(view);
    }

    @OnClick(R.id.reset_scale)
    public void resetScale(View view)
    {
        listener.onScaleResetClick(view);
    }

    @OnClick(R.id.minus_scale)
    public void minusScale(View view)
    {
        listener.onScaleMinusClick(view);
    }

    @OnClick(R.id.add_speed)
    public void addSpeed(View view)
    {
        listener.onSpeedAddClick(view);
    }

    @OnClick(R.id.reset_speed)
    public void resetSpeed(View view)
    {
        listener.onSpeedResetClick(view);
    }

    @OnClick(R.id.minus_speed)
    public void minusSpeed(View view)
    {
        listener.onSpeedMinusClick(view);
    }

    private PointerPopupWindow popupWindow;

    private PointerPopupWindow buildPopup(View contentView) {
        // Zero specs are UNSPECIFIED, so the content reports its natural width, which sizes the
        // popup.
        contentView.measure(0,0);
        popupWindow = new PointerPopupWindow(context, contentView.getMeasuredWidth());
        popupWindow.setContentView(contentView);
        // ARGB colour whose alpha byte 0xB3, 179 of 255, makes the dark background partly
        // see-through.
        int color = 0xB3111213;
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));
        popupWindow.setPointerImageRes(R.drawable.ic_popup_pointer);
        popupWindow.setAlignMode(PointerPopupWindow.AlignMode.AUTO_OFFSET);
        return popupWindow;
    }

    public boolean isPopupShowing()
    {
        return popupWindow != null && popupWindow.isShowing();
    }

    @BindView(R.id.reset_speed)
    protected TextView mSpeedText;

    @BindView(R.id.reset_scale)
    protected TextView mScaleText;

    public void setSpeedText(float speedValue) {
        // String.valueOf prints the float as it is, so 1.5 shows as x 1.5.
        mSpeedText.setText("x "+String.valueOf(speedValue));
    }

    public void setScaleText(float scaleValue)
    {
        float value = scaleValue;
        // One decimal, rounded half up, so 1.25 shows as x 1.3; the default locale is used, so the
        // separator may be a comma.
        String strValue = String.format("%.1f", value);
        mScaleText.setText("x " + strValue);
    }
}
