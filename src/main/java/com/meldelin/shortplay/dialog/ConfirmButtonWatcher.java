/*
 * A TextWatcher that ties a view's enabled state to whether the watched text is empty; only
 * afterTextChanged acts.
 */
package com.meldelin.shortplay.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables the confirm button while the watched field has text.
 */
public class ConfirmButtonWatcher implements TextWatcher {
    private final View confirm;

    public ConfirmButtonWatcher(View confirm) {
        this.confirm = confirm;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the length counts, so a field holding just spaces still enables the view, and
        // clearing the text disables it.
        confirm.setEnabled(s.length() > 0);
    }
}
