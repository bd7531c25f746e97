package com.garrolia.topline.components.settings2;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.databinding.MessageBinding;
import com.umeng.analytics.MobclickAgent;

/**
 * Entry screen with two rows that open MessageDetailFragment for notifications or for offers.
 */
public class MessageFragment extends BaseFragment {

    private MessageBinding binding;

    /**
     * Page key sent to StatisticsUtils and Umeng exactly as written. Changing it starts a new page
     * in those statistics.
     */
    public String getPageName() {
        return "messgae";
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        // Opens the detail with the notification title and records type "0". The detail screen
        // reads this type from preferences to pick its messages.
        binding.notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDetailFragment.launch(d(), e().getString(R.string.message_notify));
                PreferenceUtils.setMessageType(d(), "0");
                MobclickAgent.onEvent(d(), "message_inform");
            }
        });
        // Same for offers with type "1", which the detail screen reports as page "coupon".
        binding.preferentialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDetailFragment.launch(d(), e().getString(R.string.active_preferential));
                PreferenceUtils.setMessageType(d(), "1");
                MobclickAgent.onEvent(d(), "message_coupon");
            }
        });
    }

    @Override
    protected ViewDataBinding onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (MessageBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_message, container, false);
        return binding;
    }

    @Override
    public void k() {
        super.k();
        StatisticsUtils.pageStart(d(), getPageName());
    }

    @Override
    public void l() {
        super.l();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void m() {
        super.m();
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void n() {
        super.n();
        StatisticsUtils.pageEnd(d(), getPageName());
    }
}
