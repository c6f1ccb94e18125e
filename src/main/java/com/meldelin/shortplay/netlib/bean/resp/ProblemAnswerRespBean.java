/*
 * Answer to a problem request: the status from BaseRespBean, and in data the problem's id with its
 * answer text.
 */
package com.meldelin.shortplay.netlib.bean.resp;

import com.meldelin.shortplay.netlib.bean.base.BaseRespBean;

public class ProblemAnswerRespBean extends BaseRespBean {
    public Answer data;

    public static class Answer {
        public int id;
        public String answer;
    }
}
