package com.pb.stopguide;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
