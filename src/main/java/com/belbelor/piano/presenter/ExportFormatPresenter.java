/*
 * Checks and saves an export step view's format and background choices through
 * SharePreferencesManager. validateFormat accepts exactly one of PNG and PDF and otherwise returns
 * a stepper VerificationError. The save methods turn checkbox states into indexes and store them,
 * while saveFormatPrimary and saveFormatSecondary read the stored indexes back into the view.
 */
package com.belbelor.piano.presenter;

import com.stepstone.stepper.VerificationError;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.SharePreferencesManager;
import com.belbelor.piano.view.interfaces.ExportSplashView;

public class ExportFormatPresenter extends BasePresenter<ExportSplashView> {
    SharePreferencesManager preferences;

    public ExportFormatPresenter() {
        preferences = new SharePreferencesManager();
    }

    public VerificationError validateFormat() {
        // Returns null both when the choice is valid and when no view is attached, so a detached
        // view counts as passing.
        if (!isViewAttached()) {
            return null;
        }
        boolean isSecondaryChecked = getView().isPdfChecked();
        boolean isPrimaryChecked = getView().isPngChecked();
        if (!isPrimaryChecked && !isSecondaryChecked) {
            return new VerificationError(getView().getHostActivity().getString(R.string.export_format_choose_one));
        }
        if (isPrimaryChecked && isSecondaryChecked) {
            //两个只能选择一个
            return new VerificationError(getView().getHostActivity().getString(R.string.export_format_choose_one));
        }
        return null;
    }

    public void saveFormatSelection() {
        // Expects an attached view. PNG gives 0 and PDF gives 1; PDF is checked last, so 1 is
        // stored when both are ticked, and -1 is stored when neither is.
        int formatIndex = -1;
        if (getView().isPngChecked()) {
            formatIndex = 0;
        }
        if (getView().isPdfChecked()) {
            formatIndex = 1;
        }
        preferences.setExportFormatIndex(formatIndex);
    }

    public void saveFormatPrimary() {
        if (!isViewAttached()) {
            return;
        }
        // Reads the stored format index and hands it to the view to select; nothing is saved here.
        int exportFormatIndex = preferences.getExportFormatIndex();
        getView().selectFormat(exportFormatIndex);
    }

    public void saveFormatSecondary() {
        if (!isViewAttached()) {
            return;
        }
        // Reads the stored background index and hands it to the view to select.
        int exportBgOption = preferences.getExportBgIndex();
        getView().selectBackground(exportBgOption);
    }

    public void saveExportOption() {
        // White gives 0 and yellow gives 1, with yellow winning when both are checked; neither
        // gives -1.
        int optionIndex = -1;
        if (getView().isWhiteChecked()) {
            optionIndex = 0;
        }
        if (getView().isYellowChecked()) {
            optionIndex = 1;
        }
        preferences.setExportBgIndex(optionIndex);
    }
}
