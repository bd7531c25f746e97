/*
 * Reads the signed-in user from preferences, shows it in views, and signs the user out. A stored
 * user counts only while a WEIXIN or QQ authorization is active according to UMShareAPI; otherwise
 * the view helpers fall back to a default icon or prompt text. loginState is a shared observable
 * flag that logout flips when a revoke completes; nothing here sets it from the stored data.
 */
package com.garrolia.topline.utils;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrolia.library.entries.UserInfo;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.settings.SettingsHandler;
import com.garrolia.topline.image.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanevik.appshelf.components.ContextHolder;

import java.io.IOException;
import java.util.Map;

/**
 * 用户管理类
 */
public class UserManager {

    public static ObservableBoolean loginState = new ObservableBoolean(false);
    /**
     * 获取用户信息
     */
    public static UserInfo getUserInfo(Activity activity){
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        UserInfo userInfo = null;
        // Either platform's authorization is enough, and the JSON is read from the same
        // "user_info" key whichever platform was used.
        if(umShareAPI.isAuthorize(activity, SHARE_MEDIA.WEIXIN) || umShareAPI.isAuthorize(activity, SHARE_MEDIA.QQ)){
            String userJsonInfo = PreferenceUtils.getString(activity, "user_info");
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // Any parse failure is logged and leaves the result null, which the view helpers
                // treat as signed out.
                userInfo = objectMapper.readValue(userJsonInfo,UserInfo.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return userInfo;
    }

    public static void toggleLoginState(){
        loginState.set(!loginState.get());
    }
    /**
     * 加载用户头像
     */
    public static void loadUserIcon(ImageView iv,boolean b){
        // The parameter b is not read. The icon is loaded from the stored iconUrl, with
        // user_default serving both as the placeholder and as the image when no user is found.
        Activity activity = ActivityUtils.getActivity(iv);
        UserInfo userInfo = getUserInfo(activity);
        if(userInfo == null){
            iv.setImageResource(R.mipmap.user_default);
        }else{
            ImageLoader.loadCirclePlaceholder(activity,userInfo.iconUrl,iv,R.mipmap.user_default);
        }
    }


    public static void showUserName(TextView tv,boolean b){
        Activity activity = ActivityUtils.getActivity(tv);
        UserInfo userInfo = getUserInfo(activity);
        if(userInfo == null){
            tv.setText(R.string.login_tips);
        }else{
            tv.setText(userInfo.userName);
        }
    }

    public static void logout(final Activity activity){
        MobclickAgent.onEvent(ContextHolder.getContext(),EventIds.setQuitLogin);
        UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // This runs for each platform whose authorization is deleted, and each run flips
                // loginState and shows the toast.
                SettingsHandler.accountLoading.set(View.INVISIBLE);
                toggleLoginState();
                ToastUtils.showToast("退出成功！");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        };
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        if(umShareAPI.isAuthorize(activity, SHARE_MEDIA.WEIXIN)){
            umShareAPI.deleteOauth(activity, SHARE_MEDIA.WEIXIN,listener);
        }
        if(umShareAPI.isAuthorize(activity, SHARE_MEDIA.QQ)){
            umShareAPI.deleteOauth(activity, SHARE_MEDIA.QQ,listener);
        }
        // The stored user is blanked at once, without waiting for the revoke callbacks.
        PreferenceUtils.put(activity, "user_info", "");
    }

}
