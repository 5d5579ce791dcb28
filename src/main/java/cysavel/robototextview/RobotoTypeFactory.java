/*
 * Sets typefaces on text views from font files in the app's assets. applyFont picks the path: an
 * empty name uses defaultFontPath, the light and bold file names go to their caching helpers, and
 * any other name loads a new typeface on every call. Light, bold and fallback typefaces are kept
 * in static fields after their first load and shared by all views.
 */
package cysavel.robototextview;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

public class RobotoTypeFactory {

    /**
     * Read only the first time an empty name is applied, because the fallback is cached after
     * that; a later change here has no effect once the fallback is loaded.
     */
    public static String defaultFontPath = "fonts/Roboto-Light.ttf";

    private static Typeface lightTypeface;
    private static Typeface boldTypeface;
    /**
     * Starts null because lightTypeface is still null when this runs, so the first empty name
     * loads defaultFontPath.
     */
    private static Typeface fallbackTypeface = lightTypeface;

    public static void setDefaultFontPath(String fontPath) {
        defaultFontPath = fontPath;
    }

    /**
     * 设置字体为细体
     */
    public static TextView applyLightFont(TextView textView) {
        if (lightTypeface != null) {
            textView.setTypeface(lightTypeface);
        } else {
            lightTypeface = Typeface.createFromAsset(textView.getContext().getAssets(),
                    "fonts/Roboto-Light.ttf");
            textView.setTypeface(lightTypeface);
        }
        return textView;
    }

    /**
     * 设置字体为粗体
     */
    public static TextView applyBoldFont(TextView textView) {
        if (boldTypeface != null) {
            textView.setTypeface(boldTypeface);
        } else {
            boldTypeface = Typeface.createFromAsset(textView.getContext().getAssets(),
                    "fonts/Roboto-Bold.ttf");

            textView.setTypeface(boldTypeface);
        }
        return textView;
    }

    /**
     * 按字体名设置自定义字体,为空时使用默认字体
     */
    public static void applyFont(TextView textView, String fontFaceString) {
        // Any exception, such as a missing asset, is dropped, and the view keeps the typeface it
        // had.
        try {
            if (TextUtils.isEmpty(fontFaceString)) {
                if (fallbackTypeface == null) {
                    fallbackTypeface = Typeface.createFromAsset(textView.getContext().getAssets(),
                            RobotoTypeFactory.defaultFontPath);
                }
                textView.setTypeface(fallbackTypeface);
            } else {
                if (fontFaceString.equals("fonts/Roboto-Light.ttf")) {
                    applyLightFont(textView);
                } else if (fontFaceString.equals("fonts/Roboto-Bold.ttf")) {
                    applyBoldFont(textView);
                } else {
                    textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(),
                            fontFaceString));
                }
            }
        } catch (Exception e) {}
    }

}
