// Stand-in for the SImagePicker library (com.imnjh:imagepicker, not served by the registry): only the
// members this app calls. It picks through the system picker or camera instead of its own gallery.
package com.imnjh.imagepicker;

/**
 * Loads the thumbnails of the picker's gallery. This stand-in hands picking to the system picker,
 * which shows the images itself, so it calls no loader method.
 */
public interface ImageLoader {
}
