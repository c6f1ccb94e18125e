/*
 * Holds one row's type and text for the account deletion adapter. itemType has no setter, so the
 * two factories are the only way to get a head or error entry. A plain constructor gives a content
 * entry.
 */
package com.meldelin.shortplay.ui.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One entry of the account deletion list: the notice head, a titled list, or the load error.
 */
public class AccountDeleteEntity implements MultiItemEntity {
    /**
     * The adapter registers its layouts under these values and switches on them in convert, so
     * they must stay distinct.
     */
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_ERROR = 3;

    private int itemType = TYPE_CONTENT;
    /**
     * The adapter reads subDes only for the head, and title and data only for content entries. The
     * error entry carries no text.
     */
    private String subDes;
    private String title;
    private List<String> data;

    public static AccountDeleteEntity createHeadEntity() {
        AccountDeleteEntity entity = new AccountDeleteEntity();
        entity.itemType = TYPE_HEAD;
        return entity;
    }

    public static AccountDeleteEntity createErrorEntity() {
        AccountDeleteEntity entity = new AccountDeleteEntity();
        entity.itemType = TYPE_ERROR;
        return entity;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getSubDes() {
        return subDes;
    }

    public void setSubDes(String subDes) {
        this.subDes = subDes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
