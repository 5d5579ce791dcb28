// Stand-in for the SImagePicker library (com.imnjh:imagepicker, not served by the registry): only the
// members this app calls. It picks through the system picker or camera instead of its own gallery.
package com.imnjh.imagepicker;

import android.content.Context;

/** Application-wide picker settings, given to SImagePicker.init. */
public class PickerConfig {
    private final Context appContext;
    private final ImageLoader imageLoader;
    private final int toolbarColor;

    private PickerConfig(Builder builder) {
        appContext = builder.appContext;
        imageLoader = builder.imageLoader;
        toolbarColor = builder.toolbarColor;
    }

    public static class Builder {
        private Context appContext;
        private ImageLoader imageLoader;
        private int toolbarColor;

        public Builder setAppContext(Context appContext) {
            this.appContext = appContext;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setToolbarColor(int toolbarColor) {
            this.toolbarColor = toolbarColor;
            return this;
        }

        public PickerConfig build() {
            return new PickerConfig(this);
        }
    }
}
