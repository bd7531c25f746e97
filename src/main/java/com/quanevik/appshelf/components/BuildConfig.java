package com.quanevik.appshelf.components;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
