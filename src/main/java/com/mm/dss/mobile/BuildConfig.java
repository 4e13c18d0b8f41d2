package com.mm.dss.mobile;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
