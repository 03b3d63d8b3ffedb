/*
 * Builds and shows an alert with a title, a message and an OK button that only closes it;
 * onDismiss runs however the dialog goes away.
 */
package app.battery

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** A message with an OK button. */
class MessageDialog(private val context: Context, private val title: String, private val message: String) {
    fun show(onDismiss: DialogInterface.OnDismissListener) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener(onDismiss)
            .show()
    }
}
