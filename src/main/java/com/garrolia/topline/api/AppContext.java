package com.garrolia.topline.api;

import com.garrolia.library.api.WifiApi;
import com.garrolia.library.component.ActivityStateHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's server API, as the Application builds it, and data kept while the app runs.
 */
public class AppContext {
    private static final AppContext instance = new AppContext();
    private final Map<String, Object> dataCache = new HashMap<>();

    public static AppContext getInstance() {
        return instance;
    }

    public static WifiApi getApi() {
        return ActivityStateHelper.getWifiApi();
    }

    public static WifiApi getApiService() {
        return ActivityStateHelper.getWifiApi();
    }

    public Map<String, Object> getDataCache() {
        return dataCache;
    }
}
