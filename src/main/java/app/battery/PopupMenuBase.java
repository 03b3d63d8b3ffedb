package app.battery;

import runtime.Preconditions;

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
	 * Only the application context is kept, so no activity is held past its life.
	 */
	private Context appContext;
	private ListPopupWindow popupMenu;
	private IconTextAdapter menuAdapter;
	protected View anchorView;
	protected IconTextItem[] menuItems;

	public PopupMenuBase(Context context, View anchorView) {
		Preconditions.checkParameter(context, "context");
		Preconditions.checkParameter(anchorView, "mAnchorView");

		this.anchorView = anchorView;

		appContext = context.getApplicationContext();
		Preconditions.checkExpression(appContext, "getApplicationContext(...)");
		}

	public abstract void show();

	protected final Context getContext2() {
		return appContext;
		}

	/**
	 * Subclasses must call setMenuItems before this is called. Otherwise
	 * Preconditions.throwUninitialized is invoked.
	 */
	protected final IconTextItem[] getMenuItems() {
		IconTextItem[] items = this.menuItems;
		if (items != null) {
			return items;
			}
		Preconditions.throwUninitialized("mMenuItems");
		return null;
		}

	/**
	 * Returns null until setupPopup has run.
	 */
	protected final ListPopupWindow getPopupMenu() {
		return this.popupMenu;
		}

	/**
	 * Returns activity class which will be launched
	 */
	protected final Class getActivityClass() {
		return SupportActivity.class;
		}
	
	/**
	 * Must run after setMenuItems, because the adapter is built from the current items array. The
	 * popup uses the passed context, not the application context.
	 */
	protected final void setupPopup(Context context) {
		Preconditions.checkNotNull(context);
		this.popupMenu = new ListPopupWindow(context);
		
		IconTextItem[] items = getMenuItems();
		
		this.menuAdapter = new IconTextAdapter(context, android.R.layout.simple_list_item_1, items);
		ListPopupWindow adapterPopup = this.popupMenu;
		Preconditions.checkNotNull(adapterPopup);
		adapterPopup.setAdapter(this.menuAdapter);
		ListPopupWindow modalPopup = this.popupMenu;
		Preconditions.checkNotNull(modalPopup);
		modalPopup.J(true);
		ListPopupWindow popup = this.popupMenu;
		Preconditions.checkNotNull(popup);
		popup.setOnItemClickListener(this);
		}

	protected final void setMenuItems(IconTextItem[] items) {
		Preconditions.checkParameter(items, "<set-?>");
		this.menuItems = items;
		}

	/**
	 * Dismisses the popup. Subclasses call this after handling the click.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Preconditions.checkParameter(v, "v");
		ListPopupWindow popup = this.popupMenu;
		Preconditions.checkNotNull(popup);
		popup.dismiss();
		}
	}
