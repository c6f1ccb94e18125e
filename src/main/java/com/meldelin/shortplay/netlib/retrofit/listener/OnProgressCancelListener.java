package com.meldelin.shortplay.netlib.retrofit.listener;

/**
 * Told when the user cancels the progress dialog of a request.
 */
public interface OnProgressCancelListener {
    void onProgressCancel();
}
