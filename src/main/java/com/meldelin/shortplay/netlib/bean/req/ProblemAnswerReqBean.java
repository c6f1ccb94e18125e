/*
 * Request body asking for the answer to one contact-us problem, by its id.
 */
package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

public class ProblemAnswerReqBean extends BaseReqBean {
    public int problem_id;
}
