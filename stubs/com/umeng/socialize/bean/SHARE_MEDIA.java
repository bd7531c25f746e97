package com.umeng.socialize.bean;

/**
 * Stands in for Umeng's share SDK platform list (com.umeng.socialize.bean.SHARE_MEDIA), with the
 * platforms the app offers.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
