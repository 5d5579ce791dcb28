/*
 * Holds the left and right tone of a two-tone section, saves each side's category and sub-index
 * under keys ending in sectionKey, and sends the pair to MidiManager. selectTone looks up the
 * entity for the optional item view, saves the indices, then calls sendTones, which reads them
 * back to pick byte codes from ToneMapping.toneCodes. The static flags are shared with every
 * section and with TonePopupView: doubleMode and resizeMode pick the MIDI call, and leftSelected,
 * rightSelected and pendingApply carry a side choice to the single-tone section and back.
 */
package com.belbelor.piano.view.tone;

import android.view.View;
import android.widget.FrameLayout;

import com.piano86.R;
import com.belbelor.entity.ToneSubClassEntity;
import com.belbelor.global.ToneMapping;
import com.belbelor.midi.MidiManager;
import com.evtania.util.SPUtil;

public abstract class ToneBaseSectionView extends FrameLayout {
    protected String sectionKey;

    /**
     * Static, so a mode set by one section holds for all of them; the shown setters never leave
     * both true.
     */
    public static boolean doubleMode;
    public static boolean resizeMode;

    /**
     * Set by selectSide; TonePopupView.applyPendingTone reads them to route a picked tone and to
     * switch back.
     */
    public static boolean pendingApply;
    public static boolean leftSelected;
    public static boolean rightSelected;

    public byte leftCode;
    public byte rightCode;

    private TonePopupView parent;

    private ToneSubClassEntity leftEntity;
    private ToneSubClassEntity rightEntity;

    private ToneItemInGV leftItem;
    private ToneItemInGV rightItem;

    public abstract void applyDefaultSelection();

    public abstract void activate();

    /**
     * @param left     true = 左侧音色, false = 右侧音色
     * @param bigIndex 大类下标，-1 时读取已保存的下标
     * @param subIndex 子类下标
     */
    public void selectTone(Boolean left, int bigIndex, int subIndex) {

        // Used only when bigIndex is -1 and nothing is saved yet: sub-index 0 on the left, 7 on
        // the right.
        int defaultIndex = left ? 0 : 7;

        if (bigIndex == -1) {
            if (left) {
                bigIndex = SPUtil.getIntOrDefault("left_bigClassIndex" + sectionKey, 1);
                subIndex = SPUtil.getIntOrDefault("left_subClassIndex" + sectionKey, defaultIndex);
            } else {
                bigIndex = SPUtil.getIntOrDefault("right_bigClassIndex" + sectionKey, 1);
                subIndex = SPUtil.getIntOrDefault("right_subClassIndex" + sectionKey, defaultIndex);
            }
        }

        if (left) {
            leftEntity = ToneMapping.getSubClassEntity(bigIndex, subIndex);
            if (leftItem != null) {
                leftItem.setIconResource(leftEntity.classifiedImgSrc)
                        .setEnDesc(leftEntity.classifiedEnName, 0)
                        .setZhDesc(leftEntity.classifiedName, 0);
            }
        } else {
            rightEntity = ToneMapping.getSubClassEntity(bigIndex, subIndex);
            if (rightItem != null) {
                rightItem.setIconResource(rightEntity.classifiedImgSrc)
                        .setEnDesc(rightEntity.classifiedEnName, 0)
                        .setZhDesc(rightEntity.classifiedName, 0);
            }

        }
        // Must come before sendTones, which reads the indices from SPUtil, not from the entity;
        // e.g. selectTone(false, 7, 1) stores 7/1 and then sends toneCodes[7][1] as rightCode.
        if (left) {
            SPUtil.putInt("left_bigClassIndex" + sectionKey, bigIndex);
            SPUtil.putInt("left_subClassIndex" + sectionKey, subIndex);
        } else {
            SPUtil.putInt("right_bigClassIndex" + sectionKey, bigIndex);
            SPUtil.putInt("right_subClassIndex" + sectionKey, subIndex);
        }

        sendTones();
    }

    /**
     * Codes are reloaded every time, but nothing is sent while neither mode flag is set, e.g.
     * after clearModes.
     */
    public void sendTones() {
        loadNoteCodes();

        if (doubleMode) {
            MidiManager.getInstance().playDualTone(leftCode, rightCode);
        } else if (resizeMode) {
            MidiManager.getInstance().playTripleTone(leftCode, rightCode);
        }
    }

    /**
     * Unsaved keys fall back to left 1/0 and right 7/1, the same pairs resetToDefaults writes; the
     * byte cast keeps the low eight bits of each table value.
     */
    private void loadNoteCodes() {
        int bigIndex1 = SPUtil.getIntOrDefault("left_bigClassIndex" + sectionKey, 1);
        int subIndex1 = SPUtil.getIntOrDefault("left_subClassIndex" + sectionKey, 0);
        int bigIndex2 = SPUtil.getIntOrDefault("right_bigClassIndex" + sectionKey, 7);
        int subIndex2 = SPUtil.getIntOrDefault("right_subClassIndex" + sectionKey, 1);
        leftCode = (byte) ToneMapping.toneCodes[bigIndex1][subIndex1];
        rightCode = (byte) ToneMapping.toneCodes[bigIndex2][subIndex2];
    }

    /**
     * @param init 未使用
     * @param mode 0=半断音 1=多重音 其他=都不选
     */
    public void setSectionMode(boolean init, int mode) {
        switch (mode) {
            case 0:
                ToneBaseSectionView.resizeMode = true;
                doubleMode = false;
                break;
            case 1:
                doubleMode = true;
                resizeMode = false;
                break;
            default:
                doubleMode = false;
                resizeMode = false;
        }
    }

    /**
     * section must be set before any click; each side's button and piano image act alike.
     */
    class ButtonClickListener implements OnClickListener {
        ToneBaseSectionView section;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.merge_button_left:
                    selectSide(1);
                    break;
                case R.id.merge_piano_left:
                    selectSide(1);
                    break;
                case R.id.merge_button_right:
                    selectSide(2);
                    break;
                case R.id.merge_piano_right:
                    selectSide(2);
                    break;
                case R.id.merge_button_middle:
                    section.resetToDefaults();
                    break;
            }
        }

        /**
         * n is 1 for left, anything else means right. applyDefaultSelection first puts the flags
         * in this section's mode, so applyPendingTone later knows whether the pick goes to the
         * double or the resize section; then the popup shows its single section if a parent is
         * set.
         */
        private void selectSide(int n) {
            section.applyDefaultSelection();
            if (n == 1) {
                leftSelected = true;
                rightSelected = false;
            } else {
                leftSelected = false;
                rightSelected = true;
            }
            pendingApply = true;

            if (section.parent != null) {
                section.parent.switchContent(section.parent.singleSection);
            }
        }
    }

    public void setParent(TonePopupView tonePopupView) {
        this.parent = tonePopupView;
    }

    /**
     * Each call saves and sends, so two sends go out.
     */
    public void resetToDefaults() {
        selectTone(true, 1, 0);
        selectTone(false, 7, 1);
    }

    public static void clearModes() {
        doubleMode = false;
        resizeMode = false;
        pendingApply = false;
        leftSelected = false;
        rightSelected = false;
    }

    protected ToneBaseSectionView() {
        super(null);
    }
}
