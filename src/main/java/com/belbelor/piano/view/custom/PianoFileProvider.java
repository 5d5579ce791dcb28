/*
 * FileProvider subclass with no added behaviour, giving the app its own provider class.
 */
package com.belbelor.piano.view.custom;

import androidx.core.content.FileProvider;

public class PianoFileProvider extends FileProvider {
}
