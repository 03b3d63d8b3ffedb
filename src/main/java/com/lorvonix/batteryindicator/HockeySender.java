/*
 * Sends each ACRA crash report as a form-encoded HTTP POST to a crash-collection endpoint whose
 * app path comes from ACRA's configured form key. send first builds two text blocks with
 * createCrashLog and createDescription. It adds the installation id and a contact email read from
 * the default shared preferences, then posts everything with a fresh HTTP client that is shut down
 * in every case. Any failure, including a reply status of 400 or above, reaches ACRA as a
 * ReportSenderException.
 */
package com.lorvonix.batteryindicator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.lorvonix.batteryindicatorcommonlib.PreferencesActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.acra.ACRA;
import org.acra.CrashReportData;
import org.acra.ErrorReporter;
import org.acra.ReportField;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HockeySender implements ReportSender
	{
	private static String BASE_URL = "https://rink.hockeyapp.net/api/2/apps/";
	private static String CRASHES_PATH = "/crashes";

	@Override
	public void send(CrashReportData report) throws ReportSenderException
		{
		String log = createCrashLog(report);
		String descr = createDescription(report);
		// The app identifier sits between the two path constants, so the URL is the base path,
		// then the form key, then the crashes path.
		String url = BASE_URL + ACRA.getConfig().formKey() + CRASHES_PATH;

		DefaultHttpClient httpClient = new DefaultHttpClient();
		try
			{
			HttpPost httpPost = new HttpPost(url);
			
			// Stays null when the application context is unavailable; otherwise the stored
			// preference, or its default, is used.
			String email = null;
			Context context = BatteryFreeApplication.getAppContext();
			if (context != null)
				{
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
				email = preferences.getString("acra.user.email",PreferencesActivity.DEF_STRING_ACRA_USER_EMAIL);
				}
			
			List<NameValuePair>  parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("raw",log));
			parameters.add(new BasicNameValuePair("userID",report.get(ReportField.INSTALLATION_ID)));
			parameters.add(new BasicNameValuePair("contact",email));
			parameters.add(new BasicNameValuePair("description",descr));
			
			httpPost.setEntity(new UrlEncodedFormEntity(parameters,"UTF-8"));

			// A failure while building or posting the request, or an error status, is handed to
			// ACRA so the report is kept and sent again later.
			int status = httpClient.execute(httpPost).getStatusLine().getStatusCode();
			// The status exception thrown here is caught by the catch below and wrapped again, so
			// ACRA sees the generic message with this one as its cause.
			if (status >= 400)
				{
				throw new ReportSenderException("Crash report refused with HTTP status " + status, null);
				}
			}
		catch (Exception e)
			{
			throw new ReportSenderException("Error while sending crash report", e);
			}
		finally
			{
			// Each send creates its own client, so shutting down its connection manager here
			// releases its connections whether the post succeeded or threw.
			httpClient.getConnectionManager().shutdown();
			}
		
		}
	
	/**
	 * Builds the raw log as six header lines, a blank line, then the stack trace. Manufacturer and
	 * date are taken on this device at send time rather than copied from the report, so a report
	 * sent later carries the send date.
	 */
	private String createCrashLog(CrashReportData report)
		{
		Date now = new Date();
		String packageLine = "Package: " + report.get(ReportField.PACKAGE_NAME) + "\n";
		String versionLine = "Version: " + report.get(ReportField.APP_VERSION_CODE) + "\n";
		String androidLine = "Android: " + report.get(ReportField.ANDROID_VERSION) + "\n";
		String manufacturerLine = "Manufacturer: " + Build.MANUFACTURER + "\n";
		String modelLine = "Model: " + report.get(ReportField.PHONE_MODEL) + "\n";
		String dateLine = "Date: " + now + "\n";
		
		String log = packageLine + versionLine + androidLine +manufacturerLine+
			modelLine + dateLine + "\n"
			+ report.get(ReportField.STACK_TRACE) ;

		return log;
		}
	
	/**
	 * Builds the free-text description from the user's comment, the versionName custom value set
	 * on the ACRA error reporter, device and memory fields, and the configuration, display,
	 * preference and meminfo dumps, each dump under its own heading after a blank line.
	 */
	private String createDescription(CrashReportData report)
		{
		String userMessageLine = "User message: " + report.get(ReportField.USER_COMMENT) + "\n";
		String versionNameLine = "Version name: " + ErrorReporter.getInstance().getCustomData("versionName") + "\n";
		String deviceIdLine = "Device ID: " + report.get(ReportField.DEVICE_ID ) + "\n";
		String appStartLine = "App start: " + report.get(ReportField.USER_APP_START_DATE) + "\n";
		String appCrashLine = "App crash: " + report.get(ReportField.USER_CRASH_DATE) + "\n";
		String memSizeLine = "Mem size: " + report.get(ReportField.TOTAL_MEM_SIZE) + "\n";
		String memAvailLine = "Mem avail: " + report.get(ReportField.AVAILABLE_MEM_SIZE) + "\n";
		String isSilentLine = "Is silent: " + report.get(ReportField.IS_SILENT) + "\n";
		String initialConfigLine = "\nInitial configuration:\n" +  report.get(ReportField.INITIAL_CONFIGURATION ) + "\n";
		String crashConfigLine = "\nCrash configuration:\n" +  report.get(ReportField.CRASH_CONFIGURATION ) + "\n";
		String displayLine = "\nDisplay:\n" +  report.get(ReportField.DISPLAY ) + "\n";
		String sharedPrefsLine = "\nShared preferences:\n" +  report.get(ReportField.SHARED_PREFERENCES ) + "\n";
		String dumpsysLine = "\nDumpsys meminfo:\n" +  report.get(ReportField.DUMPSYS_MEMINFO ) + "\n";
		
		String description = userMessageLine + versionNameLine + deviceIdLine + appStartLine + 
			appCrashLine + memSizeLine + memAvailLine + isSilentLine + initialConfigLine +
			crashConfigLine + displayLine + sharedPrefsLine + dumpsysLine;
		

		return description;
		}	

	}
