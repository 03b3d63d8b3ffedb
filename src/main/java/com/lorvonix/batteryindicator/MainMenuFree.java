/*
 * Builds the free edition's popup main menu. The constructor fills mMenuItems with seven entries
 * and then calls init. show sizes and anchors the inherited popup. onItemClick maps the clicked
 * position to an action and then defers to the base handler. The about, like-it and settings
 * entries first ask AdMobInterstitalManager to show an interstitial and open their screen when it
 * closes, or straight away when show returns false.
 */
package com.lorvonix.batteryindicator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvonix.tools.DeviceTools;
import com.lorvonix.tools.MarketTools;
import com.lorvonix.tools.PopupMenuItem;
import com.lorvonix.tools.ads.AdMobInterstitalManager;
import com.google.android.gms.ads.AdListener;

public class MainMenuFree extends MainMenuBase implements AdapterView.OnItemClickListener {
    private static final int POS_ABOUT = 0;
    private static final int POS_UPGRADE = 1;
    private static final int POS_LIKE_IT = 2;
    private static final int POS_MORE_APPS = 3;
    private static final int POS_TECHNICAL_SUPPORT = 4;
    private static final int POS_TRANSLATE = 5;
    private static final int POS_SETTINGS = 6;
    
    public MainMenuFree(Context context, View anchorView) {
        super(context, anchorView);
        // Array order defines click positions, so it must stay in step with the POS_ constants
        // above.
        mMenuItems = new PopupMenuItem[] {
            new PopupMenuItem(R.drawable.ic_wnd_about, R.string.menu_about),
            new PopupMenuItem(R.drawable.ic_wnd_upgrade, R.string.pref_more_preferences),
            new PopupMenuItem(R.drawable.ic_wnd_like, R.string.menu_like_it),
            new PopupMenuItem(R.drawable.ic_wnd_more_apps, R.string.menu_more_apps),
            new PopupMenuItem(R.drawable.ic_wnd_support, R.string.menu_support),
            new PopupMenuItem(R.drawable.ic_wnd_translations, R.string.menu_language),
            new PopupMenuItem(R.drawable.ic_wnd_settings, R.string.menu_settings),
        };
        
        // Called after mMenuItems is assigned, so the items exist by the time init runs.
        init(context);
    }
    
    @Override
    public void show() {
        Point screen = DeviceTools.getApplicationFullScreenDimensions(mContext);
        float density = DeviceTools.getScreenDensity(mContext);
        
        // The menu takes the anchor's width and is shifted 8 dp to the left; at density 2.0 the
        // offset is -16 px.
        mPopupMenu.setContentWidth(mAnchorView.getWidth());
        mPopupMenu.setHorizontalOffset((int) (-8 * density));
        
        // In portrait the height is capped at 80% of the screen height (1920 px gives 1536); in
        // landscape the full height is allowed.
        if (screen.x < screen.y)
            mPopupMenu.setMaxHeight((int) (screen.y * 0.8));
        else
            mPopupMenu.setMaxHeight(screen.y);
        
        mPopupMenu.setAnchorView(mAnchorView);
        mPopupMenu.show();
        
        // Close the menu when the menu key is released
        mPopupMenu.getListView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only releasing the menu key dismisses the menu; every other key returns false so
                // normal list navigation still works.
                if (event.getAction() == KeyEvent.ACTION_UP &&  keyCode == KeyEvent.KEYCODE_MENU) {
                    mPopupMenu.dismiss();
                    handled = true;
                }
                
                return handled;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Assumes the clicked row's context is an Activity; any other context would fail this
        // cast.
        final Activity activity = (Activity)v.getContext();
        switch (position) {
        case POS_ABOUT:
            // If show returns false the about screen opens at once; if it returns true the screen
            // is opened from onAdClosed, after the ad.
            if (!AdMobInterstitalManager.getInstance(mContext).show(mContext.getString(R.string.main_interstitial_ad_unit_id), new AdListener() {
                @Override
                public void onAdClosed() {
                    activity.startActivity(new Intent(activity, AboutFreeActivity.class));
                }
            }))
                activity.startActivity(new Intent(activity, AboutFreeActivity.class));
            break;
        case POS_UPGRADE:
            // Upgrade, more apps, support and translate act immediately, with no interstitial
            // attempt.
            MarketTools.buy(activity);
            break;
        case POS_LIKE_IT:
            if (!AdMobInterstitalManager.getInstance(mContext).show(mContext.getString(R.string.main_interstitial_ad_unit_id), new AdListener() {
                @Override
                public void onAdClosed() {
                    activity.startActivity(new Intent(activity, LikeItFreeActivity.class));
                }
            }))
                activity.startActivity(new Intent(activity, LikeItFreeActivity.class));
            break;
        case POS_MORE_APPS:
            MarketTools.moreApps(v.getContext());
            break;
        case POS_TECHNICAL_SUPPORT:
            // The base class's getSupportActivity picks which support screen class to launch.
            activity.startActivity(new Intent(activity, getSupportActivity()));
            break;
        case POS_TRANSLATE:
            activity.startActivity(new Intent(activity, TranslationsFreeActivity.class));
            break;
        case POS_SETTINGS:
            if (!AdMobInterstitalManager.getInstance(mContext).show(mContext.getString(R.string.main_interstitial_ad_unit_id), new AdListener() {
                @Override
                public void onAdClosed() {
                    activity.startActivity(new Intent(activity, PreferencesFreeActivity.class));
                }
            }))
                activity.startActivity(new Intent(activity, PreferencesFreeActivity.class));
            break;
        default:
            break;
        }
        
        // Runs for every position, including unmatched ones, after the chosen action has been
        // started.
        super.onItemClick(parent, v, position, id);
    }

}
