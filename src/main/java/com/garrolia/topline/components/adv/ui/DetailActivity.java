/*
 * A WebViewActivity subclass that reports its screen as news_detail. Both open methods build the
 * same Intent through startWithExtras and differ only in argument order; that Intent names
 * WebViewActivity.
 */
package com.garrolia.topline.components.adv.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import com.garrolia.library.util.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

public class DetailActivity extends WebViewActivity {

    public static void open(Context context, Bundle extras, String url, String title, int type) {
        WebViewActivity.startWithExtras(context, url, title, type, extras);
    }

    public static void openWithExtras(Context context, String url, String title, int type, Bundle extras) {
        WebViewActivity.startWithExtras(context, url, title, type, extras);
    }

    @Override
    public String getPageName() {
        return "news_detail";
    }

    /**
     * Separate from WebViewActivity's page type; it is read from the type extra, not webView_type.
     */
    private int pageType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        Intent intent = getIntent();
        pageType = intent.getIntExtra("type", 0);
        Log.e("type---",pageType+"--");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }
    @Override
    public void onStart() {
        super.onStart();
        StatisticsUtils.pageStart(this, getPageName());
    }

    @Override
    public void onStop() {
        super.onStop();
        StatisticsUtils.pageEnd(this, getPageName());
    }
}
