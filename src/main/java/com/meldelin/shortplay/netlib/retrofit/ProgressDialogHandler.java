/*
 * Shows and hides one progress dialog for an Activity in response to SHOW and DISMISS messages.
 * The handler is bound to the main looper, so dialog work runs on the main thread whichever thread
 * sends the message. SHOW creates the dialog lazily and reuses it until DISMISS dismisses and
 * clears it. When cancelable, cancelling the dialog calls the OnProgressCancelListener, and the
 * back key also finishes the Activity.
 */
package com.meldelin.shortplay.netlib.retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.netlib.retrofit.listener.OnProgressCancelListener;

import com.meldelin.shortplay.log.Fog;

public class ProgressDialogHandler extends Handler {

    public static final int SHOW = 1;
    public static final int DISMISS = 2;

    private static final String TAG = ProgressDialogHandler.class.getSimpleName() + "/jsm";

    private OnProgressCancelListener mListener;
    private DialogCommonProgress dialog;
    private Context context;
    private boolean cancelable;
    private String msg;

    public ProgressDialogHandler(Context context, OnProgressCancelListener mProgressListener, boolean cancelable) {
        super(Looper.getMainLooper());
        this.context = context;
        this.mListener = mProgressListener;
        this.cancelable = cancelable;
        // The default message comes from the zw_loading string resource; the other constructor
        // takes the text directly.
        this.msg = context.getResources().getString(R.string.zw_loading);
    }

    public ProgressDialogHandler(Context context, String msg, OnProgressCancelListener mProgressListener, boolean cancelable) {
        super(Looper.getMainLooper());
        this.context = context;
        this.mListener = mProgressListener;
        this.msg = msg;
        this.cancelable = cancelable;
    }

    /**
     * Does nothing once the Activity is destroyed, and the dialog reference is then kept; a
     * finishing Activity still has its dialog dismissed. Any exception from dismiss is swallowed.
     */
    private void dismissDialog(){
        if(this.context != null && this.context instanceof Activity){
            if(((Activity) this.context).isDestroyed()){
                return;
            }
        }

        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }catch (Exception e){

        }
    }

    private void initDialog(){

        // Only an Activity context that is not finishing gets a dialog. A non-Activity context is
        // logged and ignored, and a null context does nothing.
        if(this.context != null){

            if(this.context instanceof Activity){
                if(((Activity) this.context).isFinishing()){
                    return;
                }
            }else{
                Fog.info(TAG,"initDialog context is NOT Activity ==========----------==========----------");
                return;
            }

            if(dialog == null) {
                dialog = new DialogCommonProgress(this.context, this.msg);
                dialog.setCancelable(this.cancelable);
            }

            if (cancelable) {
                // Listeners are set again on every SHOW, replacing the earlier ones on a reused
                // dialog.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (mListener != null) {
                            mListener.onProgressCancel();
                        }
                    }
                });
            }

            if (dialog != null && !dialog.isShowing()) {
                try{
                    // A BadTokenException, thrown when the Activity window is no longer valid, is
                    // swallowed, and the dialog is simply not shown.
                    dialog.show();
                } catch (WindowManager.BadTokenException badTokenException) {
                }
            }

            if (cancelable) {
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            Fog.debug("ProgressDialogKai", "" + keyCode);
                            if (context instanceof Activity)
                                ((Activity) context).finish();
                        }
                        // Returning false leaves the key to the dialog's default handling. A back
                        // press therefore both finishes the Activity and cancels the dialog, which
                        // fires the cancel listener.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other what value are ignored.
        switch (msg.what) {
            case SHOW:
                initDialog();
                break;
            case DISMISS:
                dismissDialog();
                break;

            default:
                break;
        }
    }

    public DialogCommonProgress getDialog() {
        return dialog;
    }
}
