/*
 * BaseActivity that supplies the state-view layouts and sends lifecycle codes to a
 * BehaviorSubject, using the same codes as BaseFragment. bindToLifecycle can then tie Rx streams
 * to the activity.
 */
package com.garrolia.library.component;

import android.os.Bundle;

import com.garrolia.library.R;
import com.garrolia.library.lifecycle.LifecycleBinder;
import com.garrolia.library.lifecycle.UntilEventTransformer;
import com.quanevik.appshelf.state.StateViews;

import rx.subjects.BehaviorSubject;

public class StatefulActivity
		extends BaseActivity {

	public <T> UntilEventTransformer<T> bindToLifecycle() {
		return LifecycleBinder.bindToLifecycle(lifecycleSubject);
	}
	private final BehaviorSubject<Integer> lifecycleSubject = BehaviorSubject.create();

	@Override
	protected StateViews.Config createStateConfig() {
		// Maps state keys to layouts: 0 to loading, 1 to empty and 2 to error.
		return StateViews.with(this)
		       .setLayout(1,
		                 R.layout.app_empty_layout)
		       .setLayout(0,
		                 R.layout.app_loading_layout)
		       .setLayout(2,
		                 R.layout.app_error_layout)
		       .build();
	}

	// the numbers are the lifecycle event codes passed to the subject
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifecycleSubject.onNext(1);
	}

	@Override
	protected void onDestroy() {
		// Teardown codes go out before the super call and setup codes after it, matching
		// BaseFragment's order.
		lifecycleSubject.onNext(8);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		lifecycleSubject.onNext(5);
	}

	@Override
	protected void onResume() {
		super.onResume();
		lifecycleSubject.onNext(4);
	}

	@Override
	protected void onStart() {
		super.onStart();
		lifecycleSubject.onNext(3);
	}

	@Override
	protected void onStop() {
		lifecycleSubject.onNext(6);
		super.onStop();
	}
}
