/*
 * Displays licence text built from up to three raw resources whose ids arrive as Intent extras: a
 * notice, the licence itself and an appendix. onCreate gets the combined text from getLicenseText,
 * which calls readRawResource for each nonzero id, and puts it into a TextView. That TextView's
 * padding and side margins follow the window insets, and the toolbar's home button closes the
 * screen.
 */
package com.lorvonix.tools.information.legal

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.Insets
import app.base.ThemedActivity
import app.insets.addWindowInsets
import app.insets.addWindowInsetsToPadding
import app.ui.IdIds
import app.ui.LayoutIds
import app.ui.StringIds
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Shows the choosen open source licence text.
 * Expects an Intent containing the licenceRawResource Id.
 */
class LicenseTextActivity : ThemedActivity() {

    /**
     * Passes the licenseTextPadding dimension to addWindowInsetsToPadding and forwards each inset
     * update to applyHorizontalInsets for the side margins.
     */
    private fun applyWindowInsets(view: View) {
        addWindowInsetsToPadding(view, null, null, null,
            view.context.resources.getDimensionPixelOffset(IdIds.licenseTextPadding), 0, false
        ) { insets -> applyHorizontalInsets(view, insets) }
    }

    private fun applyHorizontalInsets(view: View, insets: Insets) {
        // Uses the larger side inset on both sides so the text stays centred; for example, left 0
        // and right 48 gives a 48 px margin on each side.
        val horizontal = Math.max(insets.left, insets.right)
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = horizontal
        layoutParams.rightMargin = horizontal
        // Reassigning layoutParams makes the view request a new layout with the changed margins.
        view.layoutParams = layoutParams
    }

    /**
     * Copies the resource into memory one byte at a time and decodes it with the platform default
     * charset through ByteArrayOutputStream.toString(); on IOException the bytes read so far are
     * returned.
     */
    private fun readRawResource(resourceId: Int): String {
        val inputStream = getResources().openRawResource(resourceId)
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            var i = inputStream.read()
            while (i != -1) {
                byteArrayOutputStream.write(i)
                i = inputStream.read()
            }
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return byteArrayOutputStream.toString()
    }

    private fun getLicenseText(): String? {
        // Validates the Intent
        if (!intent.hasExtra("licenseTextRawResourceId")
            && !intent.hasExtra("licenseNoticeRawResourceId")
            && !intent.hasExtra("licenseAppendixRawResourceId")) {
            // With none of the three extras present, the TextView receives null and shows nothing.
            return null
        }

        // Returns the licence text
        val licenseRawResourceId = intent.getIntExtra("licenseTextRawResourceId", 0)
        // A missing extra defaults to 0, which marks that part as absent; for example, if only the
        // licence extra is given, the result is just the licence text.
        val noticeRawResourceId = intent.getIntExtra("licenseNoticeRawResourceId", 0)
        val appendixRawResourceId = intent.getIntExtra("licenseAppendixRawResourceId", 0)

        // Notice
        var result: String? = if (noticeRawResourceId != 0) readRawResource(noticeRawResourceId) else null

        // Licence
        if (licenseRawResourceId != 0) {
            // Parts are joined in the order notice, licence, appendix, separated by a blank line. A
            // resource id of 0 means that part is absent, so if every id is 0 the result stays null.
            if (result != null) {
                // append first licence
                result = result.trimEnd() + "\n\n" + readRawResource(licenseRawResourceId)
            } else {
                // first licence
                result = readRawResource(licenseRawResourceId)
            }
        }

        // Appendix
        if (appendixRawResourceId != 0) {
            // The trimEnd calls ensure exactly one blank line between parts; for example, a notice
            // "A\n" followed by a licence "B" becomes "A\n\nB".
            if (result != null) {
                // append appendix
                result = result.trimEnd() + "\n\n" + readRawResource(appendixRawResourceId)
            } else {
                // first appendix
                result = readRawResource(appendixRawResourceId)
            }
        }

        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityLicenseText)
        val licenseTextView = findViewById<TextView>(StringIds.licenseText)
        // The text is set before the insets are attached, and a null result leaves the view empty.
        licenseTextView.text = getLicenseText()
        val toolbar = findViewById<Toolbar>(StringIds.toolbar)
        setSupportActionBar(toolbar)
        addWindowInsets(toolbar, true, false, true, false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        applyWindowInsets(licenseTextView)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object
}
