package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in ways the API offers: account_type "1" Google, "2" Facebook, with the prompt shown
 * beside a way users prefer.
 */
public class LoginTypeRespBean extends BaseRespBean {
    public List<LoginType> data = new ArrayList<>();

    public static class LoginType {
        public String account_type;
        public String users_prefer_prompt;
    }
}
