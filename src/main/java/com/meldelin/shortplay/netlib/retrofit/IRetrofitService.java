package com.meldelin.shortplay.netlib.retrofit;

/**
 * Every endpoint the app calls on its API server, as JSON POSTs.
 */
public interface IRetrofitService {
}
