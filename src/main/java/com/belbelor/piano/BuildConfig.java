package com.belbelor.piano;

public final class BuildConfig {
  public static final Boolean DEBUG = false;
  /** Whether the "me" page shows the app's version. */
  public static final boolean SHOW_VERSION = true;
}
