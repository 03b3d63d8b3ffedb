/*
 * Starts the app as a launcher would and lists every visible text of its first screen. The
 * launcher activity comes from the package's launch intent. The test then checks that accept
 * appears only after scrolling to the end and that the more button is then gone.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The README's start command: starts the app from a fresh install as a device does, the
 * Application and then the launcher activity, and prints the texts on the screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h300dp")
public class AppStartTest {

    /**
     * Each test's application starts Koin, so the global container is stopped to let the next one
     * start.
     */
    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Walks the view tree depth first. A view that is invisible or gone hides its whole subtree,
     * so the texts of hidden buttons are left out, while shown Buttons are printed because they
     * are TextViews.
     */
    private static void printTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), out);
        }
    }

    @Test
    public void startShowsTheWelcomeNoticesAndAcceptOnlyAtTheEnd() throws Exception {
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // test then fails on the next line.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume and makes the window visible. Idling
        // the main looper then runs work the screen posted.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder texts = new StringBuilder();
        printTexts(activity.getWindow().getDecorView(), texts);
        System.out.println(texts);

        // Both notices must be on screen before any scrolling.
        assertTrue(texts.toString().contains("privacy policy"));
        assertTrue(texts.toString().contains("end-user licence agreement"));
        View accept = activity.findViewById(app.battery.R.id.acceptButton);
        // Until the end is reached, accept is GONE, so it takes no space either.
        assertEquals(View.GONE, accept.getVisibility());

        com.lorvonix.tools.ui.ScrollViewEx scroll = activity.findViewById(app.battery.R.id.scrollView);
        // Scrolling by the full height of the content reaches its end, and idling runs what the
        // scroll queued before the checks.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, accept.getVisibility());
        // At the end, the more button gives way to accept.
        assertEquals(View.GONE, activity.findViewById(app.battery.R.id.moreButton).getVisibility());
    }
}
