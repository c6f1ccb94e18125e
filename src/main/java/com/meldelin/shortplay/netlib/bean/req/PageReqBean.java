/*
 * Page cursor for list requests, starting at page 1 with 20 items per page.
 */
package com.meldelin.shortplay.netlib.bean.req;

import com.meldelin.shortplay.netlib.bean.base.BaseReqBean;

public class PageReqBean extends BaseReqBean {
    public int page = 1;
    public int page_size = 20;

    public void increase() {
        page++;
    }

    public void reset() {
        page = 0;
    }

    /**
     * Undoes increase after a failed load, for example taking page 3 back to 2.
     */
    public void loadMoreFail() {
        page--;
    }

    public boolean isRefresh() {
        return page == 1;
    }
}
