/*
 * Robolectric tests for the information screen and the licence text screen. The first test checks
 * three things: the two tabs, the two-page ViewPager and the view model's page (read through
 * page()) follow each other in both directions; clicking a licence row starts an intent; and that
 * intent is passed to shownText. The second test builds LicenseTextActivity from partial or empty
 * extras and sends home to InformationActivity.
 */
package com.lorvonix.tools.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import com.google.android.material.tabs.TabLayout;
import com.lorvonix.tools.information.legal.LicenseTextActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.battery.R;
import app.information.InformationViewModel;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    /** Robolectric starts the app for each test; Koin's global container must go with it. */
    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Reads the private viewModel field by reflection, so renaming that field breaks these tests
     * at run time with NoSuchFieldException, not at compile time.
     */
    private static int page(InformationActivity activity) throws Exception {
        Field field = InformationActivity.class.getDeclaredField("viewModel");
        field.setAccessible(true);
        return ((InformationViewModel) field.get(activity)).getPage();
    }

    /**
     * Runs LicenseTextActivity through create, start and resume with the given intent and returns
     * what its license_text view holds.
     */
    private static String shownText(Intent intent) {
        LicenseTextActivity activity = Robolectric.buildActivity(LicenseTextActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.license_text)).getText().toString();
    }

    @Test
    public void tabsAndPagerMoveTogetherAndALicenceRowOpensItsText() throws Exception {
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals(2, pager.getAdapter().getCount());

        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, page(activity));
        // Moving the pager directly must also select tab 0 and set the view model's page back to
        // 0.
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(0, page(activity));

        tabs.getTabAt(1).select();
        ListView licences = pager.findViewById(android.R.id.list);
        // Clicks position 2 with no row view; the text expected below makes that row Koin's Apache
        // licence.
        licences.performItemClick(null, 2, 0);
        // Robolectric records the started intent instead of launching it, so shownText builds the
        // licence screen from it.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LicenseTextActivity.class.getName(), opened.getComponent().getClassName());
        String text = shownText(opened);
        assertTrue(text, text.startsWith("Koin\nCopyright the original author or authors\n\n"
                + "                                 Apache License\n"));
        assertTrue(text.contains("END OF TERMS AND CONDITIONS\n\n   APPENDIX: How to apply"));
    }

    @Test
    public void absentPartsAreLeftOutAndHomeCloses() {
        Intent licenceOnly = new Intent().putExtra("licenseTextRawResourceId", R.raw.apache_license_2_0);
        assertTrue(shownText(licenceOnly).startsWith("                                 Apache License\n"));
        assertEquals("", shownText(new Intent()));

        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // A home menu item stands in for the Up button, which must finish the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
