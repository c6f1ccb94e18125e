/*
 * Paged request that adds a column config id and a navigation id.
 */
package com.meldelin.shortplay.netlib.bean.req;

public class NavigationColumnReqBean extends PageReqBean{

    public String column_config_id;

    public String navigation_id;
}
