package com.fenvatec.customrecruiter.xqyc;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
