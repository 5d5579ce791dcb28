/*
 * Adds nothing to YpadPlayerListener and only gives that contract a name in this package.
 */
package com.belbelor.kara.listener;

import com.belbelor.listener.YpadPlayerListener;

public interface KaraPlayerController extends YpadPlayerListener {
}
