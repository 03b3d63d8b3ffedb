/*
 * Runs the support screen on BaseActivity with two expandable panels, help and report, kept
 * exclusive: expanding either collapses the other. The expanded panel survives recreation. Its id
 * is saved in onSaveInstanceState, read back in onRestoreInstanceState, and the panel is reopened
 * in onWindowFocusChanged once the window has focus. A blank report is rejected. Otherwise a
 * warning dialog is shown, and when it is dismissed the report is sent together with the two moto
 * flags from spInternal.
 */
package com.lorvonix.batteryindicator

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.battery.MessageDialog
import app.ui.ReportUtils
import com.lorvonix.tools.ui.ExpandablePanel

class SupportActivity : BaseActivity() {

    /**
     * Id of a restored panel that still waits to be expanded; 0 means there is nothing to restore.
     */
    private var expandedPanelResId = 0

    /**
     * Computed from the live panels on each read. Help wins if both are expanded, and it returns 0
     * when neither is.
     */
    private val expandedPanel: Int
        get() {
            var res = 0
            if (findViewById<ExpandablePanel>(app.battery.R.id.panelHelp).isExpanded()) {
                res = app.battery.R.id.panelHelp
            } else if (findViewById<ExpandablePanel>(app.battery.R.id.panelReport).isExpanded()) {
                res = app.battery.R.id.panelReport
            }
            return res
        }

    /**
     * Compares by reference, so the panel passed in is left as it is and only the other one
     * collapses.
     */
    private fun collapseOtherPanels(panel: ExpandablePanel) {
        val help = findViewById<ExpandablePanel>(app.battery.R.id.panelHelp)
        if (help != panel) {
            help.collapse()
        }
        val report = findViewById<ExpandablePanel>(app.battery.R.id.panelReport)
        if (report != panel) {
            report.collapse()
        }
    }

    /**
     * Called after super.onCreate has inflated both panels. Expanding the report panel also moves
     * focus to the description field.
     */
    protected fun setupPanelListeners() {
        val panelHelp = findViewById<ExpandablePanel>(app.battery.R.id.panelHelp)
        panelHelp.setOnExpandListener(object : ExpandablePanel.OnExpandListener {
            override fun onCollapse(handle: View, content: View) {}

            override fun onExpand(handle: View, content: View) {
                collapseOtherPanels(panelHelp)
            }
        })
        val panelReport = findViewById<ExpandablePanel>(app.battery.R.id.panelReport)
        panelReport.setOnExpandListener(object : ExpandablePanel.OnExpandListener {
            override fun onCollapse(handle: View, content: View) {}

            override fun onExpand(handle: View, content: View) {
                findViewById<View>(app.battery.R.id.edProblemDescription).requestFocus()
                collapseOtherPanels(panelReport)
            }
        })
    }

    fun btnSendProblemReportClick(view: View?) {
        val problemDescriptionEdit = findViewById<EditText>(app.battery.R.id.edProblemDescription)
        // Trims every character up to and including space, so text made only of whitespace or
        // control characters counts as empty. Dismissing the error dialog returns focus to the
        // field.
        val problemDescription = problemDescriptionEdit.text.toString().trim { it <= ' ' }
        if (problemDescription.isEmpty()) {
            MessageDialog(
                this,
                getString(app.battery.R.string.app_title),
                getString(app.battery.R.string.err_problem_description_empty),
            ).show(DialogInterface.OnDismissListener {
                findViewById<View>(app.battery.R.id.edProblemDescription).requestFocus()
            })
            return
        }
        MessageDialog(
            this,
            getString(app.battery.R.string.app_title),
            getString(app.battery.R.string.report_send_warning),
        ).show(DialogInterface.OnDismissListener {
            // Re-reads the field when the warning is dismissed and sends that text untrimmed.
            val problemDescriptionEdit = findViewById<EditText>(app.battery.R.id.edProblemDescription)
            val problemDescription = problemDescriptionEdit.text.toString()
            ReportUtils.sendReport(
                this,
                problemDescription,
                getString(app.battery.R.string.app_title),
                null,
                buildMotoDebugInfo(),
            )
        })
    }

    /**
     * Reads the two flags that BatteryBaseActivity writes to the same spInternal file; missing
     * keys read as false. trimIndent leaves a leading line break, so the result has one line per
     * flag.
     */
    fun buildMotoDebugInfo(): String {
        val prefs = getSharedPreferences("spInternal", Context.MODE_PRIVATE)
        return "Moto mode: " + ReportUtils.formatBoolean(prefs.getBoolean("moto_mode", false)) + """
        
        Moto hack failed: ${ReportUtils.formatBoolean(prefs.getBoolean("moto_hack_failed", false))}
        """.trimIndent()
    }

    private fun setupVersionText() {
        findViewById<TextView>(app.battery.R.id.txtReportVersion).text =
            String.format(
                getString(app.battery.R.string.report_version),
                getString(app.battery.R.string.app_title),
            )
    }

    override fun onCreate(bundle: Bundle?) {
        titleResId = app.battery.R.string.support_title
        contentLayoutResId = app.battery.R.layout.activity_support_content
        iconResId = app.battery.R.drawable.ic_help_box
        super.onCreate(bundle)
        setupVersionText()
        setupPanelListeners()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Only stores the id; the panel is expanded later, in onWindowFocusChanged.
        expandedPanelResId = savedInstanceState.getInt("expandedPanelResId")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("expandedPanelResId", expandedPanel)
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The id is cleared after expanding, so later focus changes do not expand the panel again.
        if (hasFocus && expandedPanelResId != 0) {
            findViewById<ExpandablePanel>(expandedPanelResId).expand()
            expandedPanelResId = 0
        }
    }

    companion object
}
