/*
 * Callback entry activity whose behaviour comes entirely from the library's WXCallbackActivity.
 */
package com.garrolia.topline.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
  
}
