/*
 * Lays out and drives the piano player screen as one ViewGroup: a top bar, a piano keyboard, a
 * sheet view, a falling-block strip with its touch mask, a progress bar and a bottom bar of
 * buttons with pop-up sub-panels. onLayout splits the height between sheet, strip and keyboard
 * using the KaraConstant level, and positions every button differently in landscape and portrait.
 * onClick routes each button by its view id, which holds a drawable resource id, to Player,
 * YpadPlayer, MidiManager or a panel toggle. The player callbacks convert MIDI note numbers
 * starting at 21 to keyboard indexes 0 to 87, then update the keyboard, the XueXiJi helper and the
 * sheet pages. ProgressSeekListener and MenuHideTouchListener share the isSeeking, player,
 * functionView and buttons fields.
 */
package com.belbelor.piano.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.piano86.R;
import com.belbelor.piano.view.activity.SheetActivity;
import com.belbelor.constant.KaraConstant;
import com.belbelor.control.player.Player;
import com.belbelor.entity.NoteRect;
import com.belbelor.entity.PlayData;
import com.belbelor.entity.SheetEntity;
import com.belbelor.global.GBtanStatus;
import com.belbelor.global.PianoInterfaceManager;
import com.belbelor.kara.view.KaraFlowMaskTouchView;
import com.belbelor.kara.view.KaraFlowView;
import com.belbelor.keyboard.RawPianoKeyboard;
import com.belbelor.listener.I_PianoPlayerView;
import com.belbelor.midi.MidiManager;
import com.belbelor.parser.YpadPlayer;
import com.belbelor.piano.view.gentanbantan.GengtanBantanView;
import com.belbelor.piano.view.gentanbantan.GentanBantanViewDelegate;
import com.belbelor.piano.view.gongneng.GongNengView;
import com.belbelor.piano.view.listener.Guidable;
import com.belbelor.piano.view.sheet.SheetView;
import com.belbelor.piano.view.tone.TonePopupView;
import com.belbelor.xxjapi.XueXiJi;
import com.evtania.entity.CancelAutoPlay;
import com.evtania.util.DataKeeper;

import lib.tan8.util.ScreenTools;
import lib.tan8.util.TanDebug;

import org.greenrobot.eventbus.EventBus;

/**
 * Filler 是 填充的意思
 */
public class PianoPlayerViewFiller extends ViewGroup implements View.OnClickListener, View.OnLongClickListener,
        I_PianoPlayerView, GentanBantanViewDelegate, Guidable {

    /**
     * Fourteen icons whose order matches how buttons is indexed in this class: index 1 is the
     * function icon, 3 play, 4 step, 5 repeat, 9 and 10 step back and forward, 11 to 13 repeat A,
     * repeat B and cancel.
     */
    private static final int[] buttonIconIds = new int[]{R.drawable.phone_fan_hui, R.drawable.phone_gong_neng,
            R.drawable.phone_fan_hui_bo_fang, R.drawable.phone_bo_fang, R.drawable.phone_bu_jin,
            R.drawable.phone_fan_fu, R.drawable.gentan_bantan, R.drawable.zhinenggangqin_weixuan,
            R.drawable.phone_xia_zai, R.drawable.phone_bu_jin_hou, R.drawable.phone_bu_jin_qian,
            R.drawable.phone_fan_fu_a, R.drawable.phone_fan_fu_b, R.drawable.phone_qu_xiao};

    private int speedButtonId;

    /**
     * Shown again whenever a sub-panel closes through onClick, and hidden by hideSubPanels.
     */
    Button repeatButton;
    Button trackButton;
    Button titleButton;
    Button titleSideButton;

    /**
     * Toggled by the function button and closed by any other button; MenuHideTouchListener also
     * hides it.
     */
    public GongNengView functionView;

    public RawPianoKeyboard keyboard;
    public SheetView sheetView;

    private int  sheetButtonId;

    private Context context;
    private View topBar;
    private View bottomBar;
    private View subPanel;

    /**
     * Indexes 0 to 13 are laid out and toggled here, so the array needs at least fourteen entries.
     */
    Button[] buttons;
    private TextView titleView;
    private GengtanBantanView gentanBantanView;
    private TonePopupView tonePopup;
    private PopupWindow popupWindow;
    /**
     * Package-private so ProgressSeekListener can seek through it.
     */
    Player player;
    /**
     * Only read and cleared in cycleKaraSpeed; when set, looping is turned off and a start is
     * scheduled 500 ms later.
     */
    private boolean wasPlaying;
    private SeekBar progressBar;
    /**
     * Set by ProgressSeekListener while the user drags the bar, so setProgress does not move the
     * thumb under the finger.
     */
    boolean isSeeking;
    private boolean isLandscape;

    public XueXiJi xxjHelper;

    public KaraFlowView karaFlowView;
    public KaraFlowMaskTouchView karaMaskView;

    /**
     * 重置以下
     */
    @Override
    public void onPlayStart() {
        // Clears key state in three places before playback starts: the on-screen keyboard, the
        // XueXiJi helper and, through MIDI, the connected output device. The sheet's drawn note
        // marks are cleared last.
        keyboard.releaseAll();
        // 重置指法
        keyboard.resetKeyMarks(); // fingers
        // 并且重绘
        keyboard.refresh();

        // 恢复学习机的状态
        xxjHelper.data.clear();
        xxjHelper.release(); // 按键复位

        // Sends a reset to the current output device so no note is left held from an earlier run.
        MidiManager.getInstance().resetAllKeys(PianoInterfaceManager.getOutputDevice());
        xxjHelper.data.clear();
        sheetView.pages.clearNotes();
        sheetView.pages.flushInvalidate();
    }


    /*
     * ------------------------------------------------ Event
     * listeners -----
     * ---------------------------------------------------------
     */
    /*
     * 循环切换卡拉瀑布流所占的比例
     */
    protected void cycleKaraSpeed() {
        // Runs before the enabled and null checks, so a pending restart happens even when the
        // strip cannot change.
        if (wasPlaying) {
            player.setLooping(false);
            player.startDelayed(500);
            wasPlaying = false;
        }

        if (KaraConstant.enabled == false)
            return;

        if (karaFlowView == null)
            return;


        // Steps the level through four values in a cycle: 0, threshold, 0.5, 1, then back to 0.
        // The comparisons are exact float equality, so a level that holds any other value is left
        // unchanged.
        float level = KaraConstant.getLevel();

        if (level == 0.f) {
            KaraConstant.setLevel(KaraConstant.threshold);
        } else if (level == KaraConstant.threshold) {
            KaraConstant.setLevel(0.5f);
        } else if (level == 0.5f) {
            KaraConstant.setLevel(1.f);
        } else if (level == 1.f) {
            KaraConstant.setLevel(0.f);
        }
        // The new level only takes effect in onLayout, which reads it through getInvertedLevel.
        requestLayout();
        karaFlowView.setVisibility(VISIBLE);
    }


    @Override
    public void setPlay(boolean play) {
        // The button's id is changed together with its icon, so the next click on it takes the
        // other branch of onClick: play then pause.
        if (play) {
            buttons[3].setBackgroundResource(R.drawable.phone_zhan_ting);
            buttons[3].setId(R.drawable.phone_zhan_ting);
        } else {
            buttons[3].setBackgroundResource(R.drawable.phone_bo_fang);
            buttons[3].setId(R.drawable.phone_bo_fang);
        }
    }

    @Override
    public void setProgress(double per) {
        // per is expected as a fraction; 0.25 becomes 2500 on a 0 to 10000 scale, matching the
        // division in ProgressSeekListener.
        if (!isSeeking) {
            progressBar.setProgress((int) (per * 10000.0));
        }
    }


    /*
     * --------------------------------------- layout ---------------------
     * ------------------------
     */
    private void hideSubPanels() {
        // Closes all three sub-panels and restores their trigger icons: function on buttons[1],
        // step on buttons[4], repeat on buttons[5]. It also hides the floating repeat and track
        // buttons. Each toggle in onClick calls it before opening its own panel, so only one panel
        // is open at a time.
        functionView.setVisibility(GONE);
        buttons[1].setBackgroundResource(R.drawable.phone_gong_neng);

        buttons[9].setVisibility(GONE);
        buttons[10].setVisibility(GONE);
        subPanel.setVisibility(GONE);
        buttons[4].setBackgroundResource(R.drawable.phone_bu_jin);

        buttons[11].setVisibility(GONE);
        buttons[12].setVisibility(GONE);
        buttons[13].setVisibility(GONE);
        subPanel.setVisibility(GONE);
        buttons[5].setBackgroundResource(R.drawable.phone_fan_fu);
        repeatButton.setVisibility(View.GONE);
        trackButton.setVisibility(View.GONE);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r and b are used directly as width and height, and b and t are later reused as scratch
        // values for the title bounds.
        final int width = r;
        final int height = b;

        isLandscape = width > height;

        // In landscape the top bar gets zero height and its buttons move into the bottom row.
        int topBarH = isLandscape ? 0 : ScreenTools.dip2px(50);
        int bottomH = ScreenTools.dip2px(60);

        // scaleToWidth returns the keyboard height for the given width; the sheet and strip share
        // what the bars and keyboard leave over.
        int keyboardH = keyboard.scaleToWidth(width);
        ScreenTools.getScreenWidth();
        ScreenTools.getScreenHeight();
        topBar.layout(l, 0, r, topBarH);

        int totalSheetH = b - (bottomH + topBarH + keyboardH);
        // Example: with totalSheetH 1000 and an inverted level of 0.5, sheetH is 500 and
        // karaHeight is 500. An inverted level of 1 gives karaHeight 0 and the sheet-only branch
        // below.
        int sheetH = (int) (totalSheetH * KaraConstant.getInvertedLevel());
        karaHeight = totalSheetH - sheetH;

        if (karaHeight == 0) { // 卡拉0状态，仅显示谱面
            // stage 0

            keyboard.layout(l, topBarH, r, topBarH + keyboardH);

            // In this branch the keyboard sits right under the top bar and the sheet fills down to
            // the bottom bar.
            sheetView.measure(width, totalSheetH);
            sheetView.layout(l, topBarH + keyboardH, width, b - bottomH);

            // 瀑布流区域布局为0,不显示
            karaFlowView.measure(width, 0);
            // Both strip views get a zero-height box at the top, which hides them without changing
            // visibility.
            karaFlowView.layout(l, 0, r, 0);
            karaFlowView.setGetRLPositionListener(keyboard);
            karaMaskView.measure(width, 0);
            karaMaskView.layout(l, 0, r, 0);

        } else { // 谱面与卡拉都显示
            // Stack from the top: bar, sheet, falling-block strip, then keyboard at the bottom.
            keyboard.layout(l, topBarH + sheetH + karaHeight, width, topBarH + karaHeight + sheetH
                    + keyboardH);

            sheetView.measure(width, sheetH);
            sheetView.layout(l, topBarH, width, topBarH + sheetH);

            karaFlowView.measure(width, karaHeight);
            karaFlowView.layout(l, topBarH + sheetH, width, topBarH + sheetH + karaHeight); // karaHeight
            karaFlowView.setVisibility(View.VISIBLE);

            karaMaskView.measure(width, karaHeight);
            karaMaskView.layout(l, topBarH + sheetH, width, topBarH + sheetH + karaHeight); // karaHeight
            karaMaskView.setVisibility(View.VISIBLE);

            //白块将正确位置的钢琴注册
            karaFlowView.setGetRLPositionListener(keyboard);
        }

        // ui
        int padding;
        int button_width;
        // Sizes for the two floating buttons at the right edge, in the units dip2px takes.
        if (ScreenTools.isPhone) {
            padding = 6;
            button_width = 40;
        } else {
            padding = 12;
            button_width = 60;
        }
        final int bottombar = 60;
        int padding_x = ScreenTools.dip2px(padding);

        // repeatButton sits just above the bottom bar; trackButton sits one button height plus a
        // gap (1.1 button widths) above it.
        repeatButton.layout(width - ScreenTools.dip2px(padding + button_width), b - ScreenTools.dip2px(bottombar + button_width),
                width - padding_x, b - ScreenTools.dip2px(bottombar));
        trackButton.layout(width - ScreenTools.dip2px(padding + button_width),
                b - ScreenTools.dip2px((float) (bottombar + 2.1 * button_width)),
                width - ScreenTools.dip2px(padding), b - ScreenTools.dip2px((float) (bottombar + 1.1 * button_width)));

        /*****播放条**********/
        progressBar.layout(l, b - bottomH, r, b - ScreenTools.dip2px(50));
        // The progress bar takes the band between bottomH and 50 above the bottom, and the bottom
        // bar takes the last 50.
        bottomBar.layout(l, b - ScreenTools.dip2px(50), r, b);

        int panelW = width - l;
        int panelH = b - t;

        // gengtanbantan
        int gtbtW = ScreenTools.dip2px(300);
        int gtbtH = ScreenTools.dip2px(300);
        gentanBantanView.measure(gtbtW, gtbtW);
        // Centred horizontally, and vertically with a 30 pixel shift down.
        int gtbtL = (panelW - gtbtW) / 2;
        t = (panelH - gtbtH) / 2 + 30;
        gentanBantanView.layout(gtbtL, t, gtbtL + gtbtW, t + gtbtH);

        // set button position
        int btW = ScreenTools.dip2px(82);
        int btH = ScreenTools.dip2px(42);
        int btsW = ScreenTools.dip2px(41);
        int btsH = ScreenTools.dip2px(42);
        // The title button and its side button form one pair 50 from the right edge; the side
        // button overlaps by 1 so the two read as one control.
        int btL = panelW - btW - btsW - ScreenTools.dip2px(50);
        t = ScreenTools.dip2px(150);
        titleButton.layout(btL, t, btL + btW, t + btH);
        titleSideButton.layout(btL + btW - ScreenTools.dip2px(1), t, btL + btW + btsW, t + btsH);

        // 工具栏
        // bottom functionView
        final int fw = ScreenTools.dip2px(350);
        final int fh = ScreenTools.dip2px(270);
        functionView.measure(fw, fh);
        // Anchored at the left edge and resting on top of the bottom bar.
        functionView.layout(l, b - ScreenTools.dip2px(50) - fh, fw, b - ScreenTools.dip2px(50));


        // Computed here while b still holds the bottom edge, because the orientation branches
        // below overwrite b.
        int sub_top = b - ScreenTools.dip2px(100);
        int sub_bottom = b - ScreenTools.dip2px(50);
        subPanel.layout(l, sub_top, width, sub_bottom);

        // 标题的左右边界，横屏时右边界沿用跟弹伴弹面板的左边
        int titleLeft = bottomH;
        // base_l becomes the title's right edge; in landscape it keeps the left edge of the
        // follow-play panel.
        int base_l = gtbtL;
        if (isLandscape) {

            buttons[0].layout(0 + ScreenTools.dip2px(5), b - ScreenTools.dip2px(45), 0
                    + ScreenTools.dip2px(45), b - ScreenTools.dip2px(5));

            int ct = b - ScreenTools.dip2px(45);
            int cb = b - ScreenTools.dip2px(5);
            for (int i = 1; i < 10; i++) {
                // Buttons 1 to 9 go right to left in 60-unit steps: i = 1 gives cl 420, placing it
                // from width - 465 to width - 425, and i = 8 gives cl 0, ending 5 from the right
                // edge.
                int cl = (8 - i) * 60;
                buttons[i].layout(width - ScreenTools.dip2px(45 + cl), ct, width - ScreenTools.dip2px(cl + 5), cb);
            }
            titleLeft = ScreenTools.dip2px(55);

            // t and b now hold the title's vertical bounds inside the bottom row.
            t = b - ScreenTools.dip2px(45 - 8);
            b = b - ScreenTools.dip2px(45 - 35);
        } else {
            buttons[0].layout(0 + ScreenTools.dip2px(5), ScreenTools.dip2px(0), 0
                    + ScreenTools.dip2px(55), ScreenTools.dip2px(50));

            for (int i = 1; i < 6; i++) {
                // Buttons 1 to 5 are centred in five equal columns of the bottom bar. With width
                // 1000 the centres are 100, 300, 500, 700 and 900, each 40 wide. width / 5 is
                // integer division before the multiply.
                int cl = ((int) ((width / 5) * (i - 0.5))) - ScreenTools.dip2px(20);
                buttons[i].layout(cl, b - ScreenTools.dip2px(45), cl + ScreenTools.dip2px(40),
                        b - ScreenTools.dip2px(5));
            }
            int ct = ScreenTools.dip2px(5);

            base_l = 0;
            // Buttons 6 to 8 go in the top-right corner in 60-unit steps, with button 8 against
            // the right edge.
            for (int j = 6; j < 9; j++) {
                if (j == 6) {
                    // The left edge of button 6 bounds the title on the right in portrait.
                    base_l = width - ScreenTools.dip2px((8 - j) * 60 + 45);
                }
                int cl = (8 - j) * 60;
                buttons[j].layout(width - ScreenTools.dip2px(45 + cl), ct, width - ScreenTools.dip2px(cl + 5),
                        ScreenTools.dip2px(45));
                if (j == 6 && TanDebug.isOverSeas) {
                    // Overseas builds place button 6 using the offset that j = 7 gets, 60 instead
                    // of 120.
                    int overseasCl = (8 - j - 1) * 60;
                    buttons[j].layout(width - ScreenTools.dip2px(45 + overseasCl), ct,
                            width - ScreenTools.dip2px(overseasCl + 5), ScreenTools.dip2px(45));
                }

            }

            t = ScreenTools.dip2px(15);
            b = ScreenTools.dip2px(40);


        }

        int sub_gap_margin = ScreenTools.dip2px(10);
        int button_width2 = ScreenTools.dip2px(50);

        // Reads the bounds set for buttons[4] earlier in this same pass, so this must come after
        // the orientation branch. The two step buttons then sit on either side of its centre, 10
        // apart.
        int centerLine = (buttons[4].getLeft() + buttons[4].getRight()) / 2;

        buttons[9].layout(centerLine - button_width2 - sub_gap_margin, sub_top, centerLine - button_width2 - sub_gap_margin
                + button_width2, sub_bottom);
        buttons[10].layout(centerLine + sub_gap_margin, sub_top, centerLine + sub_gap_margin + button_width2, sub_bottom);

        // In portrait the repeat sub-buttons shift 40 left around the centre of buttons[5].
        int workAreaOffset = isLandscape ? 0 : -ScreenTools.dip2px(40);
        int subPanelGap = ScreenTools.dip2px(35 - 10);
        int button_center = (buttons[5].getLeft() + buttons[5].getRight()) / 2;
        buttons[11].layout(button_center - button_width2 - subPanelGap - sub_gap_margin + workAreaOffset, sub_top,
                button_center - button_width2 - subPanelGap - sub_gap_margin + button_width2 + workAreaOffset, sub_bottom);
        buttons[12].layout(button_center - subPanelGap + workAreaOffset, sub_top, button_center - subPanelGap + workAreaOffset
                + button_width2, sub_bottom);
        buttons[13].layout(button_center + subPanelGap + sub_gap_margin + workAreaOffset, sub_top, button_center + subPanelGap
                + sub_gap_margin + workAreaOffset + button_width2, sub_bottom);


        // Uses the t, b and base_l picked by the orientation branch.
        titleView.layout(titleLeft, t, base_l, b);

    }


    /*
     * Header & Footer
     */
    private void setTextButtonsHidden(boolean hidden) {
        // GONE rather than INVISIBLE, so hidden buttons take no space.
        int visibility = hidden ? GONE : VISIBLE;
        titleSideButton.setVisibility(visibility);
        titleButton.setVisibility(visibility);
    }
    /**
     * Also makes the title buttons visible again after id 100 hid them.
     */
    public void setTitleText(String title) {
        titleButton.setText(title);
        setTextButtonsHidden(false);
    }

    /**
     * 点击事件的响应
     */
    @Override
    public void onClick(View v) {
        // Ids are drawable resource ids; setPlay swaps buttons[3] between the play and pause ids,
        // so one button reaches two branches below.
        int id = v.getId();
        // A click on any other control closes the function panel first.
        if (id != R.drawable.phone_gong_neng && functionView.getVisibility() != GONE) {
            functionView.setVisibility(GONE);
            buttons[1].setBackgroundResource(R.drawable.phone_gong_neng);
        }

        // Likewise, any click other than the follow-play button closes that panel.
        if (id != R.drawable.gentan_bantan && gentanBantanView.getVisibility() != GONE) {
            gentanBantanView.setVisibility(GONE);
        }

        if (id == R.drawable.phone_fan_hui) {
            player.pause();
        } else if (id == R.drawable.phone_gong_neng) {
            // Open: close every other sub-panel, then show this one with its selected icon. Close:
            // hide it and bring the floating repeat and track buttons back. The step and repeat
            // toggles below follow the same pattern.
            if (this.functionView.getVisibility() == GONE) {
                hideSubPanels();
                this.functionView.setVisibility(VISIBLE);
                v.setBackgroundResource(R.drawable.phone_gong_neng_xuan_zhong);
            } else {
                this.functionView.setVisibility(GONE);
                v.setBackgroundResource(R.drawable.phone_gong_neng);
                repeatButton.setVisibility(VISIBLE);
                trackButton.setVisibility(VISIBLE);
            }

        } else if (id == R.drawable.phone_bu_jin) {
            if (buttons[9].getVisibility() == GONE) {
                hideSubPanels();
                buttons[9].setVisibility(VISIBLE);
                buttons[10].setVisibility(VISIBLE);
                subPanel.setVisibility(VISIBLE);
                v.setBackgroundResource(R.drawable.phone_bu_jin_xuan_zhong);
            } else {
                buttons[9].setVisibility(GONE);
                buttons[10].setVisibility(GONE);
                subPanel.setVisibility(GONE);
                v.setBackgroundResource(R.drawable.phone_bu_jin);
                repeatButton.setVisibility(VISIBLE);
                trackButton.setVisibility(VISIBLE);
            }
        } else if (id == R.drawable.phone_fan_fu) {
            if (buttons[11].getVisibility() == GONE) {
                hideSubPanels();
                buttons[11].setVisibility(VISIBLE);
                buttons[12].setVisibility(VISIBLE);
                buttons[13].setVisibility(VISIBLE);
                subPanel.setVisibility(VISIBLE);
                v.setBackgroundResource(R.drawable.phone_fan_fu_xuan_zhong);
            } else {
                buttons[11].setVisibility(GONE);
                buttons[12].setVisibility(GONE);
                buttons[13].setVisibility(GONE);
                subPanel.setVisibility(GONE);
                v.setBackgroundResource(R.drawable.phone_fan_fu);
                repeatButton.setVisibility(VISIBLE);
                trackButton.setVisibility(VISIBLE);
            }
        } else if (id == R.drawable.phone_fan_hui_bo_fang) {
            // Rewinds, then passes true to setLooping, the same call the play id makes.
            player.seekToStart();
            player.setLooping(true);
        } else if (id == R.drawable.phone_xiang_hou) {
            player.ypadPlayer.seekPreviousNote();
            player.refreshView();
        } else if (id == R.drawable.phone_xiang_qian) {
            player.ypadPlayer.seekNextNote();
            player.refreshView();

        } else if (id == R.drawable.phone_bo_fang) { // bo fang
            player.setLooping(true);
        } else if (id == R.drawable.phone_zhan_ting) {
            player.setLooping(false);
        } else if (id == R.drawable.phone_xia_zai) {
            // Returns early when no sheet is loaded; this branch does nothing further.
            if (PlayData.sheet == null)
            {
                return;
            }
        } else if (id == R.drawable.zhinenggangqin_weixuan) {
            // Toggles the tone popup only if one was created.
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
                }
            }
        } else if (id == R.drawable.gentan_bantan) {
            // The tone is cleared and a poll sent on every click, whether the panel opens or
            // closes.
            MidiManager.getInstance().clearTone();
            MidiManager.getInstance().sendPoll();
            if (gentanBantanView.getVisibility() == GONE) {
                // 如果钢琴没有连接，弹出提示
                if (!MidiManager.getInstance().connected) {
                    // The warning does not block: the panel still opens below while the piano is
                    // disconnected.
                    new AlertDialog.Builder(context).setTitle(getContext().getString(R.string.alter_title)).setMessage(getContext().getString(R.string.kara_dialog_title))
                            .setNegativeButton(getContext().getString(R.string.str_confirm),null).show();

                }

                gentanBantanView.setVisibility(VISIBLE);
                gentanBantanView.refreshState();
            } else {
                gentanBantanView.setVisibility(GONE);
            }
        } else if (id == R.drawable.phone_bu_jin_hou) {
            player.ypadPlayer.seekPreviousNote();
            player.refreshView();
        } else if (id == R.drawable.phone_bu_jin_qian) {
            player.ypadPlayer.seekNextNote();
            player.refreshView();
        } else if (id == R.drawable.phone_fan_fu_a) {
            // Loop marks change the sheet drawing, so the canvas is invalidated after each.
            player.ypadPlayer.markLoopStart();
            redraw();
        } else if (id == R.drawable.phone_fan_fu_b) {
            player.ypadPlayer.markLoopEnd();
            redraw();
        } else if (id == R.drawable.phone_qu_xiao) {
            player.ypadPlayer.clearLoop();
            redraw();
        } else if (id == 100) {
            // Id 100 closes the follow-play mode, with a toast naming which part was on, then
            // clears both status flags and hides the title buttons.
            if (GBtanStatus.getInstance().enabled) {
                Toast.makeText(context, R.string.player_gentan_bantan_close, Toast.LENGTH_SHORT).show();
            } else if (GBtanStatus.getInstance().paused) {
                Toast.makeText(context, R.string.player_gentan_gentan_close, Toast.LENGTH_SHORT).show();
            }
            setTextButtonsHidden(true);
            GBtanStatus.getInstance().paused = false;
            GBtanStatus.getInstance().enabled = false;
        } else if(id == sheetButtonId){
            // Opens the sheet screen and posts a CancelAutoPlay event on the default EventBus.
            Intent packIntent = new Intent(context, SheetActivity.class);
            context.startActivity(packIntent);
            EventBus.getDefault().post(new CancelAutoPlay());
        } else if (id == speedButtonId) {

            cycleKaraSpeed();

        }


    }

    @Override
    public void showStatus(String status) {
        // A null status leaves the title as it is.
        if(status!=null)
            setTitleText(status);

        for (Button button : buttons) {
        }

    }

    /**
     * 关闭音色泡泡
     */
    public void dismissTonePopup() {
        // The tone popup's sections are refreshed before it is dismissed, and only while it is
        // showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            if(tonePopup!=null){
                if(tonePopup instanceof TonePopupView){
                    ((TonePopupView)tonePopup).refreshSections();
                }

            }
            popupWindow.dismiss();
        }
    }

    @Override
    public void onRectUpdate(int id, int velocity, int channel, int type) {// 范围为21-108
        // Example: MIDI note 60 becomes keyboard index 39, and note 21 becomes index 0.
        int keyIndex = id - 21;
        keyboard.pressKey(keyIndex, velocity);
        // Only these key callbacks tolerate a null helper.
        if(xxjHelper!=null)
            xxjHelper.setKeyState(velocity, keyIndex);
    }

    @Override
    public void onNoteProgress(int id, int type) {
        // Converts from a MIDI note number to a keyboard index, as onRectUpdate does.
        id -= 21;
        keyboard.releaseKey(id, type);
        if(xxjHelper!=null)
            xxjHelper.releaseKeyState(type, id);
    }

    @Override
    public void onNoteHit(NoteRect rect, int velocity) {
        // Records the hit note with its velocity on the sheet pages for drawing.
        sheetView.pages.addNote(rect, velocity);
    }

    @Override
    public void setTrack(int trackIndex) {
        // Same keyboard and helper reset as onPlayStart, without the MIDI reset and sheet
        // clearing.
        keyboard.releaseAll();
        keyboard.resetKeyMarks();
        keyboard.refresh();

        xxjHelper.data.clear();
        xxjHelper.release();
    }

    @Override
    public void setCountdown(int secs) {
        // Writes the countdown into the helper's B data, then sends it with release.
        xxjHelper.data.pressKeyB(secs, 1);
        xxjHelper.release();
    }

    @Override
    public void setPosition(int position) {
        // 卡拉位置
        xxjHelper.data.releaseKeyB(position, 1);
        // As in setCountdown, release sends the changed helper data.
        xxjHelper.release();

    }

    @Override
    public void redraw() {
        // postInvalidate, so this may be called off the UI thread.
        sheetView.pages.canvasView.postInvalidate();
    }

    @Override
    public void attachPlayer(boolean enabled, YpadPlayer musicData) {
        // When enabled, the keyboard marks are rebuilt from musicData and the sheet jumps to its
        // current section and page. Redraw and helper release happen in both cases.
        if (enabled) {
            keyboard.resetKeyMarks();
            musicData.showKeys(keyboard);
            sheetView.pages.setCurrentSection(musicData.getCurrentSection(), musicData.currentPage);
        }
        sheetView.pages.flushInvalidate();
        keyboard.refresh();
        xxjHelper.release();
    }

    @Override
    public void setSpeed(float scale) {
        sheetView.setScale(scale);
    }

    @Override
    public void pause() {
        // Shuts the screen down in order: refresh the sheet, turn search off, drop the helper,
        // remove child views, then finish the hosting Activity.
        if (sheetView != null) {
            sheetView.refreshSheet();
        }
        XueXiJi.setSearchEnabled(false);
        // After this, onPlayStart, setTrack, setCountdown, setPosition, attachPlayer and
        // isInRange must not run, since they use xxjHelper without a null check. Only the key
        // press and release callbacks check it.
        xxjHelper = null;
        // The cast below requires the view's context to be an Activity.
        removeAllViewsInLayout();

        ((Activity)this.getContext()).finish();
    }


    @Override
    public void loadSheet(SheetEntity sheetEntity) {
        // Passes the song id, page count and page size to the sheet pages.
        sheetView.pages.setSong(sheetEntity.yp_id,
                sheetEntity.yp_page_count, sheetEntity.yp_page_width, sheetEntity.yp_page_height);
    }

    @Override
    public void hideProgress() {
        sheetView.pages.updateLayout();


    }

    @Override
    public XueXiJi getXXJ() {
        return xxjHelper;
    }

    @Override
    public boolean isInRange(int velocity, int id) {
        // Releases the key on the keyboard and clears both helper slots (0 and 1), but only for
        // indexes 0 to 87. Then it returns true only if no keyboard key still reads as pressed
        // (value 1). Example: id 20 gives -1, so nothing is released, but the scan still runs.
        id -= 21;// Midi keys 是从21开始.
        if (id >= 0 && id < 88) {
            keyboard.releaseKey(id, velocity);

            xxjHelper.data.releaseKeyA(id, 0);
            xxjHelper.data.releaseKeyA(id, 1);
        }
        boolean raised = true;
        // A full scan of all 88 keys runs on every call.
        for (int i = 0; i < 88; ++i) {
            if (keyboard.keyPressed[i] == 1) {
                raised = false;
                break;
            }
        }
        return raised;
    }

    @Override
    public void showTitle(String title) {
        //此处接口保留
    }

    @Override
    public void showSheetInfo(SheetEntity sheet) {
        // Resets the function panel for the new sheet: base tone from the sheet, speed back to
        // 1.0, and the option turned on only when yp_is_yanyin is 1.
        functionView.functionView.setBaseTone(sheet.yp_key_note);//music note index
        functionView.functionView.setSpeed(1.0);
        functionView.functionView.setOptionEnabled( sheet.yp_is_yanyin == 1 );
        titleView.setText(sheet.yp_title);
        // ARGB colour with alpha 0xDD, a slightly translucent light grey.
        titleView.setTextColor(0xDDDDDDDD);
        functionView.trackView.rebuildCells();//更新一次相关界面
    }

    @Override
    public void showGuide() {

    }


    @Override
    public void onDeviceDetached(UsbDevice device) {

        // The dialog appears only when MidiManager reports isMiDevice; both buttons just dismiss
        // it.
        if (MidiManager.isMiDevice) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(16);
            textView.setText(getContext().getString(R.string.player_reconnect_after));
            // The title string comes from the lib.tan8 resources, not from this app's R.
            new AlertDialog.Builder(context).setTitle(getContext().getString(lib.tan8.R.string.error_no_google_play_service_title)).setIcon(null)
                    .setPositiveButton(getContext().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).setNegativeButton(getContext().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).setView(textView).setCancelable(true).show();
        }
    }

    @Override
    public void onDeviceAttached(UsbDevice device) {

    }

    /*
     * dialog
     */
    private Dialog configDialog;
    /**
     * Set by onLayout; 0 means the falling-block strip is collapsed and only the sheet shows.
     */
    private int karaHeight;
    private boolean blockUsesImage;


    private void showBlockColorDialog() {
        // The dialog only applies while the strip is visible.
        if (karaHeight == 0) {
            return;
        }else {//说明在黑白块模式
            // Reads the saved "isBlockColor" flag each time, so the label reflects the last stored
            // choice.
            blockUsesImage = DataKeeper.getInstance().getBoolean("isBlockColor",false);
            final String textBlockTitle = "掉落的滑块使用" + (blockUsesImage ? "图片" : "颜色");
            String[] texts = new String[]{getDescText(), textBlockTitle};
            View.OnClickListener[] listeners = new View.OnClickListener[]{new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first button collapses the strip by setting the level to 0, then lays
                    // out again.
                    if (karaHeight != 0) {
                        KaraConstant.setLevel(0.f);
                    }
                    requestLayout();
                    if (configDialog != null)
                        configDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second button flips the flag, saves it under the same key, and passes 1
                    // for image mode or 2 for colour mode to the strip.
                    blockUsesImage = !blockUsesImage;
                    DataKeeper.getInstance().putBoolean2("isBlockColor",blockUsesImage);
                    karaFlowView.setColorMode((byte) (blockUsesImage ? 1 : 2));

                    if (configDialog != null)
                        configDialog.dismiss();
                }
            }};
            // texts and listeners are matched by index, so their order must stay aligned.
            configDialog = KaraConfigDialog.create((Activity) context, R.style.transparentFrameWindowStyle)
                    .setGravity(Gravity.CENTER)
                    .attachContentView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setButtons(texts, listeners)
                    .setAnimationStyle(R.style.anim_fade_in_out)
                    .show();
        }
    }

    private String getDescText() {
        // The label depends on karaHeight, so it is built when the dialog opens.
        return "给朕把键盘移动到:" + ((karaHeight == 0) ? "底部" : "顶部");
    }



    /*
     * Long Click
     */

    @Override
    public boolean onLongClick(View v) {
        // 是否DEBUG版本
        if (TanDebug.mIsDebug && v.getId() == this.trackButton.getId()) {
            // Only in debug builds, and only on a long press of the track button.
            showBlockColorDialog();
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void release() {

    }

    @Override
    public void onPlayFinish() {

    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void setKaraPlayTime(double time) {

    }

    public void setPlayerSpeed(double speed) {

    }

    /**
     * No fields are assigned here, yet onLayout and the callbacks dereference the views and
     * helpers without checks.
     */
    protected PianoPlayerViewFiller() {
        super(null);
    }


}
