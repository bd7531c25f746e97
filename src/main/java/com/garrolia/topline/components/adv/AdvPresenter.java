/*
 * Loads one page of a channel's list and hands it to AdvView. loadList first checks the shared
 * AppContext data cache, keyed by titleCode; an empty adapter with a cached list shows that list
 * without any request. Otherwise it asks for news and for the channel's ads in parallel, and zips
 * them into one list with ads placed among the news. Each ad row's app state is attached before
 * the list is shown, and the adapter's contents are cached afterwards. onItemClick reads advTitle,
 * which the last loadList call stored.
 */
package com.garrolia.topline.components.adv;

import android.app.Activity;
import android.os.Bundle;

import com.garrolia.library.api.ApiConfig;
import com.garrolia.library.component.ActivityStateHelper;
import com.garrolia.library.download.AppStatusManager;
import com.garrolia.library.entries.AdvResult;
import com.garrolia.library.entries.AppInfo;
import com.garrolia.library.lifecycle.HttpSubscriber;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.components.adv.channel.AdvAdapter;
import com.garrolia.topline.components.adv.interaction.AdvContract;
import com.garrolia.topline.components.adv.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import rx.Observable;
import rx.functions.Func2;

/**
 * 一个频道的列表：新闻(AdvApi)中每三条后插一条广告(WifiApi)，交给 AdvView；加载过的列表按频道
 * 存在 AppContext 的 data cache 里，页面重建时直接显示
 */
public class AdvPresenter {

    private AdvContract.AdvView view;
    /**
     * Stays null until the first loadList call, and onItemClick passes it as the title of a news
     * page.
     */
    private String advTitle;

    public AdvPresenter(AdvContract.AdvView view) {
        this.view = view;
    }

    public void loadList(int page, int pageSize, final boolean refresh, final String titleCode, String advTitle,
                         final AdvAdapter adapter) {
        this.advTitle = advTitle;
        final Map<String, Object> dataCache = AppContext.getInstance().getDataCache();
        // The cache is used only while the adapter is empty, so a list that already has rows
        // always goes to the network.
        if (adapter.getItems().isEmpty() && dataCache.containsKey(titleCode)) {
            view.hideProgress();
            // The cast holds because onSuccess stores an ArrayList of AdvInfo under this key; true
            // asks the view to replace its rows.
            view.showAdvs((List<AdvResult.AdvInfo>) dataCache.get(titleCode), true);
            return;
        }
        // 下一页取最后一条新闻之前的
        long since = 0;
        // Each type-0 (news) row overwrites since, so the loop ends with the createTime of the
        // last news row; ad rows are skipped, and with no news rows since stays 0.
        for (AdvResult.AdvInfo advInfo : adapter.getItems()) {
            since = advInfo.getItemType() == 0 ? advInfo.createTime : since;
        }
        // Page 1 asks without a timestamp; any other page asks for items relative to since.
        Observable<AdvResult> news = page == 1
                ? ActivityStateHelper.getAdvApi().fetchAds(ApiConfig.NEWS_LIST_URL, null, null, pageSize, titleCode, null)
                : ActivityStateHelper.getAdvApi().fetchAdsSince(ApiConfig.NEWS_LIST_URL, null, null, pageSize, titleCode, null, since);
        // zip emits only after both the news request and the ad request have produced a result,
        // and it merges them into one list.
        Observable.zip(news, AppContext.getApi().fetchFamousAds(titleCode),
                new Func2<AdvResult, AdvResult, List<AdvResult.AdvInfo>>() {
                    @Override
                    public List<AdvResult.AdvInfo> call(AdvResult newsResult, AdvResult adResult) {
                        List<AdvResult.AdvInfo> list = new ArrayList<>();
                        int ad = 0;
                        for (AdvResult.AdvInfo advInfo : newsResult.data) {
                            list.add(advInfo);
                            // After each news item, a size of 3 mod 4 means three rows since the
                            // last slot, so an ad fills indices 3, 7, 11 and so on. With 7 news
                            // and 1 ad the list is 3 news, the ad, then 4 news, because at size 7
                            // the ad list is used up.
                            if (list.size() % 4 == 3 && ad < adResult.ad_list.size()) {
                                list.add(adResult.ad_list.get(ad++));
                            }
                        }
                        return list;
                    }
                })
                .compose(SchedulerTransformers.<List<AdvResult.AdvInfo>>ioMainTransformer())
                .subscribe(new HttpSubscriber<List<AdvResult.AdvInfo>>() {
                    @Override
                    public void onSuccess(List<AdvResult.AdvInfo> list) {
                        for (AdvResult.AdvInfo advInfo : list) {
                            // Done before showAdvs so that ad rows already carry their AppInfo and
                            // download state when they are bound.
                            bindApp(advInfo);
                        }
                        view.hideProgress();
                        view.showAdvs(list, refresh);
                        // This copies the adapter after showAdvs, so it caches every row shown so
                        // far, all loaded pages included, and not just this response.
                        dataCache.put(titleCode, new ArrayList<>(adapter.getItems()));
                    }

                    @Override
                    public void onHttpError(Response<List<AdvResult.AdvInfo>> response) {
                        view.hideProgress();
                        // On failure the cache is not touched, and the view is only told that the
                        // request ended.
                        view.onRequestFinished(refresh);
                    }
                });
    }

    /**
     * 广告的 app 成为该行的 AppInfo，并取其下载状态
     */
    private static void bindApp(AdvResult.AdvInfo advInfo) {
        // Rows without an app, such as news rows, keep their appInfo unchanged.
        if (advInfo.app != null) {
            AppInfo appInfo = new AppInfo();
            appInfo.appId = advInfo.app.app_id;
            appInfo.appName = advInfo.app.app_name;
            appInfo.iconUrl = advInfo.app.icon_url;
            appInfo.pkgName = advInfo.app.pkg_name;
            appInfo.versionCode = advInfo.app.version_code;
            appInfo.versionName = advInfo.app.version_name;
            appInfo.fileSize = advInfo.app.file_size;
            appInfo.fileMd5 = advInfo.app.file_md5;
            appInfo.downloadUrl = advInfo.app.download_url;
            // The state is filled in before the AppInfo is attached to the row.
            AppStatusManager.getInstance().updateAppState(appInfo);
            advInfo.appInfo = appInfo;
        }
    }

    /**
     * 新闻打开文章，广告打开广告详情(带其 AppInfo)
     */
    public void onItemClick(Activity activity, AdvAdapter adapter, int position) {
        AdvResult.AdvInfo advInfo = adapter.getItem(position);
        if (advInfo.getItemType() == 0) {
            WebViewActivity.start(activity, advInfo.url, advTitle, 0);
        } else {
            Bundle extras = new Bundle();
            // An ad row without an app passes a null appInfo here.
            extras.putSerializable("appInfo", advInfo.appInfo);
            WebViewActivity.startWithExtras(activity, advInfo.jump_data, advInfo.label, 1, extras);
        }
    }
}
