package com.meldelin.shortplay.dialog

import razerdp.basepopup.BasePopupWindow

class DismissListener : BasePopupWindow.OnDismissListener() {

    /**
     * Clears the flag the show listener set (AdRetainDialog.adShowing), on every dismissal.
     */
    override fun onDismiss() {
        AdRetainDialog.adShowing = false
    }
}
