/*
 * Request body for the task list, carrying the push_open value passed to the constructor.
 */
package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

public class TaskListReqBean extends BaseReqBean {
    public int push_open;

    public TaskListReqBean(int pushOpen) {
        push_open = pushOpen;
    }
}
