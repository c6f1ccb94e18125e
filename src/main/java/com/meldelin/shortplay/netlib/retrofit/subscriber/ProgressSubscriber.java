/*
 * Ties the dialog to the Rx callbacks: onSubscribe posts SHOW to the handler, and onNext, onError
 * and onComplete post DISMISS before anything else, so the listener runs after the dialog has been
 * asked to go. The handler is given this subscriber as its OnProgressCancelListener, so a cancel
 * reaches onProgressCancel, which disposes the subscription saved by CommonSubscriber.
 */
package com.meldelin.shortplay.netlib.retrofit.subscriber;

import android.content.Context;

import com.meldelin.shortplay.netlib.retrofit.ProgressDialogHandler;
import com.meldelin.shortplay.netlib.retrofit.listener.OnProgressCancelListener;
import com.meldelin.shortplay.netlib.retrofit.listener.OnSubscriberNextListener;

import io.reactivex.disposables.Disposable;

/**
 * A CommonSubscriber that shows the progress dialog from the start of the request until its answer
 * or error comes. Cancelling the dialog drops the request.
 */
public class ProgressSubscriber<T> extends CommonSubscriber<T> implements OnProgressCancelListener {
    private final ProgressDialogHandler progressDialogHandler;

    public ProgressSubscriber(Context context, OnSubscriberNextListener<T> listener) {
        super(context, listener);
        progressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    private void showProgressDialog() {
        progressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW).sendToTarget();
    }

    private void dismissProgressDialog() {
        progressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS).sendToTarget();
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        // super runs first so the disposable is stored before the dialog that can cancel it is
        // shown.
        showProgressDialog();
    }

    @Override
    public void onNext(T t) {
        dismissProgressDialog();
        super.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        // After an answer's onNext this sends a second DISMISS, since an answer is followed by
        // completion.
        dismissProgressDialog();
    }

    @Override
    public void onProgressCancel() {
        // The disposable is null before onSubscribe, and a second cancel finds it already disposed
        // and does nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
