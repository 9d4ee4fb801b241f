package com.zentetra.twentyonedays;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
