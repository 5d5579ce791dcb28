/*
 * Base for dialogs built around one content view: the constructor measures the screen, asks the
 * subclass for the view, wraps it in a ViewHelper and lets the subclass bind listeners, and
 * createDialog later puts that view into a new themed Dialog sized and placed from the protected
 * fields. Subclasses set width, height, gravity, position, theme, animation and listeners before
 * show, which builds a fresh Dialog on every call and remembers it for dismiss. The static tag,
 * isLargeScreen and widthRatio are shared by all instances and rewritten by each constructor.
 */
package lib.tan8.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import lib.tan8.R;
import lib.tan8.util.ViewHelper;

public abstract class DialogManager implements View.OnClickListener {
    public static String tag = "DialogManager";
    public static boolean isLargeScreen;
    public static float widthRatio;

    protected float heightRatio;

    protected ViewHelper viewHelper;

    private Dialog dialog;

    protected Dialog shownDialog;

    protected int[] position;

    protected View contentView;

    protected Context context;

    protected int gravity = Gravity.CENTER;

    protected int theme = R.style.custom_dialog;

    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    protected int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    protected int windowAnimations = android.R.style.Animation_Dialog;

    protected DialogInterface.OnDismissListener dismissListener;

    protected CharSequence title;

    protected DialogInterface.OnKeyListener keyListener;

    protected int screenWidth;

    protected int screenHeight;

    protected int densityDpi;

    protected float density;

    protected boolean isLandscape;

    protected float scale;

    private DialogInterface.OnCancelListener cancelListener;

    public DialogManager(Context context) {
        this.context = context;
        // Metrics are computed first so createContentView and bindViews can already use scale and
        // the ratios; the content view must exist before ViewHelper wraps it.
        initMetrics();
        this.contentView = createContentView();
        this.viewHelper = new ViewHelper(this, this.contentView);
        initialize();
        bindViews();
        tag = getClass().getSimpleName();
    }

    protected void initialize() {
    }

    protected abstract View createContentView();

    /**
     * implement for bind LIstener
     */
    protected abstract void bindViews();


    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Dialog createDialog() {
        dialog = new Dialog(this.context, theme);
        // A view can have only one parent, so the content view is detached from an earlier
        // dialog's window before being set again.
        if (this.contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
        }
        dialog.setContentView(this.contentView);
        dialog.setTitle(this.title);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setWindowAnimations(this.windowAnimations);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = this.width;
        params.gravity = this.gravity;
        params.width = this.width;
        // position holds x and y offsets applied relative to gravity; null keeps the window's
        // default placement.
        if (position != null) {
            params.x = position[0];
            params.y = position[1];
        }
        // A height of 0 leaves the window's height as the theme set it.
        if (this.height != 0) {
            params.height = this.height;
        }
        shownDialog = dialog;
        window.setAttributes(params);
        if (this.dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        if (this.keyListener != null) {
            shownDialog.setOnKeyListener(keyListener);
        }
        if (this.cancelListener != null) {
            shownDialog.setOnCancelListener(cancelListener);
        }
        return dialog;
    }

    public void show() {
        createDialog().show();
    }

    public void dismiss() {
        if (shownDialog != null) {
            shownDialog.dismiss();
            shownDialog = null;
        }
    }

    private void initMetrics() {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;

        // always keep the portrait orientation of the size
        if (this.screenWidth > this.screenHeight) {
            this.isLandscape = true;
            this.screenWidth = this.screenHeight;
            this.screenHeight = metrics.widthPixels;
        }
        this.density = this.context.getResources().getDisplayMetrics().density;
        this.densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;

        // screen diagonal in inches above 6 counts as a large screen
        double diagonalLength = Math.sqrt(this.screenWidth * this.screenWidth
                + this.screenHeight * this.screenHeight);
        // For a 1080 by 1920 screen at density 3, the diagonal is about 2203 pixels, or about 4.6
        // inches at 160 pixels per inch per density unit, so it is not large; scale is then 1080 /
        // 480 = 2.25, widthRatio 2.25 and heightRatio 1920 / 800 = 2.4.
        if (diagonalLength / (160 * density) > 6) {
            isLargeScreen = true;
        } else {
            isLargeScreen = false;
        }

        // Large screens keep scale at 1, so sizes are not stretched by the width ratio.
        if (isLargeScreen) {
            this.scale = 1.0f;
        } else {
            this.scale = screenWidth / 480.0f;
        }

        widthRatio = this.screenWidth / 480.0f;
        heightRatio = this.screenHeight / 800.0f;
    }

    public View findViewById(int id) {
        return viewHelper.findViewById(id);
    }

    public Resources getResources() {
        return this.context.getResources();
    }

    /**
     * Reads the raw width from the application context, so unlike screenWidth it is not swapped to
     * portrait.
     */
    public int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getApplicationContext().getResources()
                .getDisplayMetrics().heightPixels;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Click listener that closes the dialog of the DialogManager stored in owner.
     */
    public class DismissListener implements View.OnClickListener {
        DialogManager owner;

        @Override
        public void onClick(View v) {
            dismiss();
        }

        public void dismiss() {
            owner.dismiss();
        }

    }
}
