package com.meldelin.shortplay.netlib.bean.base;

/**
 * Base of every answer: status_code 200 means success, any other code carries its reason in msg.
 */
public class BaseRespBean {
    public static final int SUCCESS = 200;

    public int status_code;
    public String msg;

    public boolean isSuccessful() {
        return status_code == SUCCESS;
    }

    public boolean isNotSuccessful() {
        return !isSuccessful();
    }
}
