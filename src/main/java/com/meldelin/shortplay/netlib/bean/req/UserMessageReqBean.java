package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

import java.util.List;

/**
 * A message left for support: the question, the email to answer to and, if any, links of images.
 */
public class UserMessageReqBean extends BaseReqBean {
    public String question;
    public String email;
    public List<String> images;
}
