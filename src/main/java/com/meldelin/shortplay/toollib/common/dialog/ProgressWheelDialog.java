package com.meldelin.shortplay.toollib.common.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Thin Dialog subclass; it adds no content of its own, so callers set the view.
 */
public class ProgressWheelDialog extends Dialog {
    public ProgressWheelDialog(Context context) {
        super(context);
    }

    /**
     * Creates a dialog window that uses the given theme.
     *
     * @param context      The context in which the dialog should run. In particular, it
     *                     uses the window manager and theme from this context to
     *                     present its UI.
     * @param customTheme  A custom theme for the dialog.
     */
    public ProgressWheelDialog(Context context, int customTheme) {
        // The theme id must be a valid style resource, otherwise the dialog falls back to platform
        // behaviour for bad themes.
        super(context, customTheme);
    }

}
