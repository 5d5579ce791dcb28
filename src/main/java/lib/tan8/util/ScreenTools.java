/*
 * Converts between dp and pixel sizes, reads screen metrics, tells phones from tablets, opens raw
 * and asset resources, and positions views. Most static helpers read the DisplayMetrics of the
 * application context from MyApplication on every call, so results follow the current
 * configuration. The Context overloads read the metrics of the context they are given. The view
 * helpers measure with unspecified specs and read on-screen coordinates;
 * setViewsPivotAlignInRelativeLayout combines them to compute a left margin.
 */
package lib.tan8.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtania.MyApplication;
import com.evtania.util.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
  * 屏幕工具类
  * 属性，通常是int,float值
  * 常用的方法
  *     1，dip，dp与px转换
 *     2，获取屏幕的宽与高(px)，Density
 *     3，获取xdpi, ydpi,DensityDpi
 *     4，获取xml中的属性间距dimens.xml
  * */
public class ScreenTools {
	
	/** 电脑上为为7.公式为sqrt（宽的平方+高的平方）。*/
	public final static double ADAPT_MIN_SIZE_FOR_PAD_SCREEN = 7;
	/**
	 * Starts true, and checkScreen never sets it back to true once a large screen has cleared it.
	 */
	public static boolean isPhone = true;


	/**
	 * Estimates the physical diagonal in inches from pixels divided by per-axis dpi. At 1080x1920
	 * pixels and 480 dpi the sides are 2.25 and 4 inches, a diagonal near 4.6, so isPhone stays
	 * true. At 1600x2560 pixels and 320 dpi the sides are 5 and 8 inches, about 9.4, which exceeds
	 * 7.
	 */
	public static void checkScreen() {
		Resources resource = MyApplication.getContext().getResources();
		DisplayMetrics dm = resource.getDisplayMetrics();
		double x = dm.widthPixels / dm.xdpi;
		double y = dm.heightPixels / dm.ydpi;
		double screenSize = Math.sqrt(x*x + y*y);
		if (screenSize > ADAPT_MIN_SIZE_FOR_PAD_SCREEN) {
			isPhone = false;
		}
	}

	
    /**
     *  检查当前屏幕和方向是不是横向的
     *
     * @param activity
     * @return [ true:横向, false:纵向 ]
     */
    public static boolean getOrietation(Context activity) {
        if (activity == null) {
            return false;
        }

        // The argument must be an Activity or the cast throws ClassCastException. Only the plain
        // landscape request counts; sensor, reverse and unspecified requests all return false.
        int orientation = ( (Activity) activity).getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }
	
	
	public static final  int BIT_WIDTH = 0;
	public static final  int BIT_HEIGHT = 1;
	/**
	 * Scratch holder reused by getXmlDef, which locks on it so concurrent callers do not overwrite
	 * each other's value.
	 */
	private static TypedValue mTmpValue = new TypedValue();

	/**
	 * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 11 dp at
	 * density 1.5 is 16.5, which becomes 17.
	 */
	public static int dip2px(float dpValue) {
		return (int) (dpValue * ScreenTools.getDensity() + 0.5f);
    }

    /*
     * 获取当前xml中的尺寸大小
     */
	public static int getXmlDef(int id) {
		synchronized (mTmpValue) {
			TypedValue value = mTmpValue;
			MyApplication.getContext().getResources().getValue(id, value, true);
			// complexToFloat returns the number written in the resource without applying its unit,
			// so 16dp yields 16, and the cast drops any fraction.
			return (int) TypedValue.complexToFloat(value.data);
		}
	}
	
	public static int dip2px(int dpValue) {
		return (int) (dpValue * ScreenTools.getDensity() + 0.5d);
	}

	/**
	 * Scales a height designed for a 480-pixel-wide screen to the real width, multiplying before
	 * dividing: at width 1080, a height of 100 becomes 108000 / 480 = 225.
	 */
	public static int get480Height(int height) {
		return getScreenWidth() * height / 480;
	}

	/** 获得设备分辩。 */
	public static float getDensity() {
		return MyApplication.getContext().getResources().getDisplayMetrics().density;
	}

	public static int getScreenDensityDpi() {
		return MyApplication.getContext().getResources().getDisplayMetrics().densityDpi;
	}

    public static int getScreenHeight() {
		return MyApplication.getContext().getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth() {
		return MyApplication.getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static float getXdpi() {
		return MyApplication.getContext().getResources().getDisplayMetrics().xdpi;
	}

	public static float getYdpi() {
		return MyApplication.getContext().getResources().getDisplayMetrics().ydpi;
	}

	/**
	 * Inverse of dip2px with the same rounding: 17 px at density 1.5 is 11.33, plus 0.5 gives
	 * 11.83, cast to 11.
	 */
	public static int px2dip(float pxValue) {
		return (int) (pxValue / ScreenTools.getDensity() + 0.5f);
	}

	public static int px2dip(int pxValue) {
		return (int) (pxValue / ScreenTools.getDensity() + 0.5d);
	}
    public static int getTextSizeFromXML(int dimenId){
        return getXmlDef( dimenId );
    }

    /**
     *  将ID指向的xml文件中的属性当做dp转换成当前Dpi的px
     *
     * @param[in] id
     */
    public static int getPixFromDPInXML2(int id) {
        // The raw number is treated as dp whatever unit the XML declares, so an entry of 16 at
        // density 3 becomes 48 px.
        int dip = getXmlDef(id);
        int px = (int)dip2px(dip);
        return px;

    }
	public static InputStream getRawResInputById(int resId) {
		return MyApplication.getContext().getResources().openRawResource(resId);
	}

    /**
     * Returns null after printing the stack trace when the asset cannot be opened. A returned
     * stream belongs to the caller, who must close it.
     */
    public static InputStream getResourcesByPath(String fileName) {
        try {
            InputStream inputStream = MyApplication.getContext().getResources().getAssets().open(fileName);
            return inputStream;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Decodes an asset image and closes its stream; null when it cannot be read. */
    public static Bitmap getBitmapByPath(String fileName) {
        // The finally block closes any opened stream even if decoding throws, and ignores errors
        // from close.
        InputStream in = getResourcesByPath(fileName);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

	public static LinearLayout.LayoutParams getLinearLayoutParams(int width,
                                                                  int height) {
		int w = dip2px(width);
		int h = dip2px(height);
		return new LinearLayout.LayoutParams(w, h);
	}
	public static final float getHeightInPx(Context context) {
		final float height = context.getResources()
				.getDisplayMetrics().heightPixels;
		return height;
	}

	public static final float getWidthInPx(Context context) {
		final float width = context.getResources()
				.getDisplayMetrics().widthPixels;
		return width;
	}

	public static final int getHeightInDp(Context context) {
		final float height = context.getResources()
				.getDisplayMetrics().heightPixels;
		return ScreenTools.px2dip(context, height);
	}

	public static final int getWidthInDp(Context context) {
		final float width = context.getResources()
				.getDisplayMetrics().widthPixels;
		return ScreenTools.px2dip(context, width);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources()
				.getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources()
				.getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	public static int px2sp(Context context, float pxValue) {
		final float scale = context.getResources()
				.getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	public static int sp2px(Context context, float spValue) {
		final float scale = context.getResources()
				.getDisplayMetrics().density;
		return (int) (spValue * scale + 0.5f);
	}
	
	public static int[] getPoint(View view) {

		int[] xyLoc = new int[2];
		view.getLocationOnScreen(xyLoc);
		// Measuring with unspecified zero specs fills getMeasuredWidth and getMeasuredHeight. The
		// returned array holds only the screen x and y.
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
		return xyLoc;
	}

	public static int getPointWidth(View view) {

		int[] xyLoc = new int[2];
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
		view.getLocationOnScreen(xyLoc);

		// Returns index 0, the screen x of the view's left edge.
		return xyLoc[0];
	}
	public static int getPointHeight(View view) {
		int[] xyLoc = new int[2];
		view.getLocationOnScreen(xyLoc);
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
		return xyLoc[1];
	}

	/**
	 * Afterwards getMeasuredWidth and getMeasuredHeight hold the size the view wants with no
	 * parent limit. getWidth and getHeight come from layout and are not changed here.
	 */
	public static void  measureView (View view) {
		view.measure(
				View.MeasureSpec.makeMeasureSpec(0,	View.MeasureSpec.UNSPECIFIED), 
				View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
	}
	/**   
	 *  Notice 控件对齐button控件中线位置，  
	 *    
	 */
	public static void setViewsPivotAlignInRelativeLayout(View notice_text, View button) {		
		measureView (button);
		measureView (notice_text);
        int bx = getPointWidth(button);
		int w_end = bx;
		int w = button.getWidth();
		int nw = notice_text.getWidth();
		// Centres the notice on the button's centre line. A button at screen x 100 and 60 wide,
		// with a 120-wide notice, gives 100 - (120 - 60) / 2 = 70, so both centres sit at 130. The
		// screen x is used as a margin inside the parent, which lines up only when that parent
		// starts at screen x 0.
		int leftMargin = w_end-(nw-w)/2;
		Logger.logDebug("setViewsPivot", "notice  width:"+getScreenWidth());
		Logger.logDebug("setViewsPivot", "button  width:"+getScreenWidth());
		Logger.logDebug("setViewsPivot", "button  leftM:"+leftMargin);

		// The cast requires a RelativeLayout parent. The other three margins are reset to 0.
		RelativeLayout.LayoutParams mRelativeParams = (RelativeLayout.LayoutParams) notice_text.getLayoutParams();
		mRelativeParams.setMargins(leftMargin, 0, 0, 0);
		notice_text.setLayoutParams(mRelativeParams);
	
	}
	/**
	 * An instance method, unlike the rest of the class: it gives the screen width as a truncated
	 * percentage of 480, so 1080 gives 225.
	 */
	public int getScal(){
		return ScreenTools.getScreenWidth()*100/480 ; 
	}
	public int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	

}
