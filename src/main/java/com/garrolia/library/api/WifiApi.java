package com.garrolia.library.api;

import okhttp3.MultipartBody;

import com.garrolia.library.entries.AdvResult;
import com.garrolia.library.entries.AgreementResponse;
import com.garrolia.library.entries.CheckVersionResponse;
import com.garrolia.library.entries.JokeListResponse;
import com.garrolia.library.entries.MessageResponse;
import com.garrolia.library.entries.NoticeResponse;
import com.garrolia.library.entries.PassWordResponse;
import com.garrolia.library.entries.ShareResponse;
import com.garrolia.library.entries.SplashResponse;
import com.garrolia.library.entries.UserInfoResponse;
import com.garrolia.library.entries.WifiInfoWrapper;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface WifiApi {

    //获取splash广告
    @GET("wifitop/splash")
    Observable<SplashResponse> fetchSplash(@Query("version_code") int versionCode);

    @GET("wifitop/share")
    Observable<ShareResponse> fetchShare(@Query("share_type") String shareType);

    /**
     * 用户创建接口
     */
    @FormUrlEncoded
    @POST("wifitop/user/createinfo")
    Observable<UserInfoResponse> createUserInfo(@Field("login_type") int loginType, @Field("user_info") String
            userInfo, @Field("user_id") String userId, @Field("version_name") String versionName);

    /**
     * 用户更新接口
     */
    @Multipart
    @POST("wifitop/user/updateinfo")
    Observable<UserInfoResponse> updateUserInfo(@Part() List<MultipartBody.Part> partList);

    @POST("wifitop/floatwindow")
    Observable<NoticeResponse> fetchFloatWindow();

    @POST("wifitop/news/famous_ads")
    Observable<AdvResult> fetchFamousAds(@Query("news_channel") String categoryId);

    @POST("wifitop/check_ssid")
    Observable<PassWordResponse> checkSsid(@Query("longitude") double longitude, @Query("latitude") double latitude, @Body List<WifiInfoWrapper> wifiInfos);



    @GET("wifitop/fun")
    Observable<JokeListResponse> fetchFun();

    @FormUrlEncoded
    @POST("wifitop/message")
    Observable<MessageResponse> fetchMessages(@Field("timestamp") long timestamp);

    @GET("wifitop/version_check")
    Observable<CheckVersionResponse> checkVersion(@Query("version_name") String version_name, @Query("version_code") String version_code, @Query("channel_id") String channel_id);

    @GET("wifitop/user_agreement")
    Observable<AgreementResponse> fetchUserAgreement();

    @FormUrlEncoded
    @POST("wifitop/share_ssid")
    Observable<Void> shareSsid(@Field("ssid") String ssid, @Field("password") String password, @Field("bssid") String bssid, @Field("longitude") double longitude, @Field("latitude") double latitude);

    @FormUrlEncoded
    @POST("wifitop/suggestion")
    Observable<Void> submitSuggestion(
            @Field("user_id") String userId,
            @Field("device_id") String deviceId,
            @Field("suggestion") String suggestion,
            @Field("phone_number") String contact,
            @Field("version_name")String versionName);


}
