/*
 * Generic host activity that shows one fragment named by class in its intent. start packs a title,
 * a class name, a tag and any extra args into the intent. onCreate sets the layout and header.
 * initViews reads the intent back, sets the title and instantiates the class as a support
 * fragment, falling back to a framework fragment if that throws. Either kind is placed in
 * android.R.id.content.
 */
package com.garrolia.library.component;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.garrolia.library.R;
import com.umeng.socialize.UMShareAPI;
import com.quanevik.appshelf.components.activity.ActivityHelper;

public class SingleFragmentActivity
		extends BaseActivity {

	public static void start(Context context,
	                         Bundle args,
	                         String pageTitle,
	                         String pageClassName,
	                         String pageTag) {
		Intent intent = new Intent(context,
		                           SingleFragmentActivity.class);

		intent.putExtra("pageTitle",
		                pageTitle);
		intent.putExtra("pageClassName",
		                pageClassName);
		intent.putExtra("pageTag",
		                pageTag);

		// args are merged into the same extras, so a pageTitle, pageClassName or pageTag key
		// inside args overwrites the value just put.
		if (args != null) {
			intent.putExtras(args);
		}

		context.startActivity(intent);
	}

	public void replaceFragment(Fragment fg, String tag) {
		// commitAllowingStateLoss lets the replace run even after state has been saved, but the
		// change is lost if the activity is then recreated.
		getFragmentManager().beginTransaction()
		                    .replace(android.R.id.content,
		                             fg,
		                             tag)
		                    .commitAllowingStateLoss();
	}

	public void replaceSupportFragment(android.support.v4.app.Fragment fg, String tag) {
		getSupportFragmentManager().beginTransaction()
		   .replace(android.R.id.content,
		             fg,
		             tag)
		   .commitAllowingStateLoss();
	}

	@Override
	public void initHeader() {
		super.initHeader();
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		// The whole extras bundle, including the three page keys, becomes the fragment's
		// arguments.
		Bundle args = intent.getExtras();
		String pageTitle = intent.getStringExtra("pageTitle");
		String pageClassName = intent.getStringExtra("pageClassName");
		String pageTag = intent.getStringExtra("pageTag");

		setTitle(pageTitle);

		// The support instantiate throws a RuntimeException when the class cannot be created or is
		// not a support Fragment, and the framework attempt then throws in turn if it also fails.
		try {
			replaceSupportFragment(android.support.v4.app.Fragment.instantiate(this,
			                                          pageClassName,
			                                          args),
			                       pageTag);
		} catch (java.lang.RuntimeException e) { // fall back to a framework fragment
			replaceFragment(Fragment.instantiate(this,
			                                     pageClassName,
			                                     args),
			                pageTag);
		}
	}

	protected boolean isStatusBarEnabled() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode,
	                             int resultCode,
	                             Intent data) {
		// Forwards results to UMShareAPI first, so its share flows see them, and then to the base
		// class.
		UMShareAPI.get(this)
		          .onActivityResult(requestCode,
		                            resultCode,
		                            data);

		super.onActivityResult(requestCode,
		                       resultCode,
		                       data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_single_fragment);
		// Called right after setContentView, so the title view exists before setTitle is used.
		initHeader();

		// Subclasses return false from isStatusBarEnabled to skip setupStatusBar.
		if (isStatusBarEnabled()) {
			ActivityHelper.setupStatusBar(this,
			                                     1,
			                                     false);
		}
	}
}
