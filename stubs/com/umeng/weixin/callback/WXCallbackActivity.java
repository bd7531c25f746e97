package com.umeng.weixin.callback;

import android.app.Activity;

/**
 * Stands in for Umeng's WeChat callback activity (com.umeng.weixin.callback.WXCallbackActivity),
 * which WeChat would start with its answers; the stand-in receives none.
 */
public class WXCallbackActivity extends Activity {
}
