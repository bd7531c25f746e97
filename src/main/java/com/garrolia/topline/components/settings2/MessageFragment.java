/*
 * Shows the two message categories and opens MessageDetailFragment for the one tapped. Each tap
 * launches the detail screen with the category title, stores the category code in preferences,
 * where the detail screen's loadMessages reads it, and logs an analytics event. Page statistics
 * are recorded in paired lifecycle calls.
 */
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

public class MessageFragment extends BaseFragment {

    private MessageBinding binding;

    public String getPageName() {
        // The same page name is reported to both StatisticsUtils and MobclickAgent.
        return "messgae";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        binding.notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDetailFragment.launch(getActivity(), getResources().getString(R.string.message_notify));
                // "0" selects notifications in the detail screen, which reports it under the
                // "inform" page name.
                PreferenceUtils.setMessageType(getActivity(), "0");
                MobclickAgent.onEvent(getActivity(), "message_inform");
            }
        });
        binding.preferentialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDetailFragment.launch(getActivity(), getResources().getString(R.string.active_preferential));
                // "1" selects activities; the detail screen reports it under the "coupon" page
                // name.
                PreferenceUtils.setMessageType(getActivity(), "1");
                MobclickAgent.onEvent(getActivity(), "message_coupon");
            }
        });
    }

    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message, container, false);
        return binding;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with pageEnd in onStop; the MobclickAgent calls bracket the span from resume to
        // pause.
        StatisticsUtils.pageStart(getActivity(), getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onStop() {
        super.onStop();
        StatisticsUtils.pageEnd(getActivity(), getPageName());
    }
}
