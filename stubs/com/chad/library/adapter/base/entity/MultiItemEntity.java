package com.chad.library.adapter.base.entity;

/**
 * Stands in for BaseRecyclerViewAdapterHelper's item of a multi-type list
 * (com.chad.library.adapter.base.entity.MultiItemEntity).
 */
public interface MultiItemEntity {

    int getItemType();
}
