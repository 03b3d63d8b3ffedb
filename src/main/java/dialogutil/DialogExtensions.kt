/*
 * Wraps setOnCancelListener so that callers can pass a Kotlin lambda that receives the dialog.
 */
package dialogutil

import android.app.Dialog
import android.content.DialogInterface

object DialogExtensions {
    /** Runs action when the dialog is cancelled by Back or a tap outside, not by its buttons. */
    fun setOnCancel(dialog: Dialog, action: (DialogInterface) -> Unit) {
        dialog.setOnCancelListener { action(it) }
    }
}
