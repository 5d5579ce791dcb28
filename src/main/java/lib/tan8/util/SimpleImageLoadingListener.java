package lib.tan8.util;

/**
 * The loader listener the app's image calls hand to UILUtil; callers override what they need.
 */
public class SimpleImageLoadingListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
}
