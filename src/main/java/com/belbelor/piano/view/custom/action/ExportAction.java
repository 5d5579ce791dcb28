package com.belbelor.piano.view.custom.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.belbelor.piano.R;
import com.belbelor.piano.data.SharePreferencesManager;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.view.activity.HomeActivity;
import com.belbelor.piano.view.adapter.SheetPageAdapter;
import com.belbelor.piano.view.custom.dialog.ExportFileAlertDialog;
import com.evtania.util.ListUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import lib.tan8.util.EncryptUtil;
import lib.tan8.util.ToastUtil;

import org.apache.commons.io.FileUtils;
import org.simple.eventbus.EventBus;

/**
 * Exports a loaded score on a background thread, either as page images registered with MediaStore
 * or as a single PDF. Progress is posted under "file_action_progress".
 */
public class ExportAction extends CommonAction implements Runnable {
    private SharePreferencesManager preferences = new SharePreferencesManager();
    /**
     * The preferences are read once, when the object is built, so later changes don't affect this
     * instance. Format index 1 selects PDF.
     */
    private boolean exportPdf = preferences.getExportFormatIndex() == 1;
    private boolean grayscale = preferences.getExportBgIndex() == 1;


    public ExportAction(Activity activity, String title, int isFree) {
        super(activity, title, isFree);
    }

    @Override
    public void loadScore(String id) {
        super.loadScore(id);
        // The worker thread starts only when a score is loaded and its folder exists, so run() can
        // rely on both.
        if (score != null && score.getFile().exists()) {
            new Thread(this).start();
        } else {
            ToastUtil.show(activity, R.string.export_fail);
        }
    }

    public void run() {
        try {
            File scoreFile = score.getFile();
            String exportDir = Constant.Path.exportDir + File.separator + score.getTitle();
            File targetFile = new File(exportDir);
            targetFile.mkdirs();

            // If the sheets folder is missing, listFiles returns null and Arrays.asList throws.
            // The catch below then reports the export as failed.
            List<File> pageFiles = Arrays.asList(new File(scoreFile.getAbsoluteFile() + File.separator
                    + "sheets").listFiles());
            ListUtil.sortFilesByIndex(score.getyId(), pageFiles);

            // In image mode the decrypted PNGs stay in the export folder. In PDF mode the folder
            // is only a staging area and is deleted once the PDF sits beside it.
            if (!exportPdf) {
                decryptPages(pageFiles, exportDir, true);
                if (!grayscale) {
                    toGrayscale(Arrays.asList(targetFile.listFiles()));
                }
                EventBus.getDefault().post(new Integer(98), "file_action_progress");
            } else {
                decryptPages(pageFiles, exportDir, false);
                List<File> files;
                if (!grayscale) {
                    files = toGrayscale(Arrays.asList(targetFile.listFiles()));
                } else {
                    files = Arrays.asList(targetFile.listFiles());
                }
                // listFiles returns files in no set order, so the pages are sorted again by the
                // "page" prefix of page0.png, page1.png, and so on.
                ListUtil.sortFilesByIndex("page", files);
                EventBus.getDefault().post(new Integer(92), "file_action_progress");
                buildPdf(files, exportDir);
                EventBus.getDefault().post(new Integer(99), "file_action_progress");
                FileUtils.deleteDirectory(targetFile);
            }
            finishExport(score, targetFile);
            EventBus.getDefault().post(new Integer(100), "file_action_progress");
        } catch (Exception e) {
            EventBus.getDefault().post(new Integer(-1), "file_down_progress");
            ToastUtil.showInMain(activity, activity.getString(R.string.export_fail_1) + "," + e.getMessage());
        }
    }


    /**
     * Page i is written as page<i>.png. Missing files still use up an index, so the numbering can
     * have gaps. When inPng is true, each file is also registered with MediaStore.
     */
    public void decryptPages(List<File> pageFiles, String exportDir, boolean inPng) throws Exception {
        for (int i = 0; i < pageFiles.size(); i++) {
            File eFile = pageFiles.get(i);
            if (eFile.exists()) {
                File decryptFile = new File(exportDir + File.separator + "page" + i + ".png");
                EncryptUtil.decryptImage(eFile, decryptFile, SheetPageAdapter.imageKey);
                if (inPng) {
                    // The media scanner adds the page to MediaStore (writing its _data column
                    // directly is refused from Android 10 on).
                    MediaScannerConnection.scanFile(activity, new String[]{decryptFile.getAbsolutePath()},
                            new String[]{"image/png"}, null);
                }
            }
        }
    }
    /**
     * Overwrites each file in place with its gray version and returns the same list.
     */
    public List<File> toGrayscale(List<File> files){
        for (int i = 0; i < files.size(); i++) {
            BufferedOutputStream bos = null;
            File imageFile =files.get(i);
            Bitmap image =BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            int w = image.getWidth();
            int h = image.getHeight();

            int[] pixels = new int[w * h];
            image.getPixels(pixels, 0, w, 0, 0, w, h);

            // x walks the rows, y the columns; luminance-weighted gray
            for (int x = 0; x < h; x++){
                for (int y = 0; y < w; y++){
                    // The index is row times width plus column. For example, with w = 4, row 2
                    // column 1 is at 9.
                    int offset = x * w + y;
                    int pixel = pixels[offset];
                    int red = (pixel & 0xff0000) >> 16;
                    int green = (pixel & 0x00ff00) >> 8;
                    int blue = pixel & 0x0000ff;
                    // For example, pure red 255 gives 76, because 76.5 is truncated. Alpha is then
                    // forced to 0xff.
                    int gray = (int) ((double) red * 0.3 + (double) green * 0.59 + (double) blue * 0.11);
                    gray = 0xff000000 | (gray << 16) | (gray << 8) | gray;
                    pixels[offset] = gray;
                }
            }

            // RGB_565 stores no alpha, which loses nothing because every pixel was made opaque.
            Bitmap newImage = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            newImage.setPixels(pixels, 0, w, 0, 0, w, h);

            try{
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                    newImage.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return files;
    }

    public void buildPdf(List<File> pageFiles, String pdfPath) throws Exception {
        // For exportDir/Title this gives exportDir/Title.pdf, a sibling of the staging folder.
        File pdfFile = new File(new File(pdfPath).getParentFile().getAbsolutePath()
                + File.separator + new File(pdfPath).getName() + ".pdf");
        File imagePath;
        InputStream input;
        int data;
        Image image;

        // The first page is read on its own to size the document, and every page uses that size.
        // get(0) throws on an empty list.
        ByteArrayOutputStream imgBaos = new ByteArrayOutputStream(6144);

        imagePath = pageFiles.get(0);
        input = new FileInputStream(imagePath);
        while ((data = input.read()) != -1) {
            imgBaos.write(data);
        }
        input.close();
        imgBaos.flush();
        image = Image.getInstance(imgBaos.toByteArray());
        float w = image.getScaledWidth();
        float h = image.getScaledHeight();
        imgBaos.close();

        Document document = new Document(new Rectangle(w, h));
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
        document.open();

        for (int i = 0; i < pageFiles.size(); i++) {
            imagePath = pageFiles.get(i);

            // progress spread over 92..99 while pages are added
            EventBus.getDefault().post(new Integer(92 + 7 * i / pageFiles.size()), "file_action_progress");
            imgBaos = new ByteArrayOutputStream(6144);
            input = new FileInputStream(imagePath);
            while ((data = input.read()) != -1) {
                imgBaos.write(data);
            }
            input.close();
            imgBaos.flush();
            image = Image.getInstance(imgBaos.toByteArray());
            Image.getInstance(imgBaos.toByteArray());
            image.setAbsolutePosition(0.0F, 0.0F);
            document.add((Element) image);
            document.newPage();
            imgBaos.close();
        }

        document.close();
        writer.close();
    }

    /**
     * Listeners are notified first. The dialog is then posted to HomeActivity's UI thread, because
     * run() executes on a worker thread.
     */
    private void finishExport(Score score, File targetFile) {
        presenter.addExport(score, exportPdf);
        EventBus.getDefault().post(score.getTitle(), "score_count_change");
        EventBus.getDefault().post(targetFile.getAbsolutePath(), "on_export_complete");
        ToastUtil.showInMain(activity, activity.getString(R.string.export_success, score.toExport(exportPdf).getPath()));
        HomeActivity.sActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new ExportFileAlertDialog(activity, score, exportPdf).show();
            }
        });
    }

    @Override
    public boolean shouldCapProgress() {
        return true;
    }
}
