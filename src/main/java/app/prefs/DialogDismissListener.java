/*
 * Dialog button listener that runs a Kotlin callback and then dismisses the dialog.
 */
package app.prefs;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DialogDismissListener
implements DialogInterface.OnClickListener {

    public final Function0 onDismiss;

    public DialogDismissListener(Function0 onDismiss) {
        this.onDismiss = onDismiss;
    }

    @Override
    public final void onClick(
            DialogInterface dialog,
            int which
    ) {
        // The callback runs before dismiss, and which is ignored, so every button using this
        // listener acts the same.
        onDismiss.invoke();
        dialog.dismiss();
    }
}
