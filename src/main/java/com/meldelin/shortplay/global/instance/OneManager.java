/*
 * Eagerly created singleton that captures the application Context from MyApplication when the
 * class is first loaded and exposes only getInstance.
 */
package com.meldelin.shortplay.global.instance;

import android.content.Context;

import com.meldelin.shortplay.global.MyApplication;

public class OneManager{

    private static OneManager instance = new OneManager();

    private Context context;

    /**
     * 变量初始化
     */
    private OneManager() {
        context = MyApplication.getApp();
    }

    public static OneManager getInstance() {
        return instance;
    }

}
