/*
 * Lets a signed-in user link a second social account, QQ or WeChat, to the one they already use.
 * The bindType argument, read in initData, decides which row shows as bound and which row gets the
 * click listener; onClick then starts the auth for the missing platform with authListener. When
 * auth completes, the platform's result map is serialized to JSON and sent with the current user's
 * id. A success reply replaces the stored user info, toggles the global login state and marks both
 * rows bound in place.
 */
package com.garrolia.topline.components.settings2;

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
import com.garrolia.library.entries.UserInfo;
import com.garrolia.library.entries.UserInfoResponse;
import com.garrolia.library.lifecycle.HttpSubscriber;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.components.mine.handler.ShareHelper;
import com.garrolia.topline.databinding.AccountBindFragmentBinding;
import com.garrolia.topline.utils.ToastUtils;
import com.garrolia.topline.utils.UserManager;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import retrofit2.Response;

public class BindAccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 1 means QQ is bound, 2 WeChat, 3 both; -1 when the argument is absent. onClick acts only on
     * 1 or 2.
     */
    private int bindType;
    private AccountBindFragmentBinding binding;
    /**
     * Shared by both auth flows started from onClick; only the completion callback does any work.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Read before the request so its userId ties the new platform to the signed-in
            // account.
            UserInfo userInfo = UserManager.getUserInfo(getActivity());
            int loginType;
            // Maps the platform to the server's login type: QQ is 0, WeChat is 2, and any other
            // platform returns without a request.
            if (share_media == SHARE_MEDIA.QQ) {
                loginType = 0;
            } else if (share_media != SHARE_MEDIA.WEIXIN) {
                return;
            } else {
                loginType = 2;
            }

            ObjectMapper mapper = new ObjectMapper();
            String param = null;
            try {
                // The whole auth result map is sent as one JSON string. If serialization throws,
                // param stays null, the emptiness check below fails and nothing is sent.
                param = mapper.writeValueAsString(map);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(param)) {
                AppContext.getApi().createUserInfo(loginType,
                        param, userInfo.userId, "1.5.0")
                        .compose(SchedulerTransformers.ioMainTransformer())
                        .subscribe(new HttpSubscriber<UserInfoResponse>() {
                            @Override
                            public void onSuccess(UserInfoResponse userInfoResponse) {
                                // A non-zero code is a refusal; its message is shown and bindType
                                // and the rows stay as they were.
                                if (userInfoResponse.code != 0) {
                                    ToastUtils.showToast(userInfoResponse.message);
                                } else {
                                    // 这里保存账号信息，全局登录状态
                                    try {
                                        // Overwrites the stored "user_info" JSON, the same key
                                        // LoginFragment and EditNicknameFragment write.
                                        String userinfoJson = mapper.writeValueAsString(userInfoResponse.userInfo);
                                        PreferenceUtils.put(getHostActivity(), "user_info", userinfoJson);
                                        UserManager.toggleLoginState();
                                    } catch (JsonProcessingException e) {
                                        e.printStackTrace();
                                    }

                                    // Updates the rows the same way loadShareInfo does for
                                    // bindType 1 or 2, without reloading the screen. Both are bound
                                    // now, so no row starts an auth again.
                                    bindType = 3;
                                    if (share_media == SHARE_MEDIA.QQ) {
                                        binding.qqText.setText("已绑定");
                                        binding.wxIcon.setVisibility(View.INVISIBLE);
                                    } else if (share_media == SHARE_MEDIA.WEIXIN) {
                                        binding.wxText.setText("已绑定");
                                        binding.qqIcon.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onHttpError(Response error) {
                                // An HTTP failure leaves bindType and both rows unchanged, so the
                                // user can tap again.
                                Logger.e("获取登陆信息失败", new Object[0]);
                                ToastUtils.showToast("获取用户信息失败！");
                            }
                        });
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    public String getPageName() {
        return "bind_account";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void reload() {

    }

    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account_bind, container, false);
        return binding;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // -1 when the caller passed no bindType; getArguments() must be non-null here.
        bindType = getArguments().getInt("bindType", -1);
        // Any value other than 1, 2 or 3 leaves the layout as inflated and attaches no click
        // listener.
        switch (bindType){
            case 1:
                binding.qqText.setText("已绑定");
                binding.wxIcon.setVisibility(View.INVISIBLE);
                // Only the unbound WeChat row is clickable; onClick routes bindType 1 to the
                // WeChat login.
                binding.loginWxLayout.setOnClickListener(this);
                break;
            case 2:
                binding.wxText.setText("已绑定");
                binding.qqIcon.setVisibility(View.INVISIBLE);
                // Likewise only the QQ row is clickable; bindType 2 routes to the QQ login.
                binding.loginQqLayout.setOnClickListener(this);
                break;
            // Both platforms are bound, so no row gets a listener.
            case 3:
                binding.qqText.setText("已绑定");
                binding.wxText.setText("已绑定");
                binding.wxIcon.setVisibility(View.INVISIBLE);
                binding.qqIcon.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onClick(View view) {
        // The two checks are exclusive; once a successful bind sets bindType to 3, taps on the row
        // that still has this listener do nothing.
        if (bindType == 1) ShareHelper.loginWeChat(view, authListener);
        if (bindType == 2) ShareHelper.loginQq(view, authListener);
    }
}
