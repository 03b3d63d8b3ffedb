package com.lorvonix.batteryindicator

import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import app.battery.TranslationLauncher

abstract class AboutActivity2 : BaseActivity() {

    protected abstract fun onViewsReady()

    /**
     * Copies the view's text into a SpannableString and replaces every URLSpan with an
     * UnderlineFreeUrlSpan that has the same url, start and end. It then sets the copy back on the
     * view. It has to run after the text is set, or there are no spans to replace.
     */
    private fun replaceUrlSpans(view: TextView) {
        val text = SpannableString(view.text)
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(UnderlineFreeUrlSpan(span.url), start, end, 0)
        }
        view.text = text
    }

    override fun onCreate(bundle: Bundle?) {
        titleResId = app.battery.R.string.about_title
        contentLayoutResId = app.battery.R.layout.activity_about
        iconResId = app.battery.R.drawable.ic_about_box
        // The three resource ids must be assigned before this call, because BaseActivity.onCreate
        // reads them to build the window.
        super.onCreate(bundle)
        findViewById<TextView>(app.battery.R.id.txtCopyright).let {
            it.text = String.format(
                getString(app.battery.R.string.about_copyright),
                getString(app.battery.R.string.app_name),
                getString(app.battery.R.string.developer),
            )
        }
        findViewById<TextView>(app.battery.R.id.txtAboutVersion).let {
            it.text = AppVersion.getVersionName(this)
        }
        findViewById<TextView>(app.battery.R.id.wsLink).let {
            it.text = Html.fromHtml(
                "<a href=\"" + getResources()
                    .getString(app.battery.R.string.web_site) + "\">" + getResources()
                    .getString(app.battery.R.string.web_site) + "</a>",
            )
            it.movementMethod = LinkMovementMethod.getInstance()
            replaceUrlSpans(it)
        }
        findViewById<TextView>(app.battery.R.id.wsEmail).let {
            it.text = Html.fromHtml(
                "<a href=\"mailto:" + getResources()
                    .getString(app.battery.R.string.contact_email) + "\">" + getResources()
                    .getString(app.battery.R.string.contact_email) + "</a>",
            )
            it.movementMethod = LinkMovementMethod.getInstance()
            replaceUrlSpans(it)
        }
        findViewById<TextView>(app.battery.R.id.wsPrivacyPolicy).let {
            it.text = Html.fromHtml(
                "<a href=\"http://www.vendor.example/privacy-policy.html\">" + getResources()
                    .getString(app.battery.R.string.privacy_policy) + "</a>",
            )
            it.movementMethod = LinkMovementMethod.getInstance()
            replaceUrlSpans(it)
        }
        findViewById<TextView>(app.battery.R.id.wsEula).let {
            it.text = Html.fromHtml(
                "<a href=\"http://www.vendor.example/eula.html\">" + getResources()
                    .getString(app.battery.R.string.eula) + "</a>",
            )
            it.movementMethod = LinkMovementMethod.getInstance()
            replaceUrlSpans(it)
        }
        // Runs last, so the subclass finds every view already filled.
        onViewsReady()
    }

    fun openTranslationSystem(view: View?) {
        TranslationLauncher.launch(this)
    }

    fun showRateApp(view: View?) {
        onRateApp()
    }

    protected abstract fun onRateApp()

    /**
     * Keeps URLSpan's click handling and the link colour from super.updateDrawState, then turns
     * off only the underline.
     */
    private inner class UnderlineFreeUrlSpan(url: String) : URLSpan(url) {
        override fun updateDrawState(p: TextPaint) {
            super.updateDrawState(p)
            p.isUnderlineText = false
        }
    }
}
