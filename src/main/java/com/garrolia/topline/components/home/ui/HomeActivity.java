/*
 * Home screen that holds three tab pages in a ViewPager, kept in step with a RadioGroup of tabs.
 * onCreate binds the layout, initViews builds the pages and wires the tab and page listeners, and
 * loadData asks the server for a newer app version. Selecting a tab moves the pager, and swiping
 * the pager checks the matching tab, so the tab order in the layout must match the page order.
 * Resume and pause are reported to MobclickAgent.
 */
package com.garrolia.topline.components.home.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garrolia.library.component.StatefulActivity;
import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.entries.CheckVersionResponse;
import com.garrolia.library.lifecycle.HttpSubscriber;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.library.util.NetworkUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.components.adv.ui.AdvTopFragment;
import com.garrolia.topline.components.guide.adapter.GuidePagerAdapter;
import com.garrolia.topline.components.home.event.HomeEvent;
import com.garrolia.topline.components.mine.handler.SwitchHelper;
import com.garrolia.topline.components.settings2.MineFragment;
import com.garrolia.topline.components.wifi.WifiFragment;
import com.garrolia.topline.databinding.ActivityHomeBinding;
import com.garrolia.topline.utils.AppUpdater;
import com.garrolia.topline.utils.ClickGuard;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.app.BackPressHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import retrofit2.Response;

public class HomeActivity extends StatefulActivity {

    private ArrayList<BaseFragment> pages;
    private BackPressHandler backPressHelper = new BackPressHandler(false);
    public ActivityHomeBinding binding;
    private WifiFragment firstPage;

    /**
     * Set in onCreate to the most recently created HomeActivity.
     */
    public static HomeActivity instance;

    /**
     * Launcher used, for example, by the last guide page.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    /**
     * The page order here fixes the indices used elsewhere: 0 is the Wi-Fi page, 1 the news page
     * and 2 the mine page.
     */
    private void initPages() {
        pages = new ArrayList<>();
        firstPage = new WifiFragment();
        AdvTopFragment newsFragment = new AdvTopFragment();
        MineFragment mineFragment = new MineFragment();
        pages.add(firstPage);
        pages.add(newsFragment);
        pages.add(mineFragment);
        GuidePagerAdapter fragmentPagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), pages);
        binding.vpPages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // The child at index position is cast to RadioButton, so the tab group's children must
            // be radio buttons in page order. Checking the tab fires onCheckedChanged, which asks
            // for the page that is already current.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) binding.rgTabs.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.vpPages.setAdapter(fragmentPagerAdapter);
    }

    /**
     * Guarded on pages, so a call made before initPages has built the list does nothing.
     */
    public void selectPage(int page) {
        if (pages != null) {
            binding.vpPages.setCurrentItem(page);
        }
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        initPages();
        binding.rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbWifi:
                        // Tab switches jump without the smooth-scroll animation, unlike swipes.
                        binding.vpPages.setCurrentItem(0, false);
                        break;
                    case R.id.rbNews:
                        binding.vpPages.setCurrentItem(1, false);
                        break;
                    case R.id.rbUer:
                        binding.vpPages.setCurrentItem(2, false);
                        break;
                    default:
                        break;
                }
            }
        });
        binding.rbNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 快速连续点击时发送滚动事件
                if (ClickGuard.isRapidClick()) {
                    // Listeners of HomeEvent receive the "scroll" message. An ordinary single tap
                    // only switches tabs through the checked-change listener.
                    EventBus.getDefault().post(new HomeEvent("scroll"));
                }
            }
        });
        // Starts on the second page on Wi-Fi.
        if(NetworkUtils.getNetworkType(this) == ConnectivityManager.TYPE_WIFI) {
            // Without a Wi-Fi connection the pager stays on page 0.
            selectPage(1);
        }
    }

    @Override
    public void loadData() {
        //版本升级
        AppContext.getApiService().checkVersion("1.5.0", "150", "a001_10200000000")
                .compose(SchedulerTransformers.ioMainTransformer())
                .compose(bindToLifecycle())
                .subscribe(new HttpSubscriber<CheckVersionResponse>() {
                    @Override
                    public void onSuccess(CheckVersionResponse response) {
                        // 150 is the version code sent in the request, so a reply of 151 starts
                        // the download, and 150 or below does nothing.
                        if (response.newVersionCode > 150) {
                            // 检测到新版本
                            SwitchHelper.enabledFlag = true;
                            // SwitchHelper.enabledFlag is set just before the download begins.
                            AppUpdater.downloadUpdate(response);
                        }
                    }

                    @Override
                    public void onHttpError(Response response) {
                        Logger.e("获取更新失败！！", new Object[0]);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back presses go through BackPressHandler instead of closing the activity directly.
        backPressHelper.handleBackPressed(HomeActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flag is added before super.onCreate, so it is in place before the content view
            // is set.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        instance = this;
        binding = (ActivityHomeBinding) bindContentView(R.layout.activity_home);
        setBinding(binding);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
