package com.meldelin.shortplay.toollib.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import com.meldelin.shortplay.R;

/**
 * Base of the app's plain dialogs: the constructor sets the subclass's getRootView as content, takes
 * getCancelable for back and outside taps, then runs initView. A subclass that reports how it was
 * closed sets dismissType and calls paramClickListener.
 */
public abstract class BaseDialog extends AppCompatDialog {
    protected Context context;
    protected int dismissType;
    protected ParamClickListener paramClickListener;

    public interface ParamClickListener {
        void onConfirm(int type, Object first, Object second);
    }

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        this.context = context;
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(getRootView());
        setCancelable(getCancelable());
        setCanceledOnTouchOutside(getCancelable());
        initView();
    }

    protected abstract View getRootView();

    protected void initView() {
    }

    protected boolean getCancelable() {
        return true;
    }

    public void setParamClickListener(ParamClickListener paramClickListener) {
        this.paramClickListener = paramClickListener;
    }
}
