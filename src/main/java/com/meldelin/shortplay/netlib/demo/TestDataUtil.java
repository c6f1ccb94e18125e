/*
 * Builds a hardcoded list of six BannerModel entries, each given an image URL, a playlet id and a
 * title through setters, and returns them in a fixed order. Each call creates new objects and a
 * new ArrayList, so a caller may change the result without affecting later calls.
 */
package com.meldelin.shortplay.netlib.demo;

import com.meldelin.shortplay.netlib.bean.data.BannerModel;

import java.util.ArrayList;
import java.util.List;

public class TestDataUtil {

    /**
     * Takes no input and never returns null or an empty list; the six entries differ only in image
     * URL, id and title.
     */
    public static List<BannerModel> getTestData() {
        List<BannerModel> homeEntityList = new ArrayList<>();
        BannerModel homeDataBean1 = new BannerModel();
        homeDataBean1.setImage_url("https://cdn.example/playlet-test/1722940705_cmtAMFHNjK.png");
        homeDataBean1.setPlaylet_id("44");
        homeDataBean1.setPlaylet_title("cessss");

        BannerModel homeDataBean2 = new BannerModel();
        homeDataBean2.setImage_url("https://cdn.example/playlet-test/1723189543_xKkcy6iB4k.png");
        homeDataBean2.setPlaylet_id("46");
        homeDataBean2.setPlaylet_title("引她入室");


        BannerModel homeDataBean3 = new BannerModel();
        homeDataBean3.setImage_url("https://cdn.example/playlet-test/1720167063_kz6eWtjRz3.png");
        homeDataBean3.setPlaylet_id("35");
        homeDataBean3.setPlaylet_title("测试");

        BannerModel homeDataBean4 = new BannerModel();
        homeDataBean4.setImage_url("https://cdn.example/playlet-test/1719212071_HEfXExXC2y.png");
        homeDataBean4.setPlaylet_id("14");
        homeDataBean4.setPlaylet_title("L123AC");


        BannerModel homeDataBean5 = new BannerModel();
        homeDataBean5.setImage_url("https://cdn.example/playlet-test/1719214793_Wjmska8wKF.jpg");
        homeDataBean5.setPlaylet_id("15");
        homeDataBean5.setPlaylet_title("L124DDSVGG");


        BannerModel homeDataBean6 = new BannerModel();
        homeDataBean6.setImage_url("https://cdn.example/playlet-test/1719455644_KTw83GD766.jpg");
        homeDataBean6.setPlaylet_id("19");
        homeDataBean6.setPlaylet_title("新增安卓短剧2");

        // Insertion order fixes list order, so ids come out as 44, 46, 35, 14, 15, 19 rather than
        // sorted by id.
        homeEntityList.add(homeDataBean1);
        homeEntityList.add(homeDataBean2);
        homeEntityList.add(homeDataBean3);
        homeEntityList.add(homeDataBean4);
        homeEntityList.add(homeDataBean5);
        homeEntityList.add(homeDataBean6);
        return homeEntityList;
    }
}
