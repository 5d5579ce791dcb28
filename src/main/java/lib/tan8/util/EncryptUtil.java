package lib.tan8.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.belbelor.piano.util.AesEncryption;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The score files' encryption: a file holds {@link AesEncryption} text of the Base64 of its bytes,
 * always under the app's own key ({@link AesEncryption#getKey()}); the key arguments of the callers
 * are not used.
 */
public class EncryptUtil {

    /**
     * The text a score file holds for data.
     */
    public static String encrypt(byte[] data) {
        return AesEncryption.encrypt(Base64.encodeToString(data, Base64.NO_WRAP), AesEncryption.getKey());
    }

    private static byte[] decrypt(String text) throws Exception {
        return Base64.decode(AesEncryption.decrypt(text, AesEncryption.getKey()), Base64.NO_WRAP);
    }

    /**
     * The score's note data ("metadate").
     */
    public static byte[] decryptInfo(File file, String key) throws Exception {
        return decrypt(FileUtils.readFileToString(file, StandardCharsets.UTF_8));
    }

    /**
     * A sheet page's image bytes.
     */
    public static byte[] decryptImage(File file, String key) throws Exception {
        return decrypt(FileUtils.readFileToString(file, StandardCharsets.UTF_8));
    }

    /**
     * Writes the page's image bytes to target.
     */
    public static void decryptImage(File file, File target, String key) throws Exception {
        FileUtils.writeByteArrayToFile(target, decryptImage(file, key));
    }

    /**
     * The page's bitmap, or null when the file can't be read.
     */
    public static Bitmap decryImageToBitmap(File file, String key) {
        try {
            byte[] data = decryptImage(file, key);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
}
