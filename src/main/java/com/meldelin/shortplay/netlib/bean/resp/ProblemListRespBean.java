/*
 * Answer listing the problems the contact-us screen offers, alongside the status and msg from
 * BaseRespBean.
 */
package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.model.ProblemList;
import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;

import java.util.ArrayList;

public class ProblemListRespBean extends BaseRespBean {
    public ArrayList<ProblemList> data;
}
