/*
 * Shows a downloaded score's pages in SheetActivity and exports them through
 * ExportSplashActivity's stepper. downloadedScore picks a free-to-open score with the wanted page
 * count from the home list, copies its zip from the test server into the score directory and adds
 * its download row. action opens that score's action sheet on home and taps one entry. export logs
 * a VIP account in, runs the wizard's steps and returns the folder picked in the file picker,
 * which the PDF and PNG tests read together with the exports list.
 */
package com.belbelor.piano.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belbelor.piano.AppTestBase;
import com.belbelor.piano.R;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.navigator.ToCommonNavigator;
import com.belbelor.piano.presenter.DaoActionPresenter;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.PathUtil;
import com.belbelor.piano.view.custom.FilePickerView;
import com.belbelor.piano.view.custom.dialog.ActionDialogBuilderPlus;
import com.github.angads25.filepicker.model.FileListItem;
import com.github.angads25.filepicker.widget.MaterialCheckbox;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lowagie.text.pdf.PdfReader;
import com.stepstone.stepper.StepperLayout;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A downloaded score's pages in the sheet viewer, and its export through the export
 * wizard. Export is for VIP members: the server makes the test's user VIP (test code alone; the
 * app's VIP checks stay as they are).
 */
public class SheetExportTest extends AppTestBase {

    private HomeActivity home;
    /**
     * Set by downloadedScore, whose loop runs while it is null, so it must be null on entry; each
     * test gets a fresh instance.
     */
    private Score score;

    /** A free score of pages pages from the home list, downloaded earlier (its zip and its row). */
    private void downloadedScore(int pages) throws Exception {
        ListView hot = ((PullToRefreshListView) home.findViewById(R.id.recommend_list_view)).getRefreshableView();
        assertTrue(waitFor(() -> hot.getCount() > hot.getHeaderViewsCount()));
        // The loop has no bound of its own. It stops at the first row that is free to open and has
        // exactly the wanted page count.
        for (int i = hot.getHeaderViewsCount(); score == null; i++) {
            Score item = (Score) hot.getAdapter().getItem(i);
            if (item.getIsFreeOpen() && item.getPageCount() == pages) score = item;
        }
        try (InputStream zip = new URL(server.hostUrl() + "/score/zip?yId=" + score.getyId()).openStream()) {
            // The zip is saved under scoreDir with the yId as file name, and REPLACE_EXISTING
            // overwrites any file left there.
            Files.copy(zip, new File(Constant.Path.scoreDir + score.getyId()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        DaoActionPresenter dao = new DaoActionPresenter();
        dao.addDownload(score);
        // The row is written asynchronously, so the test waits until findDownload returns it.
        assertTrue(waitFor(() -> dao.findDownload(score) != null));
    }

    /** Taps an entry of the score's action sheet. */
    private void action(int entry) {
        ActionDialogBuilderPlus actions = new ActionDialogBuilderPlus().setContext(home).setScoreAndSheetFlag(score, true);
        actions.show();
        // Idling lets the sheet's dialog lay out before the entry is looked up in it.
        idle();
        actions.getDialog().findViewById(entry).performClick();
    }

    @Test
    public void sheetViewerShowsAsManyPagesAsTheZipHolds() throws Exception {
        home = (HomeActivity) startFromLauncher();
        downloadedScore(3);

        action(R.id.sheet_page_layout);
        // peekNextStartedActivity leaves the intent in the queue for follow to start.
        assertTrue(waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        SheetActivity sheet = (SheetActivity) follow(home);

        ViewPager pages = sheet.findViewById(R.id.view_page);
        // The pager must have one page for each image in the three-page zip, and the first page
        // must hold a decoded bitmap.
        assertEquals(3, pages.getAdapter().getCount());
        ImageView first = pages.getChildAt(0).findViewById(R.id.image);
        assertNotNull(((BitmapDrawable) first.getDrawable()).getBitmap());
    }

    @Test
    public void sheetViewerRecreatedOnALaterPageShowsItsPages() throws Exception {
        home = (HomeActivity) startFromLauncher();
        downloadedScore(3);
        action(R.id.sheet_page_layout);
        assertTrue(waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        // The activity is built from home's intent, not through follow, so the test holds a
        // controller it can recreate.
        ActivityController<SheetActivity> sheet =
                Robolectric.buildActivity(SheetActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ((ViewPager) sheet.get().findViewById(R.id.view_page)).setCurrentItem(1, false);

        // as on a rotation: the pager comes back on the page it showed, each page with its own view
        sheet.recreate();
        ViewPager pages = sheet.get().findViewById(R.id.view_page);
        assertEquals(1, pages.getCurrentItem());
        Set<View> shown = new HashSet<>();
        // A set counts distinct views; three means every page has its own view and none is reused.
        for (int i = 0; i < pages.getChildCount(); i++) shown.add(pages.getChildAt(i));
        assertEquals(3, shown.size());
    }

    /** A VIP user exports a downloaded two-page score through the wizard, as PNG or PDF. */
    private File export(boolean png) throws Exception {
        JsonObject vip = new JsonObject();
        vip.addProperty("uid", "20002");
        vip.addProperty("mobile", "vip@example.com");
        vip.addProperty("password", "secret3");
        // A vipState of 1 makes this account VIP on the server's side, as export requires.
        vip.addProperty("vipState", 1);
        server.data("users").getAsJsonObject().getAsJsonArray("users").add(vip);
        home = (HomeActivity) startFromLauncher();
        new ToCommonNavigator(home).setModel(ToCommonNavigator.Model.Login).navigate();
        Activity login = follow(home);
        logIn(login, "vip@example.com", "secret3");
        assertTrue(waitFor(login::isFinishing));
        // Lets the requests that follow login settle before the home list is read.
        waitForQuiet();
        downloadedScore(2);

        action(R.id.export_layout);
        ExportSplashActivity wizard = (ExportSplashActivity) follow(home);
        idle();
        // PDF is the format used when the PNG row is not tapped, as the PDF test shows.
        if (png) step(wizard, 0).findViewById(R.id.png_layout).performClick();
        next(wizard);
        // Two taps on next move from step 0 to step 2, the folder picker.
        next(wizard);
        FilePickerView picker = step(wizard, 2).findViewById(R.id.file_picker_view);
        File folder = new File(PathUtil.getStorageRoot(), "zebra");
        for (int i = 0; i < picker.getCount(); i++) {
            if (((FileListItem) picker.getItemAtPosition(i)).getLocation().equals(folder.getAbsolutePath())) {
                // The adapter builds a fresh row for the matching item; clicking its checkbox
                // marks that folder as the target.
                View row = picker.getAdapter().getView(i, null, picker);
                ((MaterialCheckbox) row.findViewById(R.id.file_mark)).performClick();
            }
        }
        // The third next ends the wizard, which must then be finishing.
        next(wizard);
        assertTrue(wizard.isFinishing());
        return folder;
    }

    private static View step(ExportSplashActivity wizard, int index) {
        for (Fragment step : wizard.getSupportFragmentManager().getFragments()) {
            // Steps are matched by their index argument, so their order in the fragment manager
            // does not matter.
            if (step.getArguments().getInt("export_splash_step_fragment_extra") == index) return step.getView();
        }
        throw new AssertionError("no step " + index);
    }

    /** The stepper's next button, the last of its bar. */
    private static void next(ExportSplashActivity wizard) {
        StepperLayout stepper = wizard.findViewById(R.id.stepperLayout);
        // Child 1 of the StepperLayout is its bottom bar.
        ViewGroup bar = (ViewGroup) stepper.getChildAt(1);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
    }

    @Test
    public void pdfExportOfATwoPageScoreWritesATwoPagePdfAndListsIt() throws Exception {
        // The PDF is written into the chosen folder and named after the score's title.
        File pdf = new File(export(false), score.getTitle() + ".pdf");

        assertTrue(waitFor(() -> new DaoActionPresenter().getExports().size() == 1));
        // PdfReader counts the pages of the written file, one for each page of the two-page score.
        assertEquals(2, new PdfReader(pdf.getAbsolutePath()).getNumberOfPages());
        assertEquals(score.getyId(), new DaoActionPresenter().getExports().get(0).getyId());
    }

    @Test
    public void pngExportWritesOneImageAPage() throws Exception {
        File pages = new File(export(true), score.getTitle());

        assertTrue(waitFor(() -> new DaoActionPresenter().getExports().size() == 1));
        // PNG export makes a folder named after the title that holds exactly one non-empty image
        // per page, page0.png and page1.png.
        assertEquals(2, pages.listFiles().length);
        assertTrue(new File(pages, "page0.png").length() > 0 && new File(pages, "page1.png").length() > 0);
    }
}
