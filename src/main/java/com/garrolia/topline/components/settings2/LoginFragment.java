/*
 * Signs the user in with QQ or WeChat. The layout receives authListener through the binding; on
 * completion the platform's result map is serialized to JSON and sent to createUserInfo with an
 * empty user id. A zero code stores the returned user as "user_info", toggles the global login
 * state and closes the screen. An HTTP error removes any QQ or WeChat authorization on the device
 * and clears the stored user record.
 */
package com.garrolia.topline.components.settings2;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.entries.UserInfoResponse;
import com.garrolia.library.lifecycle.HttpSubscriber;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.library.stats.PageTracker;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.databinding.LoginBinding;
import com.garrolia.topline.utils.ToastUtils;
import com.garrolia.topline.utils.UserManager;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import retrofit2.Response;

public class LoginFragment extends BaseFragment {

    private LoginBinding binding;
    /**
     * Also passed to deleteOauth in the error path, so it receives those callbacks as well.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            int loginType;
            // QQ becomes login type 0 and WeChat 2; any other platform ends here with no request.
            if (share_media == SHARE_MEDIA.QQ) {
                loginType = 0;
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                loginType = 2;
            } else {
                return;
            }

            ObjectMapper mapper = new ObjectMapper();
            String param = null;
            try {
                // If serialization throws, param stays null and no request is sent, with no
                // message shown.
                param = mapper.writeValueAsString(map);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(param)) {
                // The user id is empty here, whereas BindAccountFragment sends the signed-in
                // user's id.
                AppContext.getApi().createUserInfo(loginType,
                        param, "", "1.5.0")
                        .compose(SchedulerTransformers.ioMainTransformer())
                        .subscribe(new HttpSubscriber<UserInfoResponse>() {
                            @Override
                            public void onSuccess(UserInfoResponse userInfoResponse) {
                                // Non-zero codes are refusals; the message is shown and the screen
                                // stays open for another try.
                                if (userInfoResponse.code != 0) {
                                    ToastUtils.showToast(userInfoResponse.message);
                                } else {
                                    // 这里保存账号信息，全局登录状态
                                    try {
                                        String userinfoJson = mapper.writeValueAsString(userInfoResponse.userInfo);
                                        PreferenceUtils.put(getHostActivity(), "user_info", userinfoJson);
                                        UserManager.toggleLoginState();
                                        // Finish runs only after the user has been stored; a
                                        // serialization failure keeps the screen open.
                                        getActivity().finish();
                                    } catch (JsonProcessingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onHttpError(Response error) {
                                Logger.e("获取登陆信息失败", new Object[0]);
                                UMShareAPI mShareAPI = UMShareAPI.get(getActivity());
                                // 清除已有的第三方授权
                                if (mShareAPI.isAuthorize(getHostActivity(), SHARE_MEDIA.WEIXIN)) {
                                    mShareAPI.deleteOauth(getHostActivity(), SHARE_MEDIA.WEIXIN, authListener);
                                }
                                if (mShareAPI.isAuthorize(getHostActivity(), SHARE_MEDIA.QQ)) {
                                    mShareAPI.deleteOauth(getHostActivity(), SHARE_MEDIA.QQ, authListener);
                                }
                                // An empty string replaces any stored user record rather than
                                // removing the key.
                                PreferenceUtils.put(getHostActivity(), "user_info", "");
                                ToastUtils.showToast("获取用户信息失败！");
                            }
                        });
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Only SDK auth errors reach here; server failures are handled in onHttpError.
            ToastUtils.showToast("登陆失败！");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    public String getPageName() {
        return "login";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The layout's login controls use this one listener for whichever platform they start.
        binding.setListener(authListener);
    }

    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);
        return binding;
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
}
