/*
 * Drives a screen from one root view and one click listener. findViewById caches each view it
 * finds by id. Visibility helpers accept views or ids, and the click, text, image, colour and size
 * setters build on those lookups. Some id paths use the cache and others search the root directly,
 * which matters when the hierarchy changes. setText throws in debug mode when its view or content
 * is missing.
 */
package lib.tan8.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewHelper {
    View mRootView;
    View.OnClickListener mOnClickListener  ;
    /**
     * Only successful lookups are stored, for the helper's lifetime. A view later replaced in the
     * hierarchy is still returned from here, and missing ids are searched again each time.
     */
    private Map<Integer, View> viewCacheMap = new HashMap<Integer, View>();
    public ViewHelper(View.OnClickListener onClickListener, View rootView) {
        this.mOnClickListener = onClickListener;
        this.mRootView = rootView;
    }

    /**
     * Resolves through controlView(View, int, int...), which searches the root directly instead of
     * the cache and skips ids not found.
     */
    public void show(int... ids) {
        controlView(mRootView, View.VISIBLE, ids);
    }

    public void show(View... views) {
        controlView(View.VISIBLE, views);
    }

    public void gone(View... views) {
        controlView(View.GONE, views);
    }

    public View findViewById (int id) {
        View view = null;
        if(viewCacheMap.containsKey(id)) {
            view = viewCacheMap.get(id);
        }else {
            view = mRootView.findViewById(id);
            if(view!=null) {
                viewCacheMap.put(id, view);
            }
        }
        return view;
    }

    public void gone(int... ids) {
        controlView(mRootView, View.GONE, ids);
    }
    public void invisible (View... views) {
        controlView(View.INVISIBLE, views);
    }

    public void invisible (int... ids) {
        controlView(mRootView, View.INVISIBLE, ids);
    }


    public void showToast (String msgStr) {
        if (mRootView != null) {
            Toast.makeText(mRootView.getContext(), msgStr, Toast.LENGTH_SHORT).show();
        }
    }

    public void setOnClickListener(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setOnClickListener(mOnClickListener);
            }
        }
    }

    /**
     * Looks each id up under the given root without the cache, and does not skip ids; every id
     * must exist there.
     */
    public void setOnClickListener(View rooView, Integer... ids) {
        int id = 0;
        for (int i = 0; i < ids.length; i++) {
            id = ids[i];
            View view = rooView.findViewById(id);
            view.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Uses the cached lookup and skips ids that resolve to no view.
     */
    public void setOnClickListener (Integer... ids) {
        int id = 0;
        View view = null;
        for (int i = 0; i < ids.length; i++) {
            id = ids[i];
            view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(mOnClickListener);
            }
        }
    }


    public void setOnClickListener (View.OnClickListener onClickListener, Integer... ids) {
        int id = 0;
        View view = null;
        for (int i = 0; i < ids.length; i++) {
            id = ids[i];
            view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        }
    }

    public void setText(Integer id, Integer resId) {
        setText(id, mRootView.getContext().getString(resId));
    }

    /**
     * In release builds a missing TextView or null content is ignored; with TanDebug.mIsDebug set
     * it throws IllegalStateException. A null root makes the call do nothing either way.
     */
    public void setText (Integer id, String content) {
        if (mRootView != null) {
            TextView text = (TextView) findViewById(id);
            if (text != null && content != null) {
                text.setText(content);
            }
            else if (TanDebug.mIsDebug) {
                throw new IllegalStateException("Has null Value setted");
            }
        }
    }

    public void setText(View rootView, Integer id, String content) {
        if (rootView != null) {
            // The view is looked up directly under rootView, bypassing the cache.
            TextView text = (TextView)rootView.findViewById(id);
            if (text != null && content != null) {
                text.setText(content);
            } else if ( TanDebug.mIsDebug ) {
                throw new IllegalStateException("Has null Value setted");
            }
        }
    }

    public void setImage(int imageId, int resId) {
        // The id must name an existing ImageView, or the cast or the call fails.
        ImageView imageView = (ImageView) findViewById(imageId);
        imageView.setImageResource(resId);
    }

    public void setImage(int imageId, String url) {
        ImageView imageview = (ImageView) findViewById(imageId);
        // UILUtil.setImage ignores a null view or an empty URL, so a missing id does no harm here.
        UILUtil.setImage(imageview, url);

    }

    public void setImage (int imageId, String url, com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener imageLoadingListener) {
        ImageView imageview = (ImageView) findViewById(imageId);
        UILUtil.setImage(imageview, url, imageLoadingListener);
    }

    public void setBackground(int id, int resId) {
        View bg = findViewById(id);
        bg.setBackgroundResource(resId);
    }

    public void controlView(int visibilityCode, View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                if (view == null) {
                    continue;
                }
                view.setVisibility(visibilityCode);
            }
        }
    }

    public void controlView(int visibilityCode, Integer... ids) {
        int id = 0;
        if (ids != null && ids.length > 0) {

            View view = null;
            for (int i = 0; i < ids.length; i++) {
                id = ids[i];
                view = mRootView.findViewById(id);
                if (view == null) {
                    continue;
                }
                controlView(visibilityCode, view);
            }
        }
    }

    public void controlView(View rootView, int visibilityCode, int... ids) {
        int id = 0;
        // Missing ids leave null slots in the array, and the View overload skips them.
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            id = ids[i];
            View view = rootView.findViewById(id);
            views[i] = view;
        }
        controlView(visibilityCode, views);
    }

    public List<View> findViewList(int... ids) {
        // Returns null when no ids are given. Otherwise the list keeps the ids' order and holds
        // null for ids not found, bypassing the cache.
        if (ids.length > 0) {
            List<View> views = new ArrayList<View>();
            int id = 0;
            for (int i = 0, len = ids.length; i < len; i++) {
                id = ids[i];
                views.add(mRootView.findViewById(id));
            }
            return views;
        }
        return null;
    }

    public View getRootView() {
        return mRootView;
    }

    public void setTextColor (int viewId, int colorResId) {
        View view = findViewById(viewId);
        // Views that are missing or not TextViews are left unchanged. The colour is resolved
        // through the root's context.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(mRootView.getContext().getResources().getColor(colorResId));
        }
    }

    public void setViewWidth (View view, int width) {
        // The width is in pixels and replaces the current value, and the view must already have
        // layout params. Calling setLayoutParams again makes the change trigger a new layout.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        layoutParams.width = width;

        view.setLayoutParams(layoutParams);
    }

    public void setViewHeight (View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        layoutParams.height = height;

        view.setLayoutParams(layoutParams);
    }
}
