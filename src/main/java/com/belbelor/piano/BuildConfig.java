package com.belbelor.piano;

public final class BuildConfig {
  public static final Boolean DEBUG = false;
}
