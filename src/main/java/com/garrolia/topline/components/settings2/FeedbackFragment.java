/*
 * Hosts the feedback form inside a generic single-fragment activity. launch starts that activity
 * with the feedback title and this class name. initView hands the binding and host activity to a
 * FeedbackPresenter and sets it as the layout's view model, so the layout binds to the presenter.
 * Page statistics are recorded in paired lifecycle calls.
 */
package com.garrolia.topline.components.settings2;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.library.stats.PageTracker;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.mine.handler.FeedbackPresenter;
import com.garrolia.topline.databinding.FeedbackBinding;

public class FeedbackFragment extends BaseFragment {

    private FeedbackBinding binding;

    public static void launch(Context context) {
        SingleFragmentActivity.start(context, null, "意见反馈", FeedbackFragment.class.getName(),
                null);
    }

    public String getPageName() {
        return "feedback";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // A new presenter is created each time the view is built, holding this binding and the
        // host activity.
        FeedbackPresenter presenter = new FeedbackPresenter(binding, getHostActivity());
        binding.setViewModel(presenter);
    }

    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_feedback, container, false);
        return binding;
    }

    @Override
    public void onStart() {
        super.onStart();
        // pageStart and pageEnd bracket onStart to onStop; PageTracker in onResume and onPause
        // brackets the visible span.
        StatisticsUtils.pageStart(getActivity(), getPageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackPageStart(getHostActivity(), getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.trackPageEnd(getHostActivity(), getPageName());
    }

    @Override
    public void onStop() {
        super.onStop();
        StatisticsUtils.pageEnd(getActivity(), getPageName());
    }
}
