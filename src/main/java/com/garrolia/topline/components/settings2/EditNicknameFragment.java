/*
 * Lets the signed-in user change their nickname. initView loads the stored user, shows the current
 * name as the input hint and watches the input so the commit button is enabled only for a real
 * change. Tapping commit sends the user id, the trimmed name and a version string as a multipart
 * form. A zero code stores the returned user as JSON, toggles the login state and closes the
 * screen, while a refusal or an HTTP error restores the button.
 */
package com.garrolia.topline.components.settings2;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.MultipartBody;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.entries.UserInfo;
import com.garrolia.library.entries.UserInfoResponse;
import com.garrolia.library.lifecycle.HttpSubscriber;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.databinding.RenameBinding;
import com.garrolia.topline.utils.EventIds;
import com.garrolia.topline.utils.ToastUtils;
import com.garrolia.topline.utils.UserManager;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.components.ContextHolder;

import java.util.List;

import retrofit2.Response;

public class EditNicknameFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Loaded in initView; nameWatcher and onClick both read it, so both assume a stored user
     * exists.
     */
    private UserInfo userInfo;
    /**
     * Only afterTextChanged acts, and it reruns on every edit.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = s.toString().trim();
            // Commit is enabled only for non-empty text that differs from the current name, read
            // trimmed as onClick sends it. E.g. with name "Tom", typing "Tom " keeps it disabled
            // and "Tim" enables it.
            if (name .length() > 0 && !userInfo.userName.equals(name)) {
                binding.commit.setEnabled(true);
            } else {
                binding.commit.setEnabled(false);
            }
        }
    };
    private RenameBinding binding;

    public String getPageName() {
        return "edit_nickname";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        userInfo = UserManager.getUserInfo(getActivity());
        // With no stored user the hint stays as the layout set it.
        if (userInfo != null) binding.nameInput.setHint(userInfo.userName);

        // Registered after userInfo is loaded, since both the watcher and onClick dereference it.
        binding.commit.setOnClickListener(this);

        binding.nameInput.addTextChangedListener(nameWatcher);
    }

    @Override
    public void reload() {

    }

    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_rename, container, false);
        return binding;
    }


    @Override
    public void onStart() {
        super.onStart();
        StatisticsUtils.pageStart(getActivity(), getPageName());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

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
    public void onStop() {
        super.onStop();
        StatisticsUtils.pageEnd(getActivity(), getPageName());
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(ContextHolder.getContext(), EventIds.editNicknameSubmit);
        // Trimmed the same way as in the watcher, so the name sent is the one that enabled the
        // button.
        String name = binding.nameInput.getText().toString().trim();
        // Disabled during the request so repeat taps send nothing. A refusal or an HTTP error
        // re-enables it.
        binding.commit.setEnabled(false);
        binding.commit.setText("更改中……");

        // FORM gives a multipart/form-data body; only its part list is handed to updateUserInfo.
        MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);
        body.addFormDataPart("user_id", userInfo.userId);
        body.addFormDataPart("user_name", name);
        body.addFormDataPart("version_name", "1.5.0");

        List<MultipartBody.Part> parts = body.build().parts();
        AppContext.getApi().updateUserInfo(parts)
                .compose(SchedulerTransformers.ioMainTransformer())
                .compose(bindToLifecycle())
                .subscribe(new HttpSubscriber<UserInfoResponse>() {
                    @Override
                    public void onSuccess(UserInfoResponse userInfoResponse) {
                        // Zero is the only success code; any other code carries a message for the
                        // user.
                        if (userInfoResponse.code == 0) {
                            Logger.d("上传头像成功:" + userInfoResponse.userInfo.iconUrl);
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                // Replaces the stored "user_info" JSON with the user returned by
                                // the server. If serialization throws, the old record stays, but
                                // the toast and finish below still run.
                                String userInfoJson = mapper.writeValueAsString(userInfoResponse.userInfo);
                                PreferenceUtils.put(getHostActivity(), "user_info", userInfoJson);
                                UserManager.toggleLoginState();
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                            }
                            ToastUtils.showToast("修改成功！");
                            // Closes the host activity, so the rename screen goes away only on
                            // success.
                            getActivity().finish();
                        } else {
                            ToastUtils.showToast(userInfoResponse.message);
                            // Restores the label and enables the button again even though the
                            // input is unchanged, so the same name can be resent.
                            binding.commit.setEnabled(true);
                            binding.commit.setText(R.string.commit);
                        }
                    }

                    @Override
                    public void onHttpError(Response error) {
                        Logger.d("更改名称失败!");
                        // The input keeps the typed name; re-enabling lets the user retry without
                        // editing.
                        binding.commit.setEnabled(true);
                        binding.commit.setText(R.string.commit);
                    }
                });
    }
}
