/*
 * Stand-in for BaseRecyclerViewAdapterHelper's multi-type item: the item tells its view type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
