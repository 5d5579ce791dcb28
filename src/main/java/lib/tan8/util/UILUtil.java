/*
 * Wraps the Universal Image Loader singleton for loading images into ImageViews. It supplies
 * DisplayImageOptions in three forms: one lazily built shared default, fresh per-call builds with
 * caller placeholders or a fade, and rounded corners. Each setImage overload picks or builds
 * options and passes the view, URL and listeners to ImageLoader.displayImage. When mIsMemTest is
 * true, every overload returns first. forceClearUrlCache evicts a URL from both of the loader's
 * caches.
 */
package lib.tan8.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import lib.tan8.R;

/**
 * 图片加载工具类
 */
public class UILUtil {

    /**
     * Gray placeholder shared by the default and rounded options for loading, empty URIs and
     * failure.
     */
    private static int sDefaultImageResId = R.drawable.gray_button_background;
    private static DisplayImageOptions nonfadeOptions = null;
    private static boolean mIsMemTest = false;

    public static DisplayImageOptions getOptionInstance (boolean useFade) {
        // Double-checked creation: the field is read once without the lock, then checked again
        // inside it, so concurrent first callers build one instance.
        DisplayImageOptions option = nonfadeOptions;
        if (nonfadeOptions == null) {
            synchronized (UILUtil.class) {
                if (nonfadeOptions == null) {
                    // No displayer is set, so images appear without a fade. Power-of-two
                    // downsampling keeps decoded bitmaps small.
                    nonfadeOptions = new DisplayImageOptions.Builder()
                            .showImageOnLoading(sDefaultImageResId)
                            .showImageForEmptyUri(sDefaultImageResId)
                            .showImageOnFail(sDefaultImageResId)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                            .bitmapConfig(Bitmap.Config.RGB_565)// 设置解析算法，使用更少的内存，但是比较模糊
                            .build();
                    option = nonfadeOptions;
                }
            }
        }

        return option;
    }

    public static DisplayImageOptions getOptionInstance() {
        return getOptionInstance(true);
    }

    /**
     *
     * @param loadingResId
     * @param defaultResId
     * @param failureResId
     * @param animationResId
     * @param useMemoryCache
     * @param useDiskCache
     * @return
     */
    public static DisplayImageOptions getOptionInstance(int loadingResId, int defaultResId, int failureResId, int animationResId, boolean useMemoryCache, boolean useDiskCache) {
        // Built anew on every call, unlike the shared instance, and fades each image in over 300
        // ms.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(failureResId)
                .cacheInMemory(useMemoryCache)
                .cacheOnDisk(useDiskCache)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    // 圆角图片的加载配置
    public static DisplayImageOptions getRoundOptionByCornerRadius(int radius) {
        // The radius is in pixels. No scale type is set, so the library default applies instead of
        // power-of-two sampling.
        return new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(radius))
                .showImageOnLoading(sDefaultImageResId)
                .showImageForEmptyUri(sDefaultImageResId)
                .showImageOnFail(sDefaultImageResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    public static ImageLoader getImageLoaderInstance() {
        return ImageLoader.getInstance();
    }

    /**
     * 设置图片加载
     *
     * @param imageView
     * @param url
     */

    public static void setImage(ImageView imageView, String url) {
        if (mIsMemTest) {
            return;
        }
        // A null view or a null or empty URL is ignored entirely, so not even the placeholder is
        // shown.
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        ImageLoader.getInstance().displayImage(url, imageView, getOptionInstance(), new SimpleImageLoadingListener());
    }

    /**
     *
     * @param imageView
     * @param url
     * @param options
     */

    public static void setImage(ImageView imageView, String url, DisplayImageOptions options) {
        if (mIsMemTest) {
            return;
        }
        // No null checks here; the view, URL and options go straight to the loader.
        ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener());
    }

    /**
     * 设置图片加载
     *
     * @param imageView
     * @param url
     * @param listener
     */

    public static void setImage(ImageView imageView, String url, ImageLoadingListener listener) {
        if (mIsMemTest) {
            return;
        }

        if (imageView == null) {
            return;
        }
        // Unlike the two-argument overload, an empty URL is passed on, so the loader shows the
        // empty-URI image.
        ImageLoader.getInstance().displayImage(url, imageView, getOptionInstance(), listener);
    }

    /**
     * 设置图片加载
     *
     * @param imageView
     * @param url
     * @param listener
     * @param options
     */

    public static void setImage(ImageView imageView, String url, ImageLoadingListener listener, DisplayImageOptions options) {
        if (mIsMemTest) {
            return;
        }

        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    public static void setImage(ImageView imageView, String url, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        if (mIsMemTest) {
            return;
        }

        ImageLoader.getInstance().displayImage(url, imageView, getOptionInstance(), listener, progressListener);
    }

    /**
     * 设置图片加载
     *
     * @param imageView
     * @param url
     * @param listener
     * @param progressListener
     * @param options
     */
    public static void setImage(ImageView imageView, String url, ImageLoadingListener listener, ImageLoadingProgressListener progressListener, DisplayImageOptions options) {
        if (mIsMemTest) {
            return;
        }

        ImageLoader.getInstance().displayImage(url, imageView, options, listener, progressListener);
    }


    /**
     *
     * @param imageView ImageView
     * @param uri url
     * @param defaultResId 默认图片Resource Id
     */
    public static void setImage(ImageView imageView, String uri, int defaultResId) {
        // Options are built per call, with defaultResId used for loading, empty URI and failure.
        // If building or starting the load throws, the default resource is set directly on the
        // view.
        try {
            if (mIsMemTest) {
                return;
            }

            if (imageView == null) {
                return;
            }
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(uri, imageView, options);
        } catch (Exception e){
            if (imageView != null)
            imageView.setImageResource(defaultResId);
        }
    }

    /**
     *
     * @param imageView ImageView
     * @param uri url
     * @param defaultDrawable 默认图片
     */
    public static void setImage(ImageView imageView, String uri, Drawable defaultDrawable) {
        if (mIsMemTest) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // Same as the resource-id overload but with a Drawable placeholder and without the
        // exception fallback.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultDrawable).showImageForEmptyUri(defaultDrawable).showImageOnFail(defaultDrawable).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }


    /**
     *
     * @param imageView ImageView
     * @param uri url
     * @param defaultResId 默认图片Resource Id
     * @param errorResId 失败图片Resource Id
     */
    public static void setImage(ImageView imageView, String uri, int defaultResId, int errorResId) {
        if (mIsMemTest) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // defaultResId shows only while loading; errorResId covers both an empty URI and a failed
        // load.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultResId).showImageForEmptyUri(errorResId).showImageOnFail(errorResId).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /**
     * 强制删除缓存
     * @param url
     */
    public static void forceClearUrlCache (String url) {
        // Evicts the URL from the memory and disk caches so the next display loads it again from
        // its source. Views already showing the bitmap keep it.
        MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());

        DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
    }
}
