package com.garrolia.topline.components.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 频道编辑页的一格。Title 为 "名称-代码"，如 "推荐-tuijian"；itemType 1 我的频道标题，2 推荐频道标题，
 * 3 我的频道(即首页的tab)，4 其它频道。整个列表以 Gson 存为 PreferenceUtils 的 title。
 */
public class Channel implements MultiItemEntity {

    public String Title;
    public int Version;
    private int itemType;

    public Channel(String title, int itemType) {
        this.Title = title;
        this.Version = 1;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
