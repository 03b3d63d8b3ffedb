package com.lorvonix.batteryindicator;

import android.app.Application;
import android.content.Context;

import com.lorvonix.batteryindicator.acra.HockeySender;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports include the spInternal preferences, and the user is asked in a dialog before
 * anything is sent.
 */
@ReportsCrashes(
        additionalSharedPreferences = {"spInternal"},
        customReportContent = { ReportField.APP_VERSION_CODE, ReportField.PACKAGE_NAME,
                ReportField.PHONE_MODEL, ReportField.BRAND,
                ReportField.ANDROID_VERSION, ReportField.TOTAL_MEM_SIZE, ReportField.AVAILABLE_MEM_SIZE,
                ReportField.IS_SILENT, ReportField.STACK_TRACE, ReportField.INITIAL_CONFIGURATION, ReportField.CRASH_CONFIGURATION,
                ReportField.DISPLAY, ReportField.USER_COMMENT, ReportField.USER_EMAIL, ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE,
                ReportField.DUMPSYS_MEMINFO, ReportField.INSTALLATION_ID, ReportField.SHARED_PREFERENCES },
        mode = ReportingInteractionMode.DIALOG,
        resDialogCommentPrompt = R.string.crash_dialog_comment_prompt,
        resDialogIcon = android.R.drawable.ic_dialog_info, //optional. default is a warning sign
        resDialogOkToast = R.string.crash_dialog_ok_toast, // optional. displays a Toast message when the user accepts to send a report.
        resDialogText = R.string.crash_dialog_text,
        resDialogTitle = R.string.crash_dialog_title, // optional. default is your application name
        resNotifIcon = android.R.drawable.stat_notify_error, // optional. default is a warning sign
        resNotifTickerText = R.string.crash_notif_ticker_text, //optional. displayed on the status bar when the notification appears.
        resNotifTitle = R.string.crash_notif_title, // optional. default is your application name
        resNotifText = R.string.crash_notif_text,
        resToastText = R.string.crash_toast_text
)
public class BatteryFreeApplication extends Application {

    private static Context CONTEXT;

    @Override
    public void onCreate() {
        // The following line triggers the initialization of ACRA
        ACRA.init(this);
        // Replaces ACRA's default sender, so reports go through HockeySender.
        ACRA.getErrorReporter().setReportSender(new HockeySender("YOUR_HOCKEYAPP_APP_ID"));
        super.onCreate();
        // getAppContext() returns null until this line has run.
        CONTEXT = getApplicationContext();
    }

    public static Context getAppContext() {
        return CONTEXT;
    }
}
