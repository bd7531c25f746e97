package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stands in for Umeng's share SDK image (com.umeng.socialize.media.UMImage): an image by URL.
 */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
