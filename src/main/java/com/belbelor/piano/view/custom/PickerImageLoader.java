package com.belbelor.piano.view.custom;

import com.imnjh.imagepicker.ImageLoader;

/**
 * Image loader handed to the image picker at start (PianoApplication.initImagePicker).
 */
public class PickerImageLoader implements ImageLoader {
}
