package com.cylatra;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "love.you.hearts.roses.free.lwphqhd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "love_you_hearts_roses_free_lwphqhd";
  public static final int VERSION_CODE = 424;
  public static final String VERSION_NAME = "6.9.34";
}
