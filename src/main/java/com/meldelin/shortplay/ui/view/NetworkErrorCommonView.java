package com.meldelin.shortplay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meldelin.shortplay.R;

/**
 * A network error message with a retry button, laid over a page whose data did not load.
 */
public class NetworkErrorCommonView extends FrameLayout {
    public NetworkErrorCommonView(Context context) {
        this(context, null);
    }

    public NetworkErrorCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_network_error_common, this, true);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        findViewById(R.id.btn_retry).setOnClickListener(listener);
    }
}
