/*
 * Starts each information screen on its own with Robolectric and checks its texts, its buttons and
 * the intents they start. Helpers find buttons by label inside layoutContents and unwrap chooser
 * intents. getNextStartedActivity removes the oldest intent not yet read, so each check sees what
 * the last tap started.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvonix.batteryindicator.settings.BatterySettingsActivity;
import com.lorvonix.tools.ui.ExpandablePanel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The About, Like it, Support and Translations screens, each started as the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Stopping the global Koin container lets the next test's application start it again.
     */
    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // setup runs the screen through create, start, resume and visible, so clicks act as on a
        // shown screen.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the shown button of the screen's content that carries the text. */
    private static void tap(Activity activity, int text) {
        // The label comes from the resource, so the match follows the current locale. The first
        // button whose text is equal wins and is clicked once.
        String label = activity.getString(text);
        for (View v : activity.findViewById(app.battery.R.id.layoutContents).getTouchables()) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(label)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** The intent offered by the chooser the screen started last. */
    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser, and the intent the user would pick from sits in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aboutShowsTheVersionAndBuyProOpensTheStore() {
        AboutActivity about = start(AboutActivity.class);
        assertEquals("5.0", text(about, app.battery.R.id.txtAboutVersion));
        assertEquals("Battery Indicator © Lorvonix", text(about, app.battery.R.id.txtCopyright));

        // The buy button is the tenth child of buttonsLayout.
        Button buy = (Button) ((LinearLayout) about.findViewById(app.battery.R.id.buttonsLayout)).getChildAt(9);
        assertEquals(about.getString(app.battery.R.string.about_btn_buy_pro), buy.getText().toString());
        // It holds the template button's LayoutParams object itself, so it is laid out exactly
        // like the template.
        assertSame(about.findViewById(app.battery.R.id.templateButton).getLayoutParams(), buy.getLayoutParams());
        // Index 2 of getCompoundDrawables is the right-hand drawable, which must be set.
        assertNotNull(buy.getCompoundDrawables()[2]);
        buy.performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        // The click opens the store page with ACTION_VIEW and a market link.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id=com.vendorapps.batteryindicatorpro&"));

        // The window: the title bar takes the top inset as padding, the content the bottom one as margin.
        about.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48)).build());
        // The scroll view's only child is the content.
        View content = ((ScrollView) about.findViewById(app.battery.R.id.layoutContents)).getChildAt(0);
        // With 24 px at the top and 48 at the bottom, the content's bottom margin becomes 48 and
        // the title's top padding becomes 8 + 24 = 32, where 8 is its own padding.
        assertEquals(48, ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).bottomMargin);
        assertEquals(8 + 24, about.findViewById(app.battery.R.id.titleLayout).getPaddingTop());
    }

    @Test
    public void likeItSharesTheStoreLinkByEmail() {
        LikeItActivity likeIt = start(LikeItActivity.class);
        // The email share button must open a chooser over an ACTION_SEND intent.
        tap(likeIt, app.battery.R.string.share_email);
        Intent share = chosen(likeIt);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Battery Indicator", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text ends with the link built by StoreLinks.buildStoreUrl(false).
        assertEquals("I use Battery Indicator: " + app.ui.StoreLinks.buildStoreUrl(false),
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The upgrade button is the ninth child of buttonsLayout.
        assertEquals(likeIt.getString(app.battery.R.string.like_it_btn_upgrade),
                ((Button) ((LinearLayout) likeIt.findViewById(app.battery.R.id.buttonsLayout)).getChildAt(8))
                        .getText().toString());
    }

    @Test
    public void supportRefusesABlankReportAndSendsAWrittenOneByEmail() {
        // The report panel is then opened by clicking its header, the panel's first child, so the
        // description field and send button are shown.
        SupportActivity support = start(SupportActivity.class);
        ((ExpandablePanel) support.findViewById(app.battery.R.id.panelReport)).getChildAt(0).performClick();
        EditText description = support.findViewById(app.battery.R.id.edProblemDescription);
        // Spaces and line breaks alone count as blank, so sending must show an error.
        description.setText(" \n ");
        description.clearFocus(); // so that the error's dismissal must bring the focus back
        tap(support, app.battery.R.string.send);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertFalse(description.hasFocus());
        error.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(description.hasFocus());
        // No email is started for a blank report.
        assertNull(shadowOf(support).getNextStartedActivity());

        description.setText("It drains");
        tap(support, app.battery.R.string.send);
        // A written report first shows a different dialog, and the email starts only once that
        // dialog is dismissed.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning != error && warning.isShowing());
        assertNull(shadowOf(support).getNextStartedActivity());
        warning.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        Intent email = chosen(support);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:support@vendor.example", email.getDataString());
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        // The body starts with the description, a blank line and the app's name and version, and
        // ends with two device-state lines.
        assertTrue(body, body.startsWith("It drains\n\nBattery Indicator 5.0\n"));
        assertTrue(body, body.endsWith("\nMoto mode: no\nMoto hack failed: no"));
    }

    @Test
    public void supportKeepsOnePanelOpenAndItSurvivesARecreate() {
        // The controller is kept so the same screen can be recreated later.
        ActivityController<SupportActivity> controller = Robolectric.buildActivity(SupportActivity.class).setup();
        ExpandablePanel help = controller.get().findViewById(app.battery.R.id.panelHelp);
        ExpandablePanel report = controller.get().findViewById(app.battery.R.id.panelReport);
        // Opening report after help must close help, so at most one panel is open.
        help.getChildAt(0).performClick();
        report.getChildAt(0).performClick();
        assertFalse(help.isExpanded());
        assertTrue(report.isExpanded());

        // recreate destroys and rebuilds the activity through its saved state, and window focus is
        // given afterwards. The open panel must still be report.
        controller.recreate().windowFocusChanged(true);
        assertFalse(((ExpandablePanel) controller.get().findViewById(app.battery.R.id.panelHelp)).isExpanded());
        assertTrue(((ExpandablePanel) controller.get().findViewById(app.battery.R.id.panelReport)).isExpanded());
    }

    @Test
    public void translationsListsTheShippedLanguagesAndOpensTheSettings() {
        TranslationsActivity translations = start(TranslationsActivity.class);
        // Only English is shipped, so the list names one language.
        assertEquals("Battery Indicator is available in: English.\n\nChoose the language in the settings.",
                text(translations, app.battery.R.id.txtDevicesAdditionalInfo));
        // The settings button must start BatterySettingsActivity.
        tap(translations, app.battery.R.string.settings);
        assertEquals(BatterySettingsActivity.class.getName(),
                shadowOf(translations).getNextStartedActivity().getComponent().getClassName());
    }
}
