/*
 * Base welcome screen that shows privacy policy and EULA notices and reveals Accept and Decline
 * only after the user has scrolled to the end. Acceptance is stored as the app version code in the
 * spWelcomeScreen preferences. If a stored acceptance is found, onCreate calls finishIfAccepted
 * instead of building the layout; otherwise it builds the link texts, looks up the buttons and
 * registers itself as the listener of ScrollViewEx. Every scroll event and the first global layout
 * pass both call checkScrolledToEnd. Once the content bottom is within about 10 dp, that check
 * swaps the More button and scroll hint for Accept and Decline. Subclasses decide through
 * shouldSkipWelcome whether accepting ends the screen, and they handle closing in onWelcomeClosed.
 */
package com.lorvonix.tools.ui

import app.battery.LayoutIds
import app.battery.StringIds
import app.battery.ViewIds
import app.base.ThemedActivity
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import app.ui.AdHelper
import app.ui.isJellyBeanOrLater
import com.lorvonix.batteryindicator.AppVersion
import app.insets.addWindowInsets

abstract class WelcomeActivity : ThemedActivity(), ScrollViewEx.ScrollViewListener {

    private lateinit var scrollView: ScrollViewEx
    private lateinit var acceptButton: Button
    private lateinit var declineButton: Button
    private lateinit var moreButton: Button
    private var scrollHint: View? = null

    /**
     * Acts as a latch so checkScrolledToEnd reveals the actions only once per screen.
     */
    private var scrolledToEnd = false
    private val backNavigationEnabled = true

    override fun isBackNavigationEnabled(): Boolean {
        return backNavigationEnabled
    }

    /**
     * Accept and Decline take the place of More and the scroll hint; scrollHint must already have
     * been looked up in onCreate, hence the !!.
     */
    private fun setActionsVisible(visible: Boolean) {
        acceptButton.visibility = if (visible) View.VISIBLE else View.GONE
        declineButton.visibility = if (visible) View.VISIBLE else View.GONE
        moreButton.visibility = if (visible) View.GONE else View.VISIBLE
        scrollHint!!.visibility = if (visible) View.GONE else View.VISIBLE
        scrolledToEnd = true
    }

    private fun finishIfAccepted() {
        if (shouldSkipWelcome()) {
            finish()
        }
    }

    /**
     * Stores the current version code first, so later launches see isAccepted as true; whether the
     * screen closes now is left to shouldSkipWelcome.
     */
    fun accept(view: View?) {
        saveAcceptance()
        finishIfAccepted()
    }

    /**
     * Decline path, also reached from back navigation through registerBackCallback; the subclass
     * hook runs before the activity finishes.
     */
    fun close(view: View?) {
        onWelcomeClosed()
        finish()
    }

    fun more(view: View?) {
        // Scrolls by 95% of the visible height, so a 1000 px viewport moves 950 px and keeps a
        // sliver of the previous text in view; reaching the end then triggers onScrollChanged and
        // the end check.
        scrollView.smoothScrollBy(0, (scrollView.height * 0.95).toInt())
    }

    /**
     * Keeps URLSpan's click behaviour but clears the underline after the base draw state has been
     * applied.
     */
    private inner class NoUnderlineUrlSpan constructor(url: String) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    protected abstract fun shouldSkipWelcome(): Boolean

    protected abstract fun onWelcomeClosed()

    protected fun getAcceptedVersion(): Int {
        return 0
    }

    private fun isAccepted(): Boolean {
        val prefs = getSharedPreferences("spWelcomeScreen", MODE_PRIVATE)
        // The default of -1 means nothing was stored; since getAcceptedVersion returns 0, any
        // saved version code of 0 or more counts as accepted.
        return prefs.getInt("accepted", -1) >= getAcceptedVersion()
    }

    private fun saveAcceptance() {
        val prefs = getSharedPreferences("spWelcomeScreen", MODE_PRIVATE)
        val edit = prefs.edit()
        edit.putInt("accepted", AppVersion.getVersionCode(this))
        // commit writes synchronously, so the value is stored before finishIfAccepted may end the
        // activity.
        edit.commit()
    }

    /**
     * Replaces underlined clickable links in a given TextView with
     * non-underlined clickable links.
     * Simply loading the links with Html.fromHtml underlines them.
     * @param target A TextView containing clickable links.
     */
    private fun replaceUrlSpans(target: TextView) {
        val formatedText = SpannableString(target.text)
        val spanList = formatedText.getSpans(0, formatedText.length, URLSpan::class.java)
        for (oldSpan in spanList) {
            val linkStart = formatedText.getSpanStart(oldSpan)
            val linkEnd = formatedText.getSpanEnd(oldSpan)
            // The old span is removed and its replacement is attached over the same start and end,
            // so each link keeps its exact range.
            formatedText.removeSpan(oldSpan)
            val newSpan = NoUnderlineUrlSpan(oldSpan.url)
            formatedText.setSpan(newSpan, linkStart, linkEnd, 0)
        }
        target.text = formatedText
    }

    private fun checkScrolledToEnd(scrollView: ScrollViewEx?) {
        // The last child is treated as the scrolling content, and delta is how far its bottom lies
        // below the visible bottom. For example, at density 2.0 the threshold is 20 px: a bottom
        // of 2000 with scrollY 1000 and height 985 gives a delta of 15, so the actions appear.
        val view = scrollView!!.getChildAt(scrollView.childCount - 1)
        val visibleBottom = scrollView.scrollY + scrollView.height
        val viewBottom = view.bottom
        val delta = viewBottom - visibleBottom
        if (delta <= AdHelper.instance.getDisplayMetrics(this).density * 10
            && !scrolledToEnd
        ) {
            setActionsVisible(true)
        }
    }

    override fun onScrollChanged(scrollView: ScrollViewEx, x: Int, y: Int, oldx: Int, oldy: Int) {
        checkScrolledToEnd(scrollView)
    }

    private class LayoutReadyListener(
        private val layout: RelativeLayout,
        private val activity: WelcomeActivity
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (isJellyBeanOrLater) {
                // Removes itself after the first callback so this check runs once; below Jelly
                // Bean the older removeGlobalOnLayoutListener name is used.
                layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else {
                layout.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
            // By now the scroll view has a measured height, so content short enough to fit without
            // scrolling shows the actions straight away.
            activity.checkScrolledToEnd(activity.scrollView)
        }
    }

    /**
     * Registers a back navigation callback to close the welcome screen.
     */
    fun registerBackCallback() {
        // Enabled from the start, so the back gesture always goes through close and its
        // onWelcomeClosed hook.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                close(null)
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the acceptance check, so the callback is in place on both branches.
        registerBackCallback()
        if (isAccepted()) {
            finishIfAccepted()
        } else {
            setContentView(LayoutIds.activityWelcome)
            val privacyPolicyTextView = findViewById<View>(ViewIds.privacyPolicyText) as TextView
            val eulaTextView = findViewById<View>(ViewIds.eulaText) as TextView
            // The notice string is a format whose placeholder receives an HTML anchor;
            // Html.fromHtml turns the anchor into a URLSpan that LinkMovementMethod makes
            // clickable.
            privacyPolicyTextView.text = Html.fromHtml(
                resources.getString(StringIds.privacyPolicyNotice).format(
                    "<a href=\"http://www.publisher.example/privacy-policy.html\">"
                            + resources.getString(StringIds.privacyPolicy)
                            + "</a>"
                )
            )
            privacyPolicyTextView.movementMethod = LinkMovementMethod.getInstance()
            // The EULA notice takes two anchors in order, first the EULA and then the privacy
            // policy.
            eulaTextView.text = Html.fromHtml(
                resources.getString(StringIds.eulaNotice).format(
                    "<a href=\"http://www.publisher.example/eula.html\">"
                            + resources.getString(StringIds.eula)
                            + "</a>",
                    "<a href=\"http://www.publisher.example/privacy-policy.html\">"
                            + resources.getString(StringIds.privacyPolicy)
                            + "</a>"
                )
            )
            eulaTextView.movementMethod = LinkMovementMethod.getInstance()
            // Must run after fromHtml, since only then do the URLSpans exist to be replaced.
            replaceUrlSpans(privacyPolicyTextView)
            replaceUrlSpans(eulaTextView)
            acceptButton = findViewById<View>(ViewIds.acceptButton) as Button
            acceptButton.setTextColor(android.graphics.Color.GREEN)
            declineButton = findViewById<View>(ViewIds.declineButton) as Button
            declineButton.setTextColor(android.graphics.Color.RED)
            moreButton = findViewById<View>(ViewIds.moreButton) as Button
            scrollHint = findViewById(ViewIds.scrollHint)
            // Assigned before the layout listener is added, because both LayoutReadyListener and
            // onScrollChanged read this lateinit field.
            scrollView = findViewById<View>(ViewIds.scrollView) as ScrollViewEx
            scrollView.setScrollViewListener(this)

            // Only after the initial layout passed,
            // it is possible to check for the scrolled to end state.
            val relativeLayout = findViewById<RelativeLayout>(ViewIds.contentLayout)
            relativeLayout.viewTreeObserver.addOnGlobalLayoutListener(
                LayoutReadyListener(relativeLayout, this)
            )
            // Apply the window insets
            addWindowInsets(relativeLayout, true, true, true, false)
            val buttons = findViewById<LinearLayout>(ViewIds.buttonBar)
            addWindowInsets(buttons, false, false, false, true, 0, true)
        }
    }

    companion object
}
