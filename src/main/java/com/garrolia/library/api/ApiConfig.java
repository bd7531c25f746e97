package com.garrolia.library.api;

import com.logging.printer.LogPrinter;
import com.quanevik.appshelf.components.BuildConfig;

public class ApiConfig {
    public static String BASE_URL = BuildConfig.DEBUG ? "http://staging.example:9090/" : "http://service.example/";

    static {
        LogPrinter.log("BASE_URL:" + BASE_URL);
    }
}
