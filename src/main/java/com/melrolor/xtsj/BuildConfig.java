package com.melrolor.xtsj;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
