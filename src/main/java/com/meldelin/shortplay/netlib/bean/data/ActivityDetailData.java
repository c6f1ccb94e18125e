package com.meldelin.shortplay.netlib.bean.data;

/**
 * A promotion activity's details from the API: title, description, picture and price.
 */
public class ActivityDetailData {
    public String activity_id;
    public String title;
    public String description;
    public String image_url;
    public String price;
}
