/*
 * Lets a layout click handler reload the held WebView's current page; the passed View is ignored.
 */
package com.garrolia.library.component.web;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

public class WebReloader {
    private WebView webView;

    public WebReloader(WebView webView) {
        this.webView = webView;
    }

    public void reload(View view){
        webView.reload();
    }
}
