/*
 * Shows the app's about screen: a fixed version label, a contact line and a link to the user
 * agreement. reload fetches the agreement on the IO scheduler and delivers it on the main thread,
 * where it stores the URL in agreementUrl and fills the contact text. The click handler set up in
 * initView reads that field later, so the link only opens after a successful fetch. Page
 * statistics are paired across the lifecycle: StatisticsUtils from onStart to onStop, PageTracker
 * from onResume to onPause.
 */
package com.garrolia.topline.components.settings2;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.entries.AgreementResponse;
import com.garrolia.library.lifecycle.HttpSubscriber;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.library.stats.PageTracker;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.components.adv.ui.WebViewActivity;
import com.garrolia.topline.databinding.AboutUsFragmentBinding;
import com.garrolia.topline.utils.EventIds;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Response;

public class AboutFragment extends BaseFragment {

    /**
     * Null or empty until reload succeeds; a failed fetch leaves it unchanged, so taps keep
     * showing the failure toast.
     */
    public String agreementUrl;
    private AboutUsFragmentBinding binding;

    public String getPageName() {
        return "about";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        binding.versionText.setText("1.5.0");

        binding.agreementText.setOnClickListener(view1 -> {
            MobclickAgent.onEvent(getActivity(), EventIds.aboutUserAgreement);
            // An empty value covers both a fetch still in flight and one that failed.
            if (TextUtils.isEmpty(agreementUrl)) {
                Toast.makeText(getHostActivity(), "获取协议失败", Toast.LENGTH_SHORT).show();
            } else {
                MobclickAgent.onEvent(getHostActivity(), "about_user_agreement");
                WebViewActivity.start(getHostActivity(), agreementUrl, "用户协议", 4);
            }
        });
    }

    @Override
    public void reload() {
        // The loading state stays until one of the two callbacks replaces it with the content or
        // the error view.
        showLoading(true);
        AppContext.getApi().fetchUserAgreement().compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new HttpSubscriber<AgreementResponse>() {
                    @Override
                    public void onSuccess(AgreementResponse agreementResponse) {
                        Logger.d("获取协议成功：" + agreementResponse.toString());

                        showContent(true);

                        // Only written here, on the main thread, which is also where the click
                        // handler reads it.
                        agreementUrl = agreementResponse.url;

                        // The contact value is shown with a "QQ " prefix, e.g. a contact of 12345
                        // reads "QQ 12345".
                        binding.contactText.setText("QQ " + agreementResponse.contact);
                    }

                    @Override
                    public void onHttpError(Response error) {
                        Logger.d("获取协议失败！！");
                        // Switches to the error view; agreementUrl and the contact text keep
                        // whatever they held before.
                        showError(0, true);
                    }
                });
    }

    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about_us, container, false);

        return binding;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with pageEnd in onStop, while PageTracker brackets the shorter span from resume
        // to pause.
        StatisticsUtils.pageStart(getActivity(), getPageName());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackPageStart(getActivity(), getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.trackPageEnd(getActivity(), getPageName());
    }

    @Override
    public void onStop() {
        super.onStop();
        StatisticsUtils.pageEnd(getActivity(), getPageName());
    }
}
