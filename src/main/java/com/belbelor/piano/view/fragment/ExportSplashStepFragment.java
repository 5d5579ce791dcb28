/*
 * Serves as one page of an export stepper, with each page choosing a format, a save location or a
 * background. The position argument picks an ExportSplashStep, which decides the section shown,
 * what verifyStep checks and saves, and whether onSelected opens the file picker. Both presenters
 * attach to this fragment as an ExportSplashView. They read the checkbox states and set the
 * selections through selectFormat and selectBackground. Each checkbox pair acts as a radio pair,
 * with exactly one of them ticked after any click.
 */
package com.belbelor.piano.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.widget.MaterialCheckbox;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.data.ExportSplashStep;
import com.belbelor.piano.presenter.ExportFormatPresenter;
import com.belbelor.piano.presenter.ExportLocationPresenter;
import com.belbelor.piano.util.PathUtil;
import com.belbelor.piano.view.custom.FilePickerView;
import com.belbelor.piano.view.interfaces.ExportSplashView;

import java.io.File;

import lib.tan8.util.ToastUtil;

public class ExportSplashStepFragment extends BaseFragment implements Step, ExportSplashView {

    /**
     * Set in onActivityCreated; every step test depends on it.
     */
    ExportSplashStep step;
    private ExportFormatPresenter formatPresenter;
    private ExportLocationPresenter locationPresenter;
    /**
     * The png and pdf boxes form the format pair.
     */
    @BindView(R.id.png_check) MaterialCheckbox pngCheckBox;
    @BindView(R.id.pdf_check) MaterialCheckbox pdfCheckBox;
    /**
     * The yellow and white boxes form the background pair.
     */
    @BindView(R.id.bg_yellow_check) MaterialCheckbox yellowCheckBox;
    @BindView(R.id.bg_white_check) MaterialCheckbox whiteCheckBox;
    @BindView(R.id.file_picker_view) FilePickerView filePickerView;

    @Nullable
    @Override
    public Activity getHostActivity() {
        // Null when the fragment is not attached to an activity.
        return super.getActivity();
    }

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_export_splash);
    }

    /**
     * The position must be a valid ordinal of ExportSplashStep, or onActivityCreated throws when
     * indexing values().
     */
    public static ExportSplashStepFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("export_splash_step_fragment_extra", position);
        ExportSplashStepFragment fragment = new ExportSplashStepFragment();
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int step_index = getArguments().getInt("export_splash_step_fragment_extra");
        step = ExportSplashStep.values()[step_index];
        formatPresenter = new ExportFormatPresenter();
        // Both presenters attach whatever the step, since every step calls formatPresenter below.
        formatPresenter.attachView(this);
        locationPresenter = new ExportLocationPresenter();
        locationPresenter.attachView(this);
        if (isFormatStep()) {
            showFormatSection();
        } else if (isLocationStep()) {
            showLocationSection();
        } else if (isBackgroundStep()) {
            showBackgroundSection();
        }

        // Both save calls run on every step, after the section is set up.
        formatPresenter.saveFormatPrimary();
        formatPresenter.saveFormatSecondary();
    }

    private void showBackgroundSection() {
        viewHelper.gone(R.id.format_section_layout);
        viewHelper.gone(R.id.location_section_layout);
        viewHelper.show(R.id.background_section_layout);
        // Checkbox listeners are set only for the section this page shows.
        yellowCheckBox.setOnCheckedChangedListener((v, b) -> onYellowChecked(v, b));
        whiteCheckBox.setOnCheckedChangedListener((v, b) -> onWhiteChecked(v, b));
    }

    private void onYellowChecked(MaterialCheckbox v, boolean b) {
        // Ignores the new state, so ticking either box leaves yellow on and white off.
        yellowCheckBox.setChecked(true);
        whiteCheckBox.setChecked(false);
    }

    private void onWhiteChecked(MaterialCheckbox v, boolean b) {
        yellowCheckBox.setChecked(false);
        whiteCheckBox.setChecked(true);
    }

    private void showLocationSection() {
        viewHelper.gone(R.id.format_section_layout);
        viewHelper.gone(R.id.background_section_layout);
        viewHelper.show(R.id.location_section_layout);
    }

    private void showFormatSection() {
        viewHelper.show(R.id.format_section_layout);
        viewHelper.gone(R.id.location_section_layout);
        viewHelper.gone(R.id.background_section_layout);
        pdfCheckBox.setOnCheckedChangedListener((v, b) -> this.onPdfChecked(v, b));
        pngCheckBox.setOnCheckedChangedListener((v, b) -> this.onPngChecked(v, b));
    }

    private void onPdfChecked(MaterialCheckbox v, boolean b) {
        pdfCheckBox.setChecked(true);
        pngCheckBox.setChecked(false);
    }

    private void onPngChecked(MaterialCheckbox v, boolean b) {
        pdfCheckBox.setChecked(false);
        pngCheckBox.setChecked(true);
    }

    @OnClick(R.id.png_layout)
    public void onPngLayoutClick() {
        pngCheckBox.setChecked(true);
        pdfCheckBox.setChecked(false);
    }

    @OnClick(R.id.pdf_layout)
    public void onPdfLayoutClick() {
        pdfCheckBox.setChecked(true);
        pngCheckBox.setChecked(false);
    }

    @OnClick(R.id.bg_yellow_layout)
    public void onYellowLayoutClick() {
        yellowCheckBox.setChecked(true);
        whiteCheckBox.setChecked(false);
    }

    @OnClick(R.id.bg_white_layout)
    public void onWhiteLayoutClick() {
        whiteCheckBox.setChecked(true);
        yellowCheckBox.setChecked(false);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public boolean isPreload() {
        return super.isPreload();
    }

    @Override
    public VerificationError verifyStep() {
        if (isFormatStep()) {
            // A null error lets the stepper move on, and only then is the selection saved.
            VerificationError error = formatPresenter.validateFormat();
            if (error == null) {
                formatPresenter.saveFormatSelection();
            }
            return error;
        } else if (isLocationStep()) {
            // Location needs no check here.
            return null;
        } else if (isBackgroundStep()) {
            // The background step uses the format check, then saves the export option.
            VerificationError error = formatPresenter.validateFormat();
            if (error == null) {
                formatPresenter.saveExportOption();
            }
            return error;
        } else {
            return null;
        }
    }

    @Override
    public void onSelected() {
        if (isLocationStep()) {
            showLocationSection();
            // Builds picker settings rooted at the storage root, with "/mnt" as its error
            // directory and offset and no extension filter.
            DialogProperties properties = new DialogProperties();
            properties.selection_mode = 0;
            properties.selection_type = 1;
            properties.root = new File(PathUtil.getStorageRoot());
            properties.error_dir = new File("/mnt");
            properties.offset = new File("/mnt");
            properties.extensions = null;
            filePickerView.setProperties(properties);
            filePickerView.show();
        }
    }

    @Override
    public void onError(@NonNull VerificationError error) {
        // Shows the stepper's error message as a toast.
        ToastUtil.show(getActivity(), error.getErrorMessage());
    }

    @Override
    public void selectFormat(int selectFormat) {
        // 0 selects png and 1 selects pdf; any other value leaves both boxes as they are.
        if (selectFormat == 0) {
            pngCheckBox.setChecked(true);
            pdfCheckBox.setChecked(false);
        } else if (selectFormat == 1) {
            pngCheckBox.setChecked(false);
            pdfCheckBox.setChecked(true);
        }
    }

    @Override
    public void selectBackground(int selectBackground) {
        // 0 selects white and 1 selects yellow; other values change nothing.
        if (selectBackground == 0) {
            whiteCheckBox.setChecked(true);
            yellowCheckBox.setChecked(false);
        } else if (selectBackground == 1) {
            whiteCheckBox.setChecked(false);
            yellowCheckBox.setChecked(true);
        }
    }

    private boolean isFormatStep() {
        return step.equals(ExportSplashStep.Format);
    }

    private boolean isBackgroundStep() {
        return step.equals(ExportSplashStep.Background);
    }

    private boolean isLocationStep() {
        return step.equals(ExportSplashStep.Location);
    }

    @Override
    public boolean isPngChecked() {
        return pngCheckBox.isChecked();
    }

    @Override
    public boolean isPdfChecked() {
        return pdfCheckBox.isChecked();
    }

    @Override
    public boolean isYellowChecked() {
        return yellowCheckBox.isChecked();
    }

    @Override
    public boolean isWhiteChecked() {
        return whiteCheckBox.isChecked();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the location page showed the picker, so only it releases the picker.
        if (isLocationStep()) {
            filePickerView.release();
        }
    }

}
