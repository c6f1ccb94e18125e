/*
 * Builds and shows ready-made dialogs on CommonDialog, passing the confirm tap to a plain Java
 * callback and returning the dialog so the caller can still dismiss it.
 */
package dialog;

import android.content.Context;

import com.meldelin.shortplay.R;
import com.meldelin.shortplay.dialog.CommonDialog;

/**
 * The app's ready-made dialogs.
 */
public class DialogUtil {
    public interface Callback {
        void onConfirm();
    }

    /** Asks to confirm deleting the account; only confirming calls back. */
    public static CommonDialog showAccountDeleteDialog(Context context, Callback callback) {
        CommonDialog dialog = new CommonDialog(context, context.getString(R.string.account_delete_dialog_title),
                context.getString(R.string.account_delete_dialog_content));
        // CommonDialog's confirm hook is a Kotlin function returning Unit, so this Java lambda
        // must return Unit.INSTANCE after calling back.
        dialog.setOnConfirm(() -> {
            callback.onConfirm();
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        return dialog;
    }
}
