package com.garrolia.library.api;

import com.garrolia.library.entries.AdvResult;
import com.garrolia.library.entries.ChannelResponse;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface AdvApi {
    //获取频道列表
    @GET
    Observable<ChannelResponse> fetchChannels(@Url String url, @Query("version") Long version, @Query
            ("appId")
                                                      String appId, @Query("appSecret") String appSecret);

    //获取广告列表
    @POST()
    Observable<AdvResult> fetchAds(@Url String url, @Query("appId") String appId, @Query("appSecret") String
            appSecret, @Query("pageSize") int num, @Query("channelId") String channelId, @Query("slipType") String
            slipType);

    @POST()
    Observable<AdvResult> fetchAdsSince(@Url String url, @Query("appId") String appId,
                                            @Query("appSecret") String appSecret, @Query("pageSize") int num,
                                            @Query("channelId") String channelId, @Query("slipType") String
                                                    slipType, @Query("since") long since);



}
