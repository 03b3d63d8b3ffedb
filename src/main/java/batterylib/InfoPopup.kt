/*
 * Writes the title and the text into the given toast on separate lines and shows it; an empty
 * title leaves only the text.
 */
package batterylib

import android.content.Context
import android.widget.Toast

/** A title and a text shown in the screen's one reused toast. */
class InfoPopup(private val context: Context, private val title: String, private val text: String) {
    fun show(toast: Toast) {
        toast.setText(if (title.isEmpty()) text else title + "\n" + text)
        toast.show()
    }
}
