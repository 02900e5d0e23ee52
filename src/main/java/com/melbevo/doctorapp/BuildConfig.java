package com.melbevo.doctorapp;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
