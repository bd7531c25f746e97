/*
 * Gathers the mine-screen actions that use the Umeng social SDK: WeChat and QQ login, the invite
 * share sheet, and opening the profile or login page. The static login helpers check that the
 * target app is installed and show a toast if it is not. An instance is tied to a MineFragment
 * host and must be given a UMWeb through setShareContent before share() shows the sheet; otherwise
 * it shows a failure toast. Each user action also logs a MobclickAgent analytics event.
 */
package com.garrolia.topline.components.mine.handler;

import android.app.Activity;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.library.entries.UserInfo;
import com.garrolia.topline.R;
import com.garrolia.topline.components.settings2.LoginFragment;
import com.garrolia.topline.components.settings2.MineFragment;
import com.garrolia.topline.components.settings2.UserInfoFragment;
import com.garrolia.topline.utils.ActivityUtils;
import com.garrolia.topline.utils.EventIds;
import com.garrolia.topline.utils.ParcelableString;
import com.garrolia.topline.utils.ResourceUtils;
import com.garrolia.topline.utils.ToastUtils;
import com.garrolia.topline.utils.UserManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.quanevik.appshelf.components.ContextHolder;

public class ShareHelper {

    /**
     * Observable for data binding; this class never changes either value after it is created.
     */
    public ObservableInt pageState = new ObservableInt(4);
    public ObservableInt dialogState = new ObservableInt(4);

    private UMWeb shareWeb;
    private Fragment host;
    public static ParcelableString textHolder = new ParcelableString("");

    public ShareHelper(MineFragment fragment) {
        host = fragment;
    }

    public static void loginWeChat(View v, UMAuthListener authListener) {
        Activity activity = ActivityUtils.getActivity(v);
        UMShareAPI umShareAPI = UMShareAPI.get(v.getContext());
        // getPlatformInfo is called only when WeChat is installed, and the supplied authListener
        // receives its outcome.
        boolean install = umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN);
        if (!install) {
            ToastUtils.showToast("未安装微信哦^^");
        } else {
            umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
        }
    }

    public static void loginQq(View v, UMAuthListener authListener) {
        Activity activity = ActivityUtils.getActivity(v);
        UMShareAPI umShareAPI = UMShareAPI.get(v.getContext());
        // Same flow as loginWeChat, checking for QQ instead.
        boolean install = umShareAPI.isInstall(activity, SHARE_MEDIA.QQ);
        if (!install) {
            ToastUtils.showToast("未安装QQ哦^^");
        } else {
            umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
        }
    }

    public void share(View v) {
        // Without content from setShareContent, share shows a toast and does not log the invite
        // event.
        if (shareWeb == null) {
            ToastUtils.showToast("抱歉，获取分享内容失败！");
            return;
        }
        MobclickAgent.onEvent(v.getContext(), "my_invite");
        // The share sheet offers QQ, QZone, WeChat and WeChat Moments, all sharing the same UMWeb.
        new ShareAction(ActivityUtils.getActivity(v))
                .withMedia(shareWeb)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        // Each of the four offered platforms logs its own invite event id when the
                        // share starts; any other platform logs nothing.
                        if (platform == SHARE_MEDIA.WEIXIN) {
                            MobclickAgent.onEvent(ContextHolder.getContext(), EventIds.myInviteWechatFriend);
                        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            MobclickAgent.onEvent(ContextHolder.getContext(), EventIds.myInviteWechatCircle);
                        } else if (platform == SHARE_MEDIA.QQ) {
                            MobclickAgent.onEvent(ContextHolder.getContext(), EventIds.myInviteQqFriend);
                        } else if (platform == SHARE_MEDIA.QZONE) {
                            MobclickAgent.onEvent(ContextHolder.getContext(), EventIds.myInviteQqSpace);
                        }
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Logger.d("分享错误：" + t.toString());
                        String errMsg = t.toString();
                        // Only errors whose text contains 2008 show a toast, worded by platform
                        // family (WeChat or QQ); all other errors are just logged.
                        if (errMsg.contains("2008")) {
                            if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                ToastUtils.showToast("未安装微信^^");
                            } else if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
                                ToastUtils.showToast("未安装QQ^^");
                            }
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        // A cancelled share always shows the cancel string, whatever the platform.
                        ToastUtils.showToast(ResourceUtils.getString(R.string.cancel));
                    }
                })
                .open();
    }

    public void setShareContent(UMWeb web) {
        shareWeb = web;
    }

    public void openProfile(View v) {
        // A non-null UserInfo counts as logged in and opens the profile page with that UserInfo as
        // a parcelable; null opens the login page with no arguments.
        UserInfo userInfo = UserManager.getUserInfo(ActivityUtils.getActivity(v));
        if (userInfo != null) {
            MobclickAgent.onEvent(v.getContext(), EventIds.myHeadPhoto);
            Bundle bundle = new Bundle();
            bundle.putParcelable("userInfo", userInfo);
            SingleFragmentActivity.start(v.getContext(), bundle, "个人资料", UserInfoFragment.class.getName(), null);
        } else {
            MobclickAgent.onEvent(v.getContext(), EventIds.myLogin);
            SingleFragmentActivity.start(v.getContext(), null, "WiFi头条登陆", LoginFragment.class.getName(), null);
        }
    }
}
