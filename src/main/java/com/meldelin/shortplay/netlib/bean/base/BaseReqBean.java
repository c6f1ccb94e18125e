package com.meldelin.shortplay.netlib.bean.base;

/**
 * Base of every request body. BasicParamsInterceptor adds the common fields to its JSON.
 */
public class BaseReqBean {
}
