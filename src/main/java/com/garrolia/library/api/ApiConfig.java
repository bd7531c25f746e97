package com.garrolia.library.api;

import com.logging.printer.LogPrinter;
import com.quanevik.appshelf.components.BuildConfig;

public class ApiConfig {
    public static String BASE_URL = BuildConfig.DEBUG ? "http://staging.example:9090/" : "https://service.example/";
    /**
     * The news server (AdvApi), read once in Application.onCreate; the channel and news lists are
     * relative to it.
     */
    public static String NEWS_BASE_URL = "http://newswifiapi.dftoutiao.com/newspool/";
    public static String NEWS_CHANNELS_URL = "channels";
    public static String NEWS_LIST_URL = "list";

    static {
        LogPrinter.log("BASE_URL:" + BASE_URL);
    }
}
