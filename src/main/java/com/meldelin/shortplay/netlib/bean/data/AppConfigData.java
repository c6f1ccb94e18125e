package com.meldelin.shortplay.netlib.bean.data;

/**
 * The app's configuration from the API: the agreement links, and whether device facts may be sent.
 */
public class AppConfigData {
    private String user_agreement_link = "";
    private String private_agreement = "";
    private int device_info_allowed = 1;

    public String getUser_agreement_link() {
        return user_agreement_link;
    }

    public String getPrivate_agreement() {
        return private_agreement;
    }

    public int getDevice_info_allowed() {
        return device_info_allowed;
    }
}
