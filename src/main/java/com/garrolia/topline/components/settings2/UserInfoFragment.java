/*
 * Shows the profile passed in the fragment arguments and lets the user change the birthday through
 * a date picker and the avatar through the PhotoUtils crop flow. Each change is posted to
 * updateUserInfo as multipart form parts carrying user_id and a fixed version_name. On response
 * code 0, the returned user is written as JSON to the "user_info" preference and
 * UserManager.toggleLoginState is called. currentUser is set in initData and read by both upload
 * paths, so both rely on initData having run first.
 */
package com.garrolia.topline.components.settings2;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.example.liangmutian.mypicker.DatePickerDialog;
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
import com.garrolia.topline.components.mine.handler.UserInfoActionHandler;
import com.garrolia.topline.databinding.FragmentUserInfoBinding;
import com.garrolia.topline.image.ImageLoader;
import com.garrolia.topline.utils.PhotoUtils;
import com.garrolia.topline.utils.ToastUtils;
import com.garrolia.topline.utils.UserManager;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import retrofit2.Response;

/**
 * 用户中心
 */

public class UserInfoFragment extends BaseFragment {

    private FragmentUserInfoBinding binding;
    private UserInfoActionHandler actionHandler;
    private UserInfo currentUser;

    /**
     * 用户生日修改回调
     */
    private DatePickerDialog.OnDateSelectedListener birthdayPickListener = new DatePickerDialog.OnDateSelectedListener() {
        @Override
        public void onDateSelected(int[] selected) {
            // Joins the three picked values with dashes and pads the second and third to two
            // digits only when they are 9 or less. For example, {1990, 3, 7} gives "1990-03-07"
            // and {2001, 12, 25} gives "2001-12-25".
            final String birthday = selected[0] + "-"
                    + (selected[1] > 9 ? selected[1] : ("0" + selected[1])) + "-"
                    + (selected[2] > 9 ? selected[2] : ("0" + selected[2]));

            // The same final string is reused in onSuccess for the label, so the label shows what
            // was sent, not a value read back from the response.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM).addFormDataPart("user_id", currentUser.userId)
                    .addFormDataPart("birthday", birthday).addFormDataPart("version_name", "1.5.0");
            // updateUserInfo receives the part list of the built form; the avatar upload below
            // uses the same call with a file part instead of the birthday.
            AppContext.getApi().updateUserInfo(builder.build().parts()).compose(SchedulerTransformers.ioMainTransformer())
                    .compose(bindToLifecycle()).subscribe(new HttpSubscriber<UserInfoResponse>() {
                @Override
                public void onSuccess(UserInfoResponse response) {
                    // Only code 0 counts as success; any other code shows the server's message and
                    // changes nothing locally.
                    if (response.code == 0) {
                        Logger.d("修改生日成功:" + response.userInfo.birthday);
                        ObjectMapper objectMapper = new ObjectMapper();
                        try {
                            // Persisting, toggling login state and rebinding all sit inside the
                            // try. If Jackson cannot serialize the user, none of them happen, yet
                            // the success toast below still shows.
                            String json = objectMapper.writeValueAsString(response.userInfo);
                            PreferenceUtils.put(getHostActivity(),
                                    "user_info", json);
                            UserManager.toggleLoginState();
                            binding.setUserInfo(response.userInfo);
                            binding.label.setText(birthday);
                        } catch (JsonProcessingException e1) {
                            e1.printStackTrace();
                        }
                        ToastUtils.showToast("修改成功！");
                    } else {
                        ToastUtils.showToast(response.message);
                    }
                }

                @Override
                public void onHttpError(Response response) {
                    // An HTTP failure only logs and shows a toast; the bound user and the label
                    // keep their old values.
                    Logger.d("修改生日失败!");
                    ToastUtils.showToast("修改失败！");
                }
            });
        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PhotoUtils sees every result first. Only a finished crop (CROP_PHOTO) leads to
        // an upload.
        PhotoUtils.handleActivityResult(this, requestCode, resultCode, data);

        // Reached only after a successful crop. The image is read back through
        // PhotoUtils.getPhotoUri, whose path must name a local file for the upload body.
        if (requestCode == PhotoUtils.CROP_PHOTO && resultCode == Activity.RESULT_OK) {
            Uri uri = PhotoUtils.getPhotoUri();
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM).addFormDataPart("user_id", currentUser.userId)
                    .addFormDataPart("version_name", "1.5.0");

            File file = new File(uri.getPath());
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The image is sent as part "header_image" under its own file name, alongside user_id
            // and version_name.
            builder.addFormDataPart("header_image", file.getName(), fileBody);

            AppContext.getApi().updateUserInfo(builder.build().parts()).compose(SchedulerTransformers.ioMainTransformer())
                    .compose(bindToLifecycle()).subscribe(new HttpSubscriber<UserInfoResponse>() {
                @Override
                public void onSuccess(UserInfoResponse response) {
                    if (response.code == 0) {
                        Logger.d("上传头像成功:" + response.userInfo.iconUrl);
                        // The new avatar is loaded straight from the returned iconUrl; unlike the
                        // birthday path, the binding's user object is not replaced here.
                        ImageLoader.loadCircle(getActivity(), response.userInfo.iconUrl, binding.header);
                        ObjectMapper objectMapper = new ObjectMapper();
                        try {
                            String json = objectMapper.writeValueAsString(response.userInfo);
                            PreferenceUtils.put(getHostActivity(),
                                    "user_info", json);
                            UserManager.toggleLoginState();
                        } catch (JsonProcessingException e1) {
                            e1.printStackTrace();
                        }
                        ToastUtils.showToast("修改成功！");
                    } else {
                        ToastUtils.showToast(response.message);
                    }
                }

                @Override
                public void onHttpError(Response response) {
                    Logger.d("上传头像失败!");
                    ToastUtils.showToast("更换头像失败！");
                }
            });
        }

    }

    @Override
    protected ViewDataBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The binding is kept so that initData and both upload callbacks can reach the header, the
        // label and the user fields.
        return binding =
                DataBindingUtil.inflate(layoutInflater, R.layout.fragment_user_info, viewGroup, false);
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        actionHandler = new UserInfoActionHandler(this);
        binding.setPresenter(actionHandler);
    }

    public String getPageName() {
        return "personal_information";
    }

    @Override
    protected void initData(Bundle bundle) {
        // The caller must put a parcelable user under "userInfo". Without it, currentUser is null
        // and the iconUrl read below throws.
        currentUser = getArguments().getParcelable("userInfo");
        //绑定用户信息数据
        binding.setUserInfo(currentUser);
        //绑定用户生日选择器回调
        binding.setPicker(birthdayPickListener);
        //载入头像
        ImageLoader.loadCirclePlaceholder(getActivity(), currentUser.iconUrl, binding.header, R.mipmap.user_default);
    }

    @Override
    public void reload() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName()); //统计页面
    }

    @Override
    public void onStart() {
        super.onStart();
        // StatisticsUtils is paired on start/stop and MobclickAgent on resume/pause, both under
        // "personal_information".
        StatisticsUtils.pageStart(getActivity(), getPageName());
    }

    @Override
    public void onStop() {
        super.onStop();
        StatisticsUtils.pageEnd(getActivity(), getPageName());
    }
}
