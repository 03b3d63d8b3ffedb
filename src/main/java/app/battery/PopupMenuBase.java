/*
 * Holds the state shared by popup menus: the application context, the anchor view, the items and
 * the ListPopupWindow. A subclass constructor must call setMenuItems and then setupPopup. Until
 * setupPopup runs, getPopupMenu returns null. Taps reach onItemClick; AdPopupMenu overrides it and
 * ends by calling this version, which dismisses the popup.
 */
package app.battery;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import app.ui.IconTextAdapter;
import app.ui.IconTextItem;

import com.lorvonix.batteryindicator.SupportActivity;

/**
 * Simple Popup Menu helper
 */
public abstract class PopupMenuBase implements AdapterView.OnItemClickListener
	{
	/**
	 * The application context outlives activities, so keeping it does not hold on to the activity
	 * that built the menu.
	 */
	private Context appContext;
	private ListPopupWindow popupMenu;
	private IconTextAdapter menuAdapter;
	protected View anchorView;
	protected IconTextItem[] menuItems;

	public PopupMenuBase(Context context, View anchorView) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(anchorView, "mAnchorView");

		this.anchorView = anchorView;

		appContext = context.getApplicationContext();
		Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
		}

	public abstract void show();

	protected final Context getAppContext() {
		return appContext;
		}

	/**
	 * Subclasses must call setMenuItems before this is called. Otherwise
	 * Intrinsics.throwUninitializedPropertyAccessException is invoked.
	 */
	protected final IconTextItem[] getMenuItems() {
		IconTextItem[] items = this.menuItems;
		if (items != null) {
			return items;
			}
		Intrinsics.throwUninitializedPropertyAccessException("mMenuItems");
		return null;
		}

	protected final ListPopupWindow getPopupMenu() {
		return this.popupMenu;
		}

	/**
	 * Returns activity class which will be launched
	 */
	protected final Class getActivityClass() {
		return SupportActivity.class;
		}
	
	protected final void setupPopup(Context context) {
		Intrinsics.checkNotNull(context);
		this.popupMenu = new ListPopupWindow(context);
		
		IconTextItem[] items = getMenuItems();
		
		this.menuAdapter = new IconTextAdapter(context, android.R.layout.simple_list_item_1, items);
		ListPopupWindow adapterPopup = this.popupMenu;
		Intrinsics.checkNotNull(adapterPopup);
		adapterPopup.setAdapter(this.menuAdapter);
		ListPopupWindow modalPopup = this.popupMenu;
		Intrinsics.checkNotNull(modalPopup);
		// A modal ListPopupWindow receives all touch and key input while shown, which lets its
		// list get key events such as the menu key.
		modalPopup.setModal(true);
		ListPopupWindow popup = this.popupMenu;
		Intrinsics.checkNotNull(popup);
		// This object is the listener, so a subclass override of onItemClick handles every tap.
		popup.setOnItemClickListener(this);
		}

	protected final void setMenuItems(IconTextItem[] items) {
		Intrinsics.checkNotNullParameter(items, "<set-?>");
		this.menuItems = items;
		}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intrinsics.checkNotNullParameter(v, "v");
		ListPopupWindow popup = this.popupMenu;
		Intrinsics.checkNotNull(popup);
		popup.dismiss();
		}
	}
