// Stand-in for the SImagePicker library (com.imnjh:imagepicker, not served by the registry): only the
// members this app calls. It picks through the system picker or camera instead of its own gallery.
package com.imnjh.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.imnjh.imagepicker.FileChooseInterceptor;
import com.imnjh.imagepicker.PickerAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Opens the system image picker (and the camera when asked), saves the chosen image as a JPEG file,
 * cropped to a centred square when a crop path is given, lets the interceptor check it, and returns
 * its path.
 */
public class PhotoPickerActivity extends Activity implements PickerAction {
    public static final String EXTRA_RESULT_SELECTION = "EXTRA_RESULT_SELECTION";
    public static final String PARAM_SHOW_CAMERA = "PARAM_SHOW_CAMERA";
    public static final String PARAM_CROP_PATH = "PARAM_CROP_PATH";
    public static final String PARAM_FILE_INTERCEPTOR = "PARAM_FILE_INTERCEPTOR";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(pick, null);
        if (getIntent().getBooleanExtra(PARAM_SHOW_CAMERA, false)) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        Bitmap bitmap = null;
        boolean taken = false;
        if (resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                bitmap = decode(uri);
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                bitmap = (Bitmap) data.getExtras().get("data");
                taken = true;
            }
        }
        String path = bitmap == null ? null : save(bitmap);
        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Exactly one path goes back in this stub, while the library's own grid lets the user pick
        // several images, up to a chosen count.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        FileChooseInterceptor interceptor = getIntent().getParcelableExtra(PARAM_FILE_INTERCEPTOR);
        if (interceptor == null || interceptor.onFileChosen(this, paths, taken, RESULT_OK, this)) {
            proceedResultAndFinish(paths, taken, RESULT_OK);
        }
    }

    @Override
    public void proceedResultAndFinish(ArrayList<String> selected, boolean original, int resultCode) {
        setResult(resultCode, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION, selected));
        finish();
    }

    private Bitmap decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private String save(Bitmap bitmap) {
        String cropPath = getIntent().getStringExtra(PARAM_CROP_PATH);
        File file = cropPath != null ? new File(cropPath)
                : new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        // In this stub the crop is always a centred square, made without asking the user; the
        // library first lets the user set the crop on a screen of its own.
        if (cropPath != null) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
