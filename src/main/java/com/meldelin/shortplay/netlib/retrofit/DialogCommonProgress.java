/*
 * A Dialog that keeps the text from its constructor and puts it into the layout's text view in
 * onCreate.
 */
package com.meldelin.shortplay.netlib.retrofit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.meldelin.shortplay.R;

/**
 * The progress dialog of a request: a spinner over the given text.
 */
public class DialogCommonProgress extends Dialog {
    private final String msg;

    public DialogCommonProgress(Context context, String msg) {
        super(context);
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or findViewById finds no tv_progress_msg and the cast text
        // view is null.
        setContentView(R.layout.dialog_common_progress);
        ((TextView) findViewById(R.id.tv_progress_msg)).setText(msg);
    }
}
