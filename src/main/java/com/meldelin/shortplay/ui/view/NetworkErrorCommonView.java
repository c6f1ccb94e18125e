package com.meldelin.shortplay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.meldelin.shortplay.R;

/**
 * The network-error notice a page or list shows where its content failed to load: a message and a
 * retry button, whose click goes to setButtonClickListener's listener.
 */
public class NetworkErrorCommonView extends LinearLayout {

    public NetworkErrorCommonView(Context context) {
        this(context, null);
    }

    public NetworkErrorCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.v_network_error, this, true);
    }

    public void setButtonClickListener(OnClickListener listener) {
        findViewById(R.id.btn_retry).setOnClickListener(listener);
    }
}
