package com.meldelin.shortplay.netlib.bean.data;

/**
 * One banner page: its image and the playlet it opens.
 */
public class BannerModel {
    public String image_url;
    public String playlet_id;
    public String playlet_title;

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setPlaylet_id(String playlet_id) {
        this.playlet_id = playlet_id;
    }

    public void setPlaylet_title(String playlet_title) {
        this.playlet_title = playlet_title;
    }
}
