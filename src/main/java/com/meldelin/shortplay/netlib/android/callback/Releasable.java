/*
 * Declares one method, release(), taking no arguments and returning nothing.
 */
package com.meldelin.shortplay.netlib.android.callback;

public interface Releasable {

    void release();

}
