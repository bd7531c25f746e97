/*
 * Hosts a com.tencent.smtt WebView that loads the URL from the load_url extra, with back, close
 * and refresh buttons and a progress bar. The webView_type extra picks the screen variant: 1 shows
 * an app ad and binds its download state, 2 shows a message titled from preferences, 3 hides the
 * title, and 4 shows the user agreement. With 0 or any other value, the layout's defaults stay.
 * Download links are handed to any app that can view them, and page statistics are sent only for
 * types 0 and 1.
 */
package com.garrolia.topline.components.adv.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garrolia.library.component.web.WebReloader;
import com.garrolia.library.databinding.ActivityWebViewBinding;
import com.garrolia.library.download.AppStatusManager;
import com.garrolia.library.download.DownloadStateReceiver;
import com.garrolia.library.download.StateCallback;
import com.garrolia.library.download2.DownloadHelper;
import com.garrolia.library.download2.DownloadManager;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.components.ContextHolder;
import com.quanevik.appshelf.components.activity.ActivityHelper;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends AppCompatActivity implements StateCallback {

    private WebView webView;
    private ActivityWebViewBinding binding;

    private AppInfo appInfo;
    private DownloadManager downloadManager;

    private final String pageKey = "into_web_page";
    private final String urlKey = "url";
    /**
     * Set in onCreate after initWebView; the click handlers and WebViewClient read it when they
     * run, not when they are created.
     */
    private int pageType = 0;
    /**
     * Created with this activity as its callback, so download-state changes arrive in onResult; it
     * is registered in onCreate and unregistered in onDestroy.
     */
    private DownloadStateReceiver stateReceiver = new DownloadStateReceiver(this);

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // Downloads go to whatever app handles the URL. With none installed, the page stays
            // as it is.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    };


    public static void start(Context context, String url, String title, int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("load_url", url);
        intent.putExtra("webView_title", title);
        intent.putExtra("webView_type", type);
        context.startActivity(intent);
    }

    /**
     * The given extras are copied in first, so the three keys set afterwards win if the extras use
     * the same names.
     */
    public static void startWithExtras(Context context, String url, String title, int type, Bundle extras) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(extras);
        intent.putExtra("load_url", url);
        intent.putExtra("webView_title", title);
        intent.putExtra("webView_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a translucent status bar only on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        stateReceiver.register(this);
        // binding must be set before initWebView, which adds the WebView to binding.container and
        // wires up the buttons.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);
        initWebView();
        ActivityHelper.setupStatusBar(this, 1, false);
        Map<String, String> param = new HashMap<>();
        param.put(urlKey, getIntent().getStringExtra("load_url"));
        // Set before the pageType 1 branch, because bindAppInfo registers the app's download
        // callback with this manager.
        downloadManager = DownloadManager.getInstance(ContextHolder.getContext());

        Intent intent = getIntent();
        pageType = intent.getIntExtra("webView_type", 0);
        if (pageType == 1) {
            binding.titleText.setVisibility(View.GONE);
            appInfo = (AppInfo) intent.getSerializableExtra("appInfo");
            // Type 1 without an appInfo extra still hides the title but binds nothing.
            if (appInfo != null) {
                binding.setAppInfo(appInfo);
                bindAppInfo(appInfo);
            }
        } else if (pageType == 2) {
            String msgType = PreferenceUtils.getMessageType(WebViewActivity.this);
            // A message type other than 0 or 1 leaves the title as laid out.
            if (msgType.equals("0")) {
                binding.titleText.setText(getResources().getString(R.string.message_notify));
            } else if (msgType.equals("1")) {
                binding.titleText.setText(getResources().getString(R.string.active_preferential));
            }
            binding.closeButton.setVisibility(View.GONE);
            binding.refreshButton.setVisibility(View.GONE);
        } else if (pageType == 3) {
            binding.titleText.setVisibility(View.GONE);
        } else if (pageType == 4) {
            binding.titleText.setText("用户协议");
            binding.closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once for null. Otherwise it syncs the stored app state, installs a state
     * listener, then registers with downloadManager, which must already be set.
     */
    public void bindAppInfo(AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        AppStatusManager.getInstance().updateAppState(appInfo);
        appInfo.initCallback(new DownloadHelper.StateListener(appInfo));
        appInfo.registerDownloadCallback(downloadManager);
    }

    @Override
    public void onResult(String appId) {
        // Refreshes the bound app's state whenever the receiver reports a result; with no app
        // bound, nothing is updated.
        if (appInfo != null) {
            AppStatusManager.getInstance().updateAppState(appInfo);
        }
    }

    public String getPageName(){
        // Type 0 gives new_2, type 1 gives ad_detail, and any other type gives an empty name; the
        // lifecycle hooks here never report that empty name because they skip those types.
        return pageType==0?"new_2":(pageType ==1?"ad_detail":"");
    }

    public void initWebView() {
        // Created in code rather than inflated, then handed to WebReloader and added to
        // binding.container.
        webView = new WebView(this);
        binding.setComponent(new WebReloader(webView));
        binding.container.addView(webView);
        Intent intent = getIntent();
        String title = intent.getStringExtra("webView_title");
        String loadUrl = intent.getStringExtra("load_url");

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first walks the page history; the activity closes only when no history is
                // left.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close event name depends on the type: ad_detail_close for type 1 and
                // news_detail_close for any other.
                finish();
                if (pageType == 1) {
                    MobclickAgent.onEvent(WebViewActivity.this, "ad_detail_close");
                } else {
                    MobclickAgent.onEvent(WebViewActivity.this, "news_detail_close");
                }
            }
        });

        binding.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
                if (pageType == 1) {
                    MobclickAgent.onEvent(WebViewActivity.this, "ad_detail_refresh");
                } else {
                    MobclickAgent.onEvent(WebViewActivity.this, "news_detail_refresh");
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the bar and leaves it at 100 until onPageStarted resets it to 0; for type
                // 1, progressButton appears once a page finishes.
                binding.progressBar.setVisibility(View.GONE);
                binding.progressBar.setProgress(100);
                if (pageType == 1) {
                    binding.progressButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hides contentLayout, the view that onReceivedError shows, and makes the WebView
                // visible again, so a reload after an error restores the page.
                binding.contentLayout.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.progressBar.setProgress(0);
                if (webView.getVisibility() != View.VISIBLE) {
                    webView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Swaps the WebView for contentLayout until the next page start reverses the swap.
                binding.contentLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                super.onReceivedSslError(webView, handler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A URL containing this marker path closes the screen, and returning true stops
                // the WebView from loading it; all other URLs get the default handling.
                if (url != null && url.contains("m.portal.example/sdkweb")) {
                    finish();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, url);
                }

            }

        });

        // JavaScript and DOM storage are on, and images load from the network.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.setDownloadListener(downloadListener);
        // Loaded last, after the client and download listener are set, so the first page's events
        // reach them.
        webView.loadUrl(loadUrl);

    }

    @Override
    public void onBackPressed() {
        // Hardware back also walks the page history before leaving.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Statistics are sent only for types 0 and 1; the same check guards onStop, onPause and
        // onResume, so starts and ends stay paired.
        if (pageType == 0 || pageType == 1) {
            StatisticsUtils.pageStart(this, getPageName());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pageType == 0 || pageType == 1) {
            StatisticsUtils.pageEnd(this, getPageName());
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (pageType == 0 || pageType == 1) {
            MobclickAgent.onPageEnd(getPageName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageType == 0 || pageType == 1) {
            MobclickAgent.onPageStart(getPageName());
        }
    }
    @Override
    protected void onDestroy() {
        // Unregisters the receiver, then stops the WebView, clears its cache including disk files,
        // empties it and destroys it before removing it from its container; super runs last.
        stateReceiver.unregister(this);
        webView.stopLoading();
        webView.clearCache(true);
        webView.removeAllViews();
        webView.destroy();
        binding.container.removeView(webView);
        super.onDestroy();

    }
}
