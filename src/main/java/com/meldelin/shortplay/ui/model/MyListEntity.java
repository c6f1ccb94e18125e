package com.meldelin.shortplay.ui.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.meldelin.shortplay.netlib.bean.data.SimpleChapterModel;

import java.util.List;

/**
 * One entry of the older my-list page. Types: 1 recent title, 2 recent playlet (or, with
 * childDataBeanList, the horizontal row of them), 3 collection title, 4 collected playlet,
 * 5 empty recent, 6 empty collection.
 */
public class MyListEntity implements MultiItemEntity {
    private final int itemType;
    public SimpleChapterModel simpleChapterModel;
    public List<MyListEntity> childDataBeanList;

    public MyListEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
