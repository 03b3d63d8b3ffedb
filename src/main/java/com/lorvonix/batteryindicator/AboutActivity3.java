/*
 * Abstract about screen that supplies its title, content layout and icon to the base activity and
 * wires view click handlers to rating, translation, social and sharing actions. Subclasses provide
 * the views, the rating flow, the translation handler and the version label used in the shared
 * texts.
 */
package com.lorvonix.batteryindicator;

import app.battery.DrawableIds;
import app.battery.LayoutIds;
import app.battery.StringIds;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public abstract class AboutActivity3 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These three ids are assigned before super.onCreate, so they already hold the about
        // values while the base onCreate runs; initViews runs only afterward.
        titleResId = StringIds.about_title;
        contentLayoutResId = LayoutIds.about_content;
        iconResId = DrawableIds.about_icon;
        super.onCreate(savedInstanceState);
        initViews();
    }

    protected abstract void initViews();

    protected abstract void rateApp();

    protected abstract String getVersionLabel();

    /**
     * Public and taking a View so it can serve as a click handler; it ignores the view and defers
     * to the subclass.
     */
    public final void showRateApp(View v) {
        rateApp();
    }

    public abstract void showTranslate(View v);

    public final void showFollowFacebook(View v) {
        Intent followIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/app_redirect.php?target=social&snetwork=facebook"));
        // Any exception from starting the chooser is swallowed, so a tap with no matching app does
        // nothing instead of crashing.
        try {
            startActivity(Intent.createChooser(followIntent, getString(StringIds.follow_chooser_title)));
        } catch (Exception ignored) {
        }
    }

    public final void showShareEmail(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("plain/text");
        String subjectFormat = getString(StringIds.share_subject);
        // The subject format takes the app name; the body format takes the app name and then the
        // version label, in that order.
        String subject = String.format(subjectFormat, getString(StringIds.app_name));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        String textFormat = getString(StringIds.share_text);
        String text = String.format(textFormat, getString(StringIds.app_name), getVersionLabel());
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(Intent.createChooser(shareIntent, getString(StringIds.share_email_chooser_title)));
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the same subject and body as the email share and differs only in the chooser title.
     */
    public final void showShareFacebook(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String subjectFormat = getString(StringIds.share_subject);
        String subject = String.format(subjectFormat, getString(StringIds.app_name));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        String textFormat = getString(StringIds.share_text);
        String text = String.format(textFormat, getString(StringIds.app_name), getVersionLabel());
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(Intent.createChooser(shareIntent, getString(StringIds.share_facebook_chooser_title)));
        } catch (Exception ignored) {
        }
    }

    public final void showShareSms(View v) {
        // Opens an SMS composer through a view intent on the sms: scheme, carrying the text in
        // sms_body; no subject is set.
        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
        shareIntent.setData(Uri.parse("sms:"));
        String textFormat = getString(StringIds.share_sms_text);
        String text = String.format(textFormat, getString(StringIds.app_name), getVersionLabel());
        shareIntent.putExtra("sms_body", text);
        try {
            startActivity(Intent.createChooser(shareIntent, getString(StringIds.share_sms_chooser_title)));
        } catch (Exception ignored) {
        }
    }

}
