package com.quanevik.appshelf.components;

/**
 * Run-time switches of the library. debug starts from the build's flag.
 */
public class AppConfig {
    public static boolean debug = BuildConfig.DEBUG;
}
