/*
 * Fragment base for pages that switch between content, loading, empty and error views. Each
 * lifecycle callback sends an integer code to a BehaviorSubject, using the same codes as
 * StatefulActivity, so bindToLifecycle can tie Rx streams to this fragment. The content view comes
 * from createBinding, which subclasses override, and the binding is kept for getBinding. Tapping
 * the error view or the empty view calls reload.
 */
package com.garrolia.library.component;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.R;
import com.garrolia.library.lifecycle.LifecycleBinder;
import com.garrolia.library.lifecycle.UntilEventTransformer;
import com.umeng.analytics.MobclickAgent;

import rx.subjects.BehaviorSubject;

public class BaseFragment
		extends com.quanevik.appshelf.fragment.BaseFragment<BaseActivity> {

	public <T> UntilEventTransformer<T> bindToLifecycle() {
		// Hands the subject to LifecycleBinder; a BehaviorSubject replays its latest code to each
		// new subscriber, so binding late still sees the current state.
		return LifecycleBinder.bindToLifecycle(lifecycleSubject);
	}

	private final BehaviorSubject<Integer> lifecycleSubject = BehaviorSubject.create();

	// The lifecycle event codes, as StatefulActivity sends them.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifecycleSubject.onNext(1);
	}

	@Override
	public void onStart() {
		super.onStart();
		lifecycleSubject.onNext(3);
	}

	@Override
	public void onResume() {
		super.onResume();
		lifecycleSubject.onNext(4);
	}

	@Override
	public void onPause() {
		// Pause, stop and destroy codes go out before the super call, while create, start and
		// resume go out after it, so subscribers see teardown while the fragment is still in its
		// prior state.
		lifecycleSubject.onNext(5);
		super.onPause();
	}

	@Override
	public void onStop() {
		lifecycleSubject.onNext(6);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		lifecycleSubject.onNext(8);
		super.onDestroy();
	}

	private ViewDataBinding binding;

	protected <T extends ViewDataBinding> T getBinding() {
		// Null until createContentView has run; the cast is unchecked, so the caller's type has to
		// match the binding that createBinding returned.
		return binding == null ? null : (T)binding;
	}

	protected void showError(int state,
	                         boolean isError) {
		getStateView().showError(isError);
	}

	@Override
	protected void initView(View v,
	                 Bundle savedInstanceState) {

	}

	@Override
	protected View createErrorView(LayoutInflater inflater,
	                 ViewGroup container,
	                 Bundle savedInstanceState) {
		View errorView = inflater.inflate(R.layout.app_error_layout,
		                                  container,
		                                  false);

		// Tapping the error view retries and also logs a "refrash" event through MobclickAgent.
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();

				MobclickAgent.onEvent(getActivity(),
				                      "refrash"
				);
			}
		});

		return errorView;
	}

	@Override
	protected View createEmptyView(LayoutInflater inflater,
	                 ViewGroup container,
	                 Bundle savedInstanceState) {
		View emptyView = inflater.inflate(R.layout.app_empty_layout,
		                                  container,
		                                  false);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});
		return emptyView;
	}

	@Override
	protected View createLoadingView(LayoutInflater inflater,
	                 ViewGroup container,
	                 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.app_loading_layout,
		                        container,
		                        false);
	}

	@Override
	public View createContentView(LayoutInflater inflater,
	              ViewGroup container,
	              Bundle savedInstanceState) {
		// createBinding returns null unless a subclass overrides it, and getRoot would then throw,
		// so every content page has to supply a binding.
		binding = createBinding(inflater,
		                        container,
		                        savedInstanceState);

		return binding.getRoot();
	}

	protected ViewDataBinding createBinding(LayoutInflater inflater,
	                                          ViewGroup container,
	                                          Bundle savedInstanceState) {
		return null;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	protected void updateLoadingState(boolean loading) {
		getStateView().showContent(getHostActivity().isInForeground());
	}

	protected void showLoading(boolean show) {
		if (show) {
			getStateView().showLoading(true);
		} else {
			getStateView().showContent(true);
		}
	}
}
