package com.meldelin.shortplay.dialog

import razerdp.basepopup.BasePopupWindow

class DismissListener : BasePopupWindow.OnDismissListener() {

    /**
     * Clears the flag the show listener set, on every dismissal.
     */
    override fun onDismiss() {
        AdRetainDialog.setRewardUnlocked(false)
    }
}
