package listener

/** Told when the user confirms a VIP offer dialog. */
interface VipDialogListener {
    fun onConfirm()
}
