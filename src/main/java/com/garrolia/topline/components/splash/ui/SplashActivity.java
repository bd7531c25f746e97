/*
 * Shows the launch screen. loadData shows a cached remote splash image if an earlier launch saved
 * one, and the bundled image otherwise. It also fetches fresh splash data, which is only cached
 * for the next launch. The serialized response and its downloaded image share a millisecond
 * timestamp suffix, and that timestamp is saved in preferences only after the image download
 * completes, so the next launch reads a pair whose image finished. A SplashCountdown started in
 * onResume moves to HomeActivity; the skip button and a clickable image can go there earlier.
 */
package com.garrolia.topline.components.splash.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.garrolia.library.component.BaseActivity;
import com.garrolia.library.entries.SplashResponse;
import com.garrolia.library.lifecycle.HttpSubscriber;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.library.storage.FilePathUtil;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.components.adv.ui.WebViewActivity;
import com.garrolia.topline.components.home.ui.HomeActivity;
import com.garrolia.topline.components.splash.presenter.SplashCountdown;
import com.garrolia.topline.databinding.ActivitySplashBinding;
import com.garrolia.topline.utils.SerializationUtils;
import com.orhanobut.logger.Logger;
import com.quanevik.appshelf.util.FileUtils;

import java.io.File;

import retrofit2.Response;

/**
 * APP启动屏Activity
 *
 */
public class SplashActivity extends BaseActivity {

    private ActivitySplashBinding binding;
    private SplashCountdown countdown;

    /**
     * Kept as a field because the image click listener reads intentData when it is tapped, after
     * loadData has returned.
     */
    private SplashResponse cachedSplash = null;
    /**
     * 获取缓存完整路径
     *
     * @param filename 缓存文件名称
     * @return 完整路径
     */
    private String cachePath(String filename) {
        // All splash cache files live in this one directory, which loadData also scans to delete
        // old entries.
        return FilePathUtil.getDirPath(5) + filename;
    }

    /**
     * The first two keys are file name prefixes joined to a timestamp, e.g. ts = 123 gives
     * cache_file_name123 for the image and cache_object_name123 for the response. TIMESTAMP_KEY is
     * the preference that stores the timestamp of the latest complete pair.
     */
    public static String CACHE_FILE_NAME_KEY = "cache_file_name";
    public static String CACHE_OBJECT_NAME_KEY = "cache_object_name";
    public static String TIMESTAMP_KEY = "timestamp";

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        binding.btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // skip already starts home and finishes this screen; cancel then stops the count
                // so onCompleted does not start home again.
                countdown.skip(SplashActivity.this);
                countdown.cancel();
            }
        });
    }

    @Override
    public void loadData() {
        String timestamp = PreferenceUtils.getString(this, TIMESTAMP_KEY);
        // An empty timestamp means no download has ever completed, so the bundled image is used.
        if (!TextUtils.isEmpty(timestamp)) {

            File cacheFile = new File(cachePath(CACHE_FILE_NAME_KEY + timestamp));
            // A null result, meaning no usable cached response was read, falls back to the bundled
            // image below.
            cachedSplash = (SplashResponse) SerializationUtils.readObject(cachePath(CACHE_OBJECT_NAME_KEY + timestamp));
            if (cachedSplash != null) {
                if (cachedSplash.status == 1) { // 如果是1： APP自带的启动图片
                    binding.ivSplash.setImageResource(R.mipmap.splash);
                } else {
                    // 如果存在有效缓存，则显示缓存，并删除无效的缓存
                    if (cachedSplash.intentData.type == 1) {
                        // Home is started before the web page, so the page opens on top of home.
                        // The countdown is cancelled so it cannot also start home after this
                        // screen has finished.
                        binding.ivSplash.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HomeActivity.start(SplashActivity.this);
                                WebViewActivity.start(SplashActivity.this, cachedSplash.intentData.data, "推荐", 0);
                                countdown.cancel();
                                finish();
                            }
                        });
                    }
                    Glide.with(this).load(cacheFile).into(binding.ivSplash);

                    // Deletes every file in the cache directory whose name lacks the current
                    // timestamp, so only the pair in use survives. This includes a response saved
                    // by a launch whose image download never completed. Cleanup runs only when a
                    // cached remote splash is shown.
                    String cacheDir = FilePathUtil.getDirPath(5);
                    try {
                        // listFiles gives null when the path is not a readable directory; the
                        // exception that follows ends in the empty catch, and cleanup is skipped.
                        for (File child : new File(cacheDir).listFiles()) {
                            if (!child.getName().contains(timestamp)) {
                                FileUtils.delete(child.getAbsolutePath());
                                Logger.d("删除无用缓存文件：" + child.getName());
                            }
                        }
                    } catch (Exception e) {

                    }
                }

            } else {
                binding.ivSplash.setImageResource(R.mipmap.splash);
            }

        } else {// APP自带的启动图片
            binding.ivSplash.setImageResource(R.mipmap.splash);
        }

        // Whatever this returns is only written to the cache; the image on screen now does not
        // change.
        AppContext.getApi().fetchSplash(150)
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new HttpSubscriber<SplashResponse>() {
                    @Override
                    public void onSuccess(SplashResponse response) {
                        Logger.d("加载闪屏页信息成功：" + response.toString());
                        // This one value names the response file and the image file, and becomes
                        // the stored preference.
                        final long ts = System.currentTimeMillis();
                        // The image download starts only if the response object was written.
                        if (SerializationUtils.writeObject(cachePath(CACHE_OBJECT_NAME_KEY + ts), response)) {
                            Logger.d("缓存Splash对象成功：" + CACHE_OBJECT_NAME_KEY + ts);
                            FileDownloader.getImpl()
                                    .create(response.url)
                                    .setPath(cachePath(CACHE_FILE_NAME_KEY + ts))
                                    .setListener(new FileDownloadListener() {
                                        @Override
                                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                        }

                                        @Override
                                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                        }

                                        // Only a completed download moves the preference forward;
                                        // on error or pause the previous timestamp stays, and the
                                        // next launch shows the older pair.
                                        @Override
                                        protected void completed(BaseDownloadTask task) {
                                            Logger.d("缓存Splash图片成功："
                                                    + CACHE_FILE_NAME_KEY + ts);
                                            // 缓存成功后，缓存时间戳
                                            PreferenceUtils.put(SplashActivity.this, TIMESTAMP_KEY, ts + "");
                                        }

                                        @Override
                                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                                        }

                                        @Override
                                        protected void warn(BaseDownloadTask task) {

                                        }

                                        @Override
                                        protected void error(BaseDownloadTask task, Throwable e) {

                                        }
                                    })
                                    .start();
                        }
                    }

                    @Override
                    public void onHttpError(Response response) {
                        // A failed fetch is only logged; this launch and the cache stay as they
                        // were.
                        Logger.d("加载闪屏页信息失败");
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countdown = new SplashCountdown();
        // binding and countdown are assigned here, and initListeners, loadData and onResume all
        // use them.
        binding = (ActivitySplashBinding) bindContentView(R.layout.activity_splash);
        setBinding(binding);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started in onResume with 5 seconds, so the count begins again each time the screen
        // resumes; the count an earlier resume started ends first.
        countdown.cancel();
        countdown.startCountdown(SplashActivity.this, 5, binding.btSkip);
        Logger.d("onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A splash left behind goes nowhere; onResume counts again if it comes back.
        countdown.cancel();
    }

}
