package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (not served): an item that
 * says which of a BaseMultiItemQuickAdapter's layouts shows it.
 */
public interface MultiItemEntity {

    int getItemType();
}
