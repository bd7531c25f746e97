/*
 * Activity base that inflates data-binding layouts and installs a shared header. The header's back
 * button finishes the activity, and its title view receives every setTitle call. The class also
 * tracks whether the activity is between onResume and onPause. initViews and initListeners are
 * empty hooks for subclasses.
 */
package com.garrolia.library.component;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrolia.library.R;
import com.quanevik.appshelf.components.activity.ActivityHelper;
import com.quanevik.appshelf.components.activity.BaseAppActivity;

public class BaseActivity
		extends BaseAppActivity {
	
	private TextView titleView;
	/**
	 * True only between onResume and onPause; BaseFragment passes it through isInForeground to its
	 * state view.
	 */
	boolean resumed = false;

	public void bindLayout(ViewDataBinding binding) {
		setContentView(binding.getRoot(),
		               binding.getRoot()
		                      .getLayoutParams());
	}

	public <T extends ViewDataBinding> T inflateBinding(int layoutId) {
		// The content frame supplies layout params, but the view is not attached yet (false), so
		// the caller attaches it later with bindLayout.
		ViewGroup parent = (ViewGroup)getWindow().getDecorView()
		                                         .findViewById(android.R.id.content);
		return DataBindingUtil.inflate(getLayoutInflater(),
		                                 layoutId,
		                                 parent,
		                                 false);
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void initHeader() {
		ActivityHelper.setHeader(this,
		                        R.layout.header);
		// Expects setHeader to have placed views with the ids back and title; if the back view is
		// missing, setOnClickListener throws NullPointerException.
		View backBtn = findViewById(R.id.back);
		titleView = (TextView)findViewById(R.id.title);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void initViews() {}
	@Override
	public void initListeners() {}

	public boolean isInForeground() {
		return resumed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// FLAG_TRANSLUCENT_STATUS exists from API 19, hence the check, and it is added before
		// super.onCreate builds the window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		// titleView is set only in initHeader, so calling setTitle before initHeader throws
		// NullPointerException.
		titleView.setText(title);
	}
}
