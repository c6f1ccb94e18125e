package com.meldelin.shortplay.netlib.retrofit.subscriber;

import android.content.Context;

import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Passes a request's answer to the listener's onNext, and an error (no connection, an HTTP error,
 * an answer that does not parse) to its onFailure with the error's message. The context is the
 * caller's; ProgressSubscriber shows its dialog there.
 */
public class CommonSubscriber<T> implements Observer<T> {
    private static final String TAG = "CommonSubscriber";
    protected final OnSubscriberNextListener<T> listener;
    protected Disposable disposable;

    public CommonSubscriber(Context context, OnSubscriberNextListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        if (listener != null) {
            listener.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        Fog.e(TAG, "onError: " + message);
        if (listener != null) {
            listener.onFailure(message);
        }
    }

    @Override
    public void onComplete() {
    }
}
