/*
 * Builds a seven-entry popup menu anchored to a view. Each entry either opens a screen at once or
 * first shows an ad and opens the screen from the ad callback. The constructor fills the items
 * before calling the base setupPopup, which builds its adapter from them. show sizes, places and
 * opens the popup, then hooks the menu key on its list. A tap is dispatched by position, and the
 * base class then dismisses the popup.
 */
package app.battery;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import util.ActivityContexts;

import app.ui.AdHelper;
import app.ui.IconTextItem;
import app.ui.StoreLinks;

import ads.AdMobDelegate;

public final class AdPopupMenu extends PopupMenuBase implements AdapterView.OnItemClickListener {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Given in density-independent units; show multiplies it by the display density and negates it
     * to lift the popup.
     */
    public static final int VERTICAL_OFFSET_DP = 8;
    private final AdMobDelegate adMobDelegate;

    public AdPopupMenu(Context context, View anchorView, AdMobDelegate adMobDelegate) {
        super(context, anchorView);
        Intrinsics.checkNotNullParameter(adMobDelegate, "adMobDelegate");
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNull(anchorView);
        this.adMobDelegate = adMobDelegate;
        // Indices 0 to 6 are the positions onItemClick switches on, so any reordering here must be
        // mirrored there.
        setMenuItems(new IconTextItem[7]);
        getMenuItems()[0] = new IconTextItem(DrawableIds.menu_information, StringIds.menu_information);
        getMenuItems()[1] = new IconTextItem(DrawableIds.menu_store_link, StringIds.menu_store_link);
        getMenuItems()[2] = new IconTextItem(DrawableIds.menu_like_it, StringIds.menu_like_it);
        getMenuItems()[3] = new IconTextItem(DrawableIds.menu_store_page, StringIds.menu_store_page);
        getMenuItems()[4] = new IconTextItem(DrawableIds.menu_support, StringIds.menu_support);
        getMenuItems()[5] = new IconTextItem(DrawableIds.menu_translations, StringIds.menu_translations);
        getMenuItems()[6] = new IconTextItem(DrawableIds.menu_settings, StringIds.menu_settings);
        // Must follow the item setup, because setupPopup reads getMenuItems to build the adapter.
        setupPopup(context);
    }

    @Override
    public void show() {
        AdHelper.prepare(getAppContext());
        float density = AdHelper.getDensity(getAppContext());
        ListPopupWindow widthPopup = getPopupMenu();
        Intrinsics.checkNotNull(widthPopup);
        widthPopup.setContentWidth(this.anchorView.getWidth());
        ListPopupWindow offsetPopup = getPopupMenu();
        Intrinsics.checkNotNull(offsetPopup);
        // Example: density 2.0 gives (int)(-8 * 2.0) = -16, so the popup sits 16 px higher than
        // its default place under the anchor.
        offsetPopup.setVerticalOffset((int) (-VERTICAL_OFFSET_DP * density));
        ListPopupWindow anchorPopup = getPopupMenu();
        Intrinsics.checkNotNull(anchorPopup);
        anchorPopup.setAnchorView(this.anchorView);
        ListPopupWindow shownPopup = getPopupMenu();
        Intrinsics.checkNotNull(shownPopup);
        shownPopup.show();
        ListPopupWindow listPopup = getPopupMenu();
        Intrinsics.checkNotNull(listPopup);
        // The list view is read only after show, because a ListPopupWindow creates its list when
        // shown and has none before that.
        View listView = listPopup.getListView();
        Intrinsics.checkNotNull(listView);
        listView.setOnKeyListener((v, keyCode, event) -> AdPopupMenu.handleMenuKey(AdPopupMenu.this, v, keyCode, event));
    }

    // closes the popup when the menu key is released
    private static final boolean handleMenuKey(AdPopupMenu menu, View view, int keyCode, KeyEvent event) {
        // Any other key returns false and is left to default handling.
        if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_MENU) {
            return false;
        }
        ListPopupWindow popup = menu.getPopupMenu();
        Intrinsics.checkNotNull(popup);
        popup.dismiss();
        // Returning true consumes the key-up so nothing else handles it once the popup is closed.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intrinsics.checkNotNullParameter(v, "v");
        Context context = v.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Activity activity = ActivityContexts.findActivity(context);
        switch (position) {
            case 0:
                // Positions 0, 2, 5 and 6 pass a launcher to showAd, which opens its screen when
                // the ad finishes or fails; positions 1, 3 and 4 act at once without an ad.
                this.adMobDelegate.showAd(new InformationLauncher(activity));
                break;
            case 1:
                StoreLinks.openProPage(activity);
                break;
            case 2:
                this.adMobDelegate.showAd(new LikeItLauncher(activity));
                break;
            case 3:
                StoreLinks.openMoreApps(v.getContext());
                break;
            case 4:
                Intrinsics.checkNotNull(activity);
                activity.startActivity(new Intent(activity, getActivityClass()));
                break;
            case 5:
                this.adMobDelegate.showAd(new TranslationsLauncher(activity));
                break;
            case 6:
                this.adMobDelegate.showAd(new SettingsLauncher(activity));
                break;
        }
        // Runs after every tap, whether or not a case matched, so the base dismisses the popup
        // each time.
        super.onItemClick(parent, v, position, id);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
