package com.meldelin.shortplay.netlib.retrofit.listener;

/**
 * The caller's side of a request: onNext gets the answer (successful or not, callers check its
 * status_code), onFailure a request that got no answer, with the reason.
 */
public interface OnSubscriberNextListener<T> {
    void onNext(T t);

    void onFailure(String message);
}
